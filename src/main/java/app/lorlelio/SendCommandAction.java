/*
 * Queues one command packet once a Boolean arrives, then asks CommandQueue to process the next
 * entry. The packet carries the command type, the payload and a CommandSender built from the
 * screen, the second flag and the callback, so CommandSender handles the reply.
 */
package app.lorlelio;

import app.evnotia.CommandQueue;
import app.evnotia.PacketSpec;
import com.pelderex.vespasnoop.ui.prefs.ActPrefsBikeCmds;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SendCommandAction extends Lambda implements Function1 {
    public final int type;
    public final byte[] payload;
    public final boolean flag;
    public final ActPrefsBikeCmds cmds;
    public final boolean flag2;
    public final Function1 callback;

    public SendCommandAction(int i, byte[] bArr, boolean z, ActPrefsBikeCmds actPrefsBikeCmds, boolean z2, Function1 function1) {
        super(1);
        this.type = i;
        this.payload = bArr;
        this.flag = z;
        this.cmds = actPrefsBikeCmds;
        this.flag2 = z2;
        this.callback = function1;
    }

    @Override
    public final Object invoke(Object obj) {
        ((Boolean) obj).getClass();
        CommandQueue commandQueue = CommandQueue.INSTANCE;
        CommandSender commandSender = new CommandSender(this.cmds, this.flag2, this.callback);
        byte[] bArr = this.payload;
        boolean z = this.flag;
        int i = this.type;
        // Flagged commands get more retries and a longer timeout
        int i2 = z ? 4 : 1;
        long j = z ? 5000L : 100L;
        PacketSpec packetSpec = new PacketSpec(i, bArr, i2, j, commandSender);
        // The add happens under the CommandQueue lock, and processNext runs only after that lock
        // is released.
        synchronized (commandQueue) {
            CommandQueue.queue.add(packetSpec);
        }
        commandQueue.processNext();
        return Unit.INSTANCE;
    }
}
