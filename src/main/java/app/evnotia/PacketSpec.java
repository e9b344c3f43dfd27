/*
 * Final fields holding a packet's type, payload, flags, timeout in milliseconds and completion
 * function, which JobWorker passes on to packetSender.
 */
package app.evnotia;

public final class PacketSpec {
    public final int type;
    public final byte[] payload;
    public final int flags;
    public final long timeoutMillis;
    public final kotlin.jvm.functions.Function1 onComplete;

    public PacketSpec(int i10, byte[] bArr, int i11, long j, kotlin.jvm.functions.Function1 function1) {
        this.type = i10;
        this.payload = bArr;
        this.flags = i11;
        this.timeoutMillis = j;
        this.onComplete = function1;
    }
}
