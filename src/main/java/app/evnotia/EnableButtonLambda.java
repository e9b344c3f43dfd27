/*
 * Function of a Boolean that uses the value only to reject null. It enqueues command 0xfe05 with a
 * five-byte payload of mode, mode again, view, cmds and a trailing zero, each cut to its low byte,
 * and DispatchLambda(6, action) takes the outcome.
 */
package app.evnotia;

import app.lorlelio.EnableButtonAction;

import signaturecheck.DispatchLambda;

public final class EnableButtonLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int mode;
    public final int view;
    public final int cmds;
    public final EnableButtonAction action;

    public EnableButtonLambda(int i10, int i11, int i12, EnableButtonAction enableButtonAction) {
        super(1);
        this.mode = i10;
        this.view = i11;
        this.cmds = i12;
        this.action = enableButtonAction;
    }

    @Override
    public final Object invoke(Object obj) {
        ((Boolean) obj).getClass();
        byte b10 = (byte) this.mode;
        byte b11 = (byte) this.cmds;
        CommandQueue commandQueue = CommandQueue.INSTANCE;
        CommandQueue.enqueue(0xfe05, new byte[]{b10, b10, (byte) this.view, b11, 0}, new DispatchLambda(6, this.action));
        return kotlin.Unit.INSTANCE;
    }
}
