package app.video.overlay;

import com.pelderex.vespasnoop.ui.video.ActVideoOverlay;

import y6.B_2;

/**
 * Clears the status line and the preview after map pre-loading.
 */
public final class OverlayClearer extends l6.f_2 implements r6.c_2 {
    /**
     * Clears the status text first, then the preview. Always returns unit.
     */
    @Override
    public final Object q(Object result) {
        B_2.u(result);
        overlay.setStatus(null, null);
        overlay.clearPreview();
        return f6.m_2.a;
    }

    public final ActVideoOverlay overlay;

    public OverlayClearer(ActVideoOverlay overlay, j6.e_2 completion) {
        super(2, completion);
        this.overlay = overlay;
    }
    /* @returns Continuation */
    @Override
    public final j6.e_2 a(j6.e_2 completion, Object value) {
        /* Copy and return */
        return new OverlayClearer(this.overlay, completion);
    }
    /* @returns Object */
    @Override
    public final Object m(Object scopeArg, Object completionArg) {
        I7.u_2 scope = (I7.u_2) scopeArg;
        j6.e_2 completion = (j6.e_2) completionArg;
        // Copies itself with the new completion before running, so the launching instance is not
        // the one that runs.
        OverlayClearer runner = (OverlayClearer) this.a(completion, scope);
        f6.m_2 unit = f6.m_2.a;
        runner.q(unit);
        return unit;
    }
}
