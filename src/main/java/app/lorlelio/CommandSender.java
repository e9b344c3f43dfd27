/*
 * Receives a byte-array reply and sends command code -1 through ActPrefsBikeCmds, attaching a
 * kind-0 TraceEndHandler that carries the reply bytes, the screen, the callback and the flag. That
 * handler later turns the reply into a success Boolean for the callback.
 */
package app.lorlelio;

import com.pelderex.vespasnoop.ui.prefs.ActPrefsBikeCmds;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CommandSender extends Lambda implements Function1 {
    public final ActPrefsBikeCmds cmds;
    public final Function1 callback;
    public final boolean flag;

    public CommandSender(ActPrefsBikeCmds actPrefsBikeCmds, boolean z, Function1 function1) {
        super(1);
        this.cmds = actPrefsBikeCmds;
        this.flag = z;
        this.callback = function1;
    }

    @Override
    public final Object invoke(Object obj) {
        byte[] bArr = (byte[]) obj;
        Function1 function1 = this.callback;
        boolean z = this.flag;
        ActPrefsBikeCmds actPrefsBikeCmds = this.cmds;
        // Argument order matters: the bytes become target, the screen becomes handle and the
        // callback becomes listener.
        TraceEndHandler traceEndHandler = new TraceEndHandler(0, bArr, actPrefsBikeCmds, function1, z);
        ArrayList arrayList = ActPrefsBikeCmds.commands;
        actPrefsBikeCmds.sendCommandCode(-1, traceEndHandler);
        return Unit.INSTANCE;
    }
}
