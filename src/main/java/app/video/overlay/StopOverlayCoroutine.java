/*
 * Wraps a no-argument action so that it runs as a coroutine on whichever scope launches it.
 * invokeSuspend calls the action once and completes with Unit. create carries the same action over
 * to a new continuation.
 */
package app.video.overlay;

import kotlin.ResultKt;

public final class StopOverlayCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda
        implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final kotlin.jvm.internal.Lambda target;

    public StopOverlayCoroutine(kotlin.jvm.functions.Function0 action, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        // The action must be a Kotlin Lambda subclass, or this cast fails during construction.
        target = (kotlin.jvm.internal.Lambda) action;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new StopOverlayCoroutine((kotlin.jvm.functions.Function0) target, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((StopOverlayCoroutine) this.create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation))
                .invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        ((kotlin.jvm.functions.Function0) target).invoke();
        return kotlin.Unit.INSTANCE;
    }
}
