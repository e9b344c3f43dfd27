package app.camera;

/**
 * Insert command into queue on the GoPro scope.
 */
public final class ExecuteRequestJob extends l6.f_2 implements r6.c_2 {

    public final Command request;
    public final boolean force;

    public ExecuteRequestJob(Command command, boolean force, j6.e_2 continuation) {
        super(2, continuation);
        this.request = command;
        this.force = force;
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object obj) {
        return new ExecuteRequestJob(request, force, continuation);
    }

    @Override
    public final Object m(Object scope, Object continuation) {
        I7.u_2 coroutineScope = (I7.u_2) scope;
        ExecuteRequestJob job = (ExecuteRequestJob) a((j6.e_2) continuation, coroutineScope);
        f6.m_2 unit = f6.m_2.a;
        job.q(unit);
        return unit;
    }

    @Override
    public final Object q(Object result) {
        y6.B_2.u(result);
        // Callers on any thread can post this job. The insert itself then runs on the scope's
        // single thread.
        CommandQueue.insert(request, force, -1);
        return f6.m_2.a;
    }
}
