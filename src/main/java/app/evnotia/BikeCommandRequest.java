/*
 * Function of a Boolean that uses the value only to reject null, then enqueues command 0xfe06 with
 * one payload byte taken from mode and lets DispatchLambda(7, action) receive the outcome.
 */
package app.evnotia;

import app.lorlelio.EnableButtonAction;

import signaturecheck.DispatchLambda;

public final class BikeCommandRequest extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int mode;
    public final EnableButtonAction action;

    public BikeCommandRequest(int i10, EnableButtonAction enableButtonAction) {
        super(1);
        this.mode = i10;
        this.action = enableButtonAction;
    }

    @Override
    public final Object invoke(Object obj) {
        ((Boolean) obj).getClass();
        // The cast keeps only the low byte, so a mode of 300 is sent as 44.
        byte b10 = (byte) this.mode;
        CommandQueue commandQueue = CommandQueue.INSTANCE;
        CommandQueue.enqueue(0xfe06, new byte[]{b10}, new DispatchLambda(7, this.action));
        return kotlin.Unit.INSTANCE;
    }
}
