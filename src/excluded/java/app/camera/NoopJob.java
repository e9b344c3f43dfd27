package app.camera;

/** Does nothing beyond completing. */
public final class NoopJob extends l6.f_2 implements r6.c_2 {

    public final boolean enabled;

    public NoopJob(boolean enabled, j6.e_2 continuation) {
        super(2, continuation);
        this.enabled = enabled;
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object obj) {
        return new NoopJob(enabled, continuation);
    }

    @Override
    public final Object m(Object scope, Object continuation) {
        I7.u_2 coroutineScope = (I7.u_2) scope;
        NoopJob job = (NoopJob) a((j6.e_2) continuation, coroutineScope);
        f6.m_2 unit = f6.m_2.a;
        job.q(unit);
        return unit;
    }

    @Override
    public final Object q(Object result) {
        y6.B_2.u(result);
        // enabled is never read. Action 0 (RESET_ON_ENABLE) posts this job.
        return f6.m_2.a;
    }
}
