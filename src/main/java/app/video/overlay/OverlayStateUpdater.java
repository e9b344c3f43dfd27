/*
 * Coroutine body that copies the metadata read by VideoMetadataLoader into the overlay, ends the
 * analysing state, clears the status, refreshes the UI and starts the preview. The values arrive
 * in Kotlin Ref holders shared with the loader, so they are read when this body runs, not when it
 * is created.
 */
package app.video.overlay;

import com.pelderex.vespasnoop.ui.video.ActVideoOverlay;

import kotlin.ResultKt;

/**
 * Sets overlay state fields after the metadata readout.
 */
public final class OverlayStateUpdater extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> 
{
    @Override
    public final Object invokeSuspend(Object actionResult) {
        ResultKt.throwOnFailure(actionResult);

            // A positive seekTime takes priority for the trim time. With seekTime 0 and a parsed
            // timestamp of 5000, settings.time becomes 5000, while startTimestamp always gets the
            // parsed value.
            overlay.settings.time = seekTime > 0 ? seekTime : timestamp.element;
            overlay.startTimestamp = timestamp.element;
            overlay.videoWidth = width.element;
            overlay.videoHeight = height.element;
            overlay.durationMs = duration.element;
            overlay.analysing = false;
            overlay.setStatus(null, null);
            overlay.refreshUi();
            overlay.beginPreview(true);
        
        return kotlin.Unit.INSTANCE;
    }

    public final ActVideoOverlay overlay;
    public final long seekTime;
    public final kotlin.jvm.internal.Ref.LongRef timestamp;
    public final kotlin.jvm.internal.Ref.IntRef width, height;
    public final kotlin.jvm.internal.Ref.LongRef duration;

    public OverlayStateUpdater(ActVideoOverlay overlay, long seekTime, kotlin.jvm.internal.Ref.LongRef timestamp, kotlin.jvm.internal.Ref.IntRef width, kotlin.jvm.internal.Ref.IntRef height, kotlin.jvm.internal.Ref.LongRef duration, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.overlay = overlay;
        this.seekTime = seekTime;
        this.timestamp = timestamp;
        this.width = width;
        this.height = height;
        this.duration = duration;
    }
    /* @returns Continuation */
    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        /* Copy and return */
        kotlin.jvm.internal.Ref.IntRef heightH = this.height;
        kotlin.jvm.internal.Ref.LongRef durationR = this.duration;
        // The copy receives the same Ref holder objects, not new ones.
        return new OverlayStateUpdater(this.overlay, this.seekTime, this.timestamp, this.width, heightH, durationR, completion);
    }
    /* @returns Object */
    @Override
    public final Object invoke(Object scopeArg, Object completionArg) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) scopeArg;
        kotlin.coroutines.Continuation completion = (kotlin.coroutines.Continuation) completionArg;
        // Runs the body at once on the copy and returns Unit regardless of its result.
        OverlayStateUpdater runner = (OverlayStateUpdater) this.create(scope, completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        runner.invokeSuspend(unit);
        return unit;
    }
}
