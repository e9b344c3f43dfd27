package ble;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Kind 1 hands a command's Boolean verdict on to the wrapped callback (the rider screen's
 * BikeCmdsCallback mode 0, through EntryParser).
 */
public final class StatusCallback extends Lambda implements Function1 {
    public final Function1 callback;
    public final int kind;

    public StatusCallback(Function1 callback, int kind) {
        super(1);
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 1:
            default:
                callback.invoke((Boolean) obj);
                return Unit.INSTANCE;
        }
    }
}
