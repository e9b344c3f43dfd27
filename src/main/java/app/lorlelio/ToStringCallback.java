/*
 * Wraps a Function1 in one of two ways, fixed by the constructor used. The screen constructor
 * makes kind 0, which passes a Boolean to an optional callback and returns Unit. The one-argument
 * constructor makes kind 1, which returns the callback's result as a String.
 */
package app.lorlelio;

import com.pelderex.vespasnoop.ui.prefs.ActPrefsBikeCmds;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;


public final class ToStringCallback extends Lambda implements Function1 {
    public final int kind;
    public final Function1 callback;

    public ToStringCallback(ActPrefsBikeCmds actPrefsBikeCmds, Function1 function1) {
        super(1);
        this.kind = 0;
        this.callback = function1;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                Function1 function1 = this.callback;
                if (function1 != null) {
                    function1.invoke(Boolean.valueOf(booleanValue));
                }
                return Unit.INSTANCE;
            default:
                Object kotlinType = obj;
                // The callback must not return null here, or toString throws NullPointerException.
                return this.callback.invoke(kotlinType).toString();
        }
    }

    public ToStringCallback(Function1 function1) {
        super(1);
        this.kind = 1;
        this.callback = function1;
    }
}
