package app.camera;

/**
 * Removes queued commands of a mode code on the GoPro scope.
 */
public final class SettingJob extends l6.f_2 implements r6.c_2 {

    public final int mode;
    public final boolean enable;

    public SettingJob(int mode, boolean enable, j6.e_2 continuation) {
        super(2, continuation);
        this.mode = mode;
        this.enable = enable;
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object obj) {
        return new SettingJob(mode, enable, continuation);
    }

    @Override
    public final Object m(Object scope, Object continuation) {
        I7.u_2 coroutineScope = (I7.u_2) scope;
        SettingJob job = (SettingJob) a((j6.e_2) continuation, coroutineScope);
        f6.m_2 unit = f6.m_2.a;
        job.q(unit);
        return unit;
    }

    @Override
    public final Object q(Object result) {
        y6.B_2.u(result);
        // mode and enable are passed through unchanged. Posting this job moves the removal onto
        // the scope's single thread.
        CommandQueue.removeCommandsNow(mode, enable);
        return f6.m_2.a;
    }
}
