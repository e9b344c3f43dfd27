package app.util;

import java.util.ArrayList;

// Coroutine body that runs the queued tasks and then restarts the jobs
public final class PendingTaskRunner extends l6.f_2 implements r6.c_2 {

    /**
     * Runs q on a fresh instance built by a.
     */
    @Override
    public final Object m(Object scope, Object continuation) {
        I7.u_2 coroutineScope = (I7.u_2) scope;
        PendingTaskRunner runner = (PendingTaskRunner) a((j6.e_2) continuation, coroutineScope);
        f6.m_2 unit = f6.m_2.a;
        runner.q(unit);
        return unit;
    }

    public PendingTaskRunner(int arity, j6.e_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object value) {
        return new PendingTaskRunner(2, continuation);
    }

    @Override
    public final Object q(Object result) {
        y6.B_2.u(result);
        // Tasks run in list order and stay in the list. A task that adds to pendingTasks here
        // throws ConcurrentModificationException.
        for (Runnable runnable : (ArrayList<Runnable>) AppState.pendingTasks) {
            runnable.run();
        }
        DeviceUtils.restartJobs();
        return f6.m_2.a;
    }
}
