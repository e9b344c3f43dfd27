package app.video.overlay;

import y6.B_2;

/**
 * Runs one stored action on launch. The action is stored as a lambda and cast back to run it.
 */
public final class StopOverlayCoroutine extends l6.f_2
        implements r6.c_2 {

    public final s6.j_2 target;

    public StopOverlayCoroutine(r6.a_2 action, j6.e_2 continuation) {
        super(2, continuation);
        target = (s6.j_2) action;
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object value) {
        return new StopOverlayCoroutine((r6.a_2) target, continuation);
    }

    @Override
    public final Object m(Object scope, Object continuation) {
        return ((StopOverlayCoroutine) this.a((j6.e_2) continuation, (I7.u_2) scope))
                .q(f6.m_2.a);
    }

    @Override
    public final Object q(Object result) {
        B_2.u(result);
        ((r6.a_2) target).e();
        return f6.m_2.a;
    }
}
