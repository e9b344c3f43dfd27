/*
 * Continuation for ActVideoOverlay.loadTripRecord. When resumed, it keeps the result, sets the
 * sign bit of label to mark the resume, and re-enters loadTripRecord with itself as the
 * continuation.
 */
package app.video.overlay;

import app.trips.TripViewModel;

import com.pelderex.vespasnoop.ui.video.ActVideoOverlay;

public final class OverlayResumeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl 
{
    public Object result;
    public int label;
    public TripViewModel recordings;
    public ActVideoOverlay overlayRef;

    public final ActVideoOverlay owner;

    public OverlayResumeContinuation(ActVideoOverlay owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }
    /* @returns Object */
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return ActVideoOverlay.loadTripRecord(this.owner, this);
    }
}
