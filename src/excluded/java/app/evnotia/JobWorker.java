package app.evnotia;

import app.util.AppState;

public final class JobWorker extends l6.f_2 implements r6.c_2 {
    public final s6.r_2 viewModel;
    public final PacketSpec spec;
    public final MultiStepCallback callback;

    public JobWorker(s6.r_2 ref, PacketSpec packetSpec, MultiStepCallback multiStepCallback, j6.e_2 continuation) {
        super(2, continuation);
        this.viewModel = ref;
        this.spec = packetSpec;
        this.callback = multiStepCallback;
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object obj) {
        return new JobWorker(this.viewModel, this.spec, this.callback, continuation);
    }

    @Override
    public final Object m(Object obj, Object obj2) {
        JobWorker jobWorker = (JobWorker) a((j6.e_2) obj2, (L7.h_2) obj);
        f6.m_2 unitValue = f6.m_2.a;
        jobWorker.q(unitValue);
        return unitValue;
    }

    /**
     * The send runs as a separate job on the background scope. It is stored in viewModel.H, not
     * awaited, so this coroutine finishes at once while the send continues.
     */
    @Override
    public final Object q(Object obj) {
        y6.B_2.u(obj);
        N7.e_2 dispatcher = AppState.backgroundScope;
        if (dispatcher == null) {
            dispatcher = null;
        }
        I7.y_2 job = I7.v_2.q(dispatcher, null, 0, new PacketSender(this.spec, this.callback, null), 3);
        this.viewModel.H = job;
        return f6.m_2.a;
    }
}
