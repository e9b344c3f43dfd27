/*
 * Kotlin suspend lambda that rethrows a failed resumption result and otherwise calls loadIcons on
 * the shared NotificationParser instance. create builds a fresh copy for each continuation, and
 * invoke runs that copy with Unit.
 */
package app.notify;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.ResultKt;

/* Coroutine that loads the Google Maps icon templates. */
public final class InitNotificationCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new InitNotificationCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((InitNotificationCoroutine) create((CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // loadIcons returns at once while initialized is set, so repeated launches do no extra
        // work.
        NotificationParser.instance.loadIcons();
        return Unit.INSTANCE;
    }

    public InitNotificationCoroutine(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }
}
