package app.evnotia;

import app.lorlelio.EnableButtonAction;

import signaturecheck.DispatchLambda;

public final class BikeCommandRequest extends s6.j_2 implements r6.b_2 {
    public final int mode;
    public final EnableButtonAction action;

    public BikeCommandRequest(int i10, EnableButtonAction enableButtonAction) {
        super(1);
        this.mode = i10;
        this.action = enableButtonAction;
    }

    @Override
    public final Object d(Object obj) {
        ((Boolean) obj).getClass();
        byte b10 = (byte) this.mode;
        CommandQueue commandQueue = CommandQueue.INSTANCE;
        // Mode is cut to a single byte. A null Boolean argument throws before anything is queued.
        CommandQueue.enqueue(0xfe06, new byte[]{b10}, new DispatchLambda(7, this.action));
        return f6.m_2.a;
    }
}
