package app.ads;

import I7.CoroutineScope;

import f6.Unit;

import j6.Continuation;

import l6.SuspendLambda;

import r6.Function2;

import y6.B_2;

/**
 * Coroutine body that records a failure from ServiceController.start and then releases whatever is
 * waiting on the controller.
 */
public final class ErrorReporter extends SuspendLambda implements Function2 {
  public final Throwable $error;

  public ErrorReporter(Throwable error, Continuation continuation) {
    super(2, continuation);
    this.$error = error;
  }

  @Override
  public final Continuation a(Continuation continuation, Object value) {
    return new ErrorReporter(this.$error, continuation);
  }

  @Override
  public final Object invoke(Object scope, Object continuation) {
    return ((ErrorReporter) a((Continuation) continuation, (CoroutineScope) scope)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object $result) {
    B_2.u($result);
    // Set before logMessage, which calls reset(), so listeners woken by that reset already see the
    // failure.
    ServiceController.failed = true;
    // A throwable with no message still logs, as "Error null".
    ServiceController.logMessage("Error " + this.$error.getMessage());
    ServiceController.saveState(false);
    ServiceController.notifyClosed();
    return Unit.INSTANCE;
  }
}
