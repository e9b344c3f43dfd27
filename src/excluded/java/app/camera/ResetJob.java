package app.camera;

/** Clears the command queue and, when enabled, queues a kind 2 command. */
public final class ResetJob extends l6.f_2 implements r6.c_2 {

    public final boolean enabled;

    public ResetJob(boolean enabled, j6.e_2 continuation) {
        super(2, continuation);
        this.enabled = enabled;
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object obj) {
        return new ResetJob(enabled, continuation);
    }

    @Override
    public final Object m(Object scope, Object continuation) {
        I7.u_2 coroutineScope = (I7.u_2) scope;
        ResetJob job = (ResetJob) a((j6.e_2) continuation, coroutineScope);
        f6.m_2 unit = f6.m_2.a;
        job.q(unit);
        return unit;
    }

    @Override
    public final Object q(Object result) {
        y6.B_2.u(result);
        // The queue is cleared even when enabled is false. Only when enabled is true is a kind 2
        // command inserted, with priority 0 and RESET_ON_ENABLE as its callback.
        CommandQueue.cancelAll();
        f6.m_2 unit = f6.m_2.a;
        if (!enabled) {
            return unit;
        }
        CommandQueue.insert(new Command(2, 0, CommandLambda.RESET_ON_ENABLE), false, 0);
        return unit;
    }
}
