package app.video.overlay;

import com.pelderex.vespasnoop.ui.video.ActVideoOverlay;

import y6.B_2;

/**
 * Sets overlay state fields after the metadata readout.
 */
public final class OverlayStateUpdater extends l6.f_2 implements r6.c_2 
{
    @Override
    public final Object q(Object actionResult) {
        B_2.u(actionResult);

            // A positive requested seek time wins over the resolved start; zero or less counts as
            // no seek.
            overlay.settings.timeMs = seekTime > 0 ? seekTime : timestamp.H;
            overlay.startTimestamp = timestamp.H;
            overlay.videoWidth = width.H;
            overlay.videoHeight = height.H;
            overlay.durationMs = duration.H;
            overlay.analysing = false;
            // All fields are set before refreshUi and beginPreview, so both read the final
            // metadata.
            overlay.setStatus(null, null);
            overlay.refreshUi();
            overlay.beginPreview(true);
        
        return f6.m_2.a;
    }

    public final ActVideoOverlay overlay;
    public final long seekTime;
    public final s6.q_2 timestamp;
    public final s6.p_2 width, height;
    public final s6.q_2 duration;

    public OverlayStateUpdater(ActVideoOverlay overlay, long seekTime, s6.q_2 timestamp, s6.p_2 width, s6.p_2 height, s6.q_2 duration, j6.e_2 completion) {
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
    public final j6.e_2 a(j6.e_2 completion, Object value) {
        /* Copy and return */
        s6.p_2 heightH = this.height;
        s6.q_2 durationR = this.duration;
        return new OverlayStateUpdater(this.overlay, this.seekTime, this.timestamp, this.width, heightH, durationR, completion);
    }
    /* @returns Object */
    @Override
    public final Object m(Object scopeArg, Object completionArg) {
        I7.u_2 scope = (I7.u_2) scopeArg;
        j6.e_2 completion = (j6.e_2) completionArg;
        // Runs a fresh copy bound to the given completion right away; the result is always unit.
        OverlayStateUpdater runner = (OverlayStateUpdater) this.a(completion, scope);
        f6.m_2 unit = f6.m_2.a;
        runner.q(unit);
        return unit;
    }
}
