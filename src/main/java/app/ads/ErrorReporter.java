/*
 * Coroutine body that ServiceController.start launches when building or connecting the client
 * fails. It marks the controller failed and logs the error message, which also resets the
 * connection and flushes pending callbacks. It then recomputes the pro setting without forcing
 * keep-alive and invokes any ready listeners still queued.
 */
package app.ads;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

public final class ErrorReporter extends SuspendLambda implements Function2<Object, Object, Object> {
  public final Throwable $error;

  public ErrorReporter(Throwable error, Continuation continuation) {
    super(2, continuation);
    this.$error = error;
  }

  /**
   * create copies the captured error into a new instance for each run, which is how the coroutine
   * machinery starts the body.
   */
  @Override
  public final Continuation create(Object value, Continuation continuation) {
    return new ErrorReporter(this.$error, continuation);
  }

  @Override
  public final Object invoke(Object scope, Object continuation) {
    return ((ErrorReporter) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object $result) {
    // Rethrows if the coroutine was resumed with a failure, before any state is touched.
    ResultKt.throwOnFailure($result);
    ServiceController.failed = true;
    ServiceController.logMessage("Error " + this.$error.getMessage());
    ServiceController.saveState(false);
    ServiceController.notifyClosed();
    return Unit.INSTANCE;
  }
}
