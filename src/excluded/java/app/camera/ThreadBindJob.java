package app.camera;

/** Bind current thread as GoPro owner. Launched on the scope it will own. */
public final class ThreadBindJob extends l6.f_2 implements r6.c_2 {

    public ThreadBindJob(int arity, j6.e_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object obj) {
        return new ThreadBindJob(2, continuation);
    }

    @Override
    public final Object m(Object scope, Object continuation) {
        I7.u_2 coroutineScope = (I7.u_2) scope;
        ThreadBindJob job = (ThreadBindJob) a((j6.e_2) continuation, coroutineScope);
        f6.m_2 unit = f6.m_2.a;
        job.q(unit);
        return unit;
    }

    @Override
    public final Object q(Object result) {
        y6.B_2.u(result);
        // Until this runs, ownerThreadId is 0. Java thread IDs are positive, so every
        // assertGattThread call throws until then.
        BleController.ownerThreadId = Thread.currentThread().getId();
        return f6.m_2.a;
    }
}
