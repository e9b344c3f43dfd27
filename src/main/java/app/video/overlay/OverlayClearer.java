/*
 * Coroutine body that blanks the overlay's status line and clears its preview. MapPreloader
 * launches it on the lifecycle scope as its last step, whether or not pre-loading ran.
 */
package app.video.overlay;

import com.pelderex.vespasnoop.ui.video.ActVideoOverlay;

import kotlin.ResultKt;

/**
 * Clears the status line and the preview after map pre-loading.
 */
public final class OverlayClearer extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        overlay.setStatus(null, null);
        overlay.clearPreview();
        return kotlin.Unit.INSTANCE;
    }

    public final ActVideoOverlay overlay;

    public OverlayClearer(ActVideoOverlay overlay, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.overlay = overlay;
    }
    /* @returns Continuation */
    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        /* Copy and return */
        return new OverlayClearer(this.overlay, completion);
    }
    /* @returns Object */
    @Override
    public final Object invoke(Object scopeArg, Object completionArg) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) scopeArg;
        kotlin.coroutines.Continuation completion = (kotlin.coroutines.Continuation) completionArg;
        // Each invocation runs on a new copy made by create, so the overlay stored by the
        // constructor is the only state carried over; the body runs at once and Unit is returned.
        OverlayClearer runner = (OverlayClearer) this.create(scope, completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        runner.invokeSuspend(unit);
        return unit;
    }
}
