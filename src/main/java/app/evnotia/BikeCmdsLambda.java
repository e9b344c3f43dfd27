/*
 * Relays a Boolean result to a BikeCmdsCallback. Kind 0 passes the value straight on. Any other
 * kind treats it as a go-ahead: true enqueues command 0xfe0a with one zero byte and gives
 * EntryParser a kind-0 instance bound to the same callback, while false reports FALSE at once.
 */
package app.evnotia;

import app.lorlelio.BikeCmdsCallback;

public final class BikeCmdsLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final BikeCmdsCallback callback;

    public BikeCmdsLambda(BikeCmdsCallback bikeCmdsCallback, int i10) {
        super(1);
        this.kind = i10;
        this.callback = bikeCmdsCallback;
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
        BikeCmdsCallback bikeCmdsCallback = this.callback;
        switch (this.kind) {
            // The getClass call throws on a null argument before the callback runs.
            case 0:
                ((Boolean) obj).getClass();
                bikeCmdsCallback.invoke((Boolean) obj);
                return unitValue;
            default:
                if (((Boolean) obj).booleanValue()) {
                    CommandQueue.enqueue(0xfe0a, new byte[]{0}, new EntryParser(new BikeCmdsLambda(bikeCmdsCallback, 0), 0, true));
                } else {
                    bikeCmdsCallback.invoke(Boolean.FALSE);
                }
                return unitValue;
        }
    }
}
