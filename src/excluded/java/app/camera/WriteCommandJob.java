package app.camera;

/**
 * Invokes a command callback with its result on the GoPro scope.
 */
public final class WriteCommandJob extends l6.f_2 implements r6.c_2 {

    public final r6.c_2 callback;
    public final boolean withResponse;
    public final byte[] payload;

    public WriteCommandJob(r6.c_2 callback, boolean withResponse, byte[] payload, j6.e_2 continuation) {
        super(2, continuation);
        this.callback = callback;
        this.withResponse = withResponse;
        this.payload = payload;
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object obj) {
        byte[] data = payload;
        return new WriteCommandJob(callback, withResponse, data, continuation);
    }

    @Override
    public final Object m(Object scope, Object continuation) {
        I7.u_2 coroutineScope = (I7.u_2) scope;
        WriteCommandJob job = (WriteCommandJob) a((j6.e_2) continuation, coroutineScope);
        f6.m_2 unit = f6.m_2.a;
        job.q(unit);
        return unit;
    }

    @Override
    public final Object q(Object result) {
        y6.B_2.u(result);
        Boolean success = withResponse;
        byte[] data = payload;
        // The callback receives (Boolean, byte[]), the two arguments CommandLambda.m casts its
        // parameters to.
        callback.m(success, data);
        return f6.m_2.a;
    }
}
