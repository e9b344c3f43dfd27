package app.camera;

/** Runs BleController.checkAndRefresh on the GoPro owner thread. */
public final class ReconnectCheckJob extends l6.f_2 implements r6.c_2 {

    public final boolean enabled;

    public ReconnectCheckJob(boolean enabled, j6.e_2 continuation) {
        super(2, continuation);
        this.enabled = enabled;
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object obj) {
        return new ReconnectCheckJob(enabled, continuation);
    }

    @Override
    public final Object m(Object scope, Object continuation) {
        I7.u_2 coroutineScope = (I7.u_2) scope;
        // a() builds a fresh job bound to the continuation, and q() then runs on that copy. Every
        // job class here follows the same pattern.
        ReconnectCheckJob job = (ReconnectCheckJob) a((j6.e_2) continuation, coroutineScope);
        f6.m_2 unit = f6.m_2.a;
        job.q(unit);
        return unit;
    }

    @Override
    public final Object q(Object result) {
        y6.B_2.u(result);
        // This runs on the owner thread, so checkAndRefresh passes its thread check and does not
        // post another job.
        BleController.checkAndRefresh(enabled);
        return f6.m_2.a;
    }
}
