/*
 * Builds one outgoing link command and reports its result once. The raw constructor sends the
 * given bytes unchanged as a single chunk. The id constructor frames the payload with a 'DQ'
 * header, a length and a checksum, puts 0xC0 in front to form packet, and splits the framed bytes
 * into marked chunks when they exceed 127. complete hands the outcome to the listener through
 * ListenerNotifier on AppState.scope.
 */
package app.evnotia;

import app.util.AppState;

import checksum.ByteSum;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public final class Command {
    /**
     * Shared zero-length payload, used when the id constructor is given null.
     */
    public static final byte[] EMPTY = new byte[0];
    public final boolean expectsReply;
    public int attempts;
    public final int commandId;
    /**
     * Byte arrays to transmit in order; after either constructor it holds at least one entry.
     */
    public final ArrayList chunks;
    public DataListener listener;
    public final byte[] packet;
    public final boolean urgent;

    public Command(byte[] bArr, boolean z10, DataListener dataListener) {
        synchronized (Command.class) {
        }
        this.expectsReply = z10;
        this.urgent = false;
        this.commandId = -1;
        this.listener = dataListener;
        this.packet = bArr;
        ArrayList arrayList = new ArrayList();
        this.chunks = arrayList;
        arrayList.add(bArr);
    }

    /**
     * Clearing listener before the launch means only the first call notifies. Later calls, and
     * calls on a command built with a null listener, do nothing.
     */
    public final void complete(boolean z10) {
        DataListener dataListener = this.listener;
        if (dataListener != null) {
            this.listener = null;
            kotlinx.coroutines.CoroutineScope dispatcher = AppState.scope;
            if (dispatcher == null) {
                dispatcher = null;
            }
            kotlinx.coroutines.BuildersKt.launch(dispatcher, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ListenerNotifier(dataListener, this, z10, null));
        }
    }

    public Command(int i10, byte[] bArr, boolean z10, DataListener dataListener) {
        synchronized (Command.class) {
        }
        this.commandId = i10;
        this.expectsReply = true;
        this.urgent = z10;
        this.listener = dataListener;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            if (bArr == null) {
                bArr = EMPTY;
            }
            // header: 'D', 'Q', 0, command id, then the length (two bytes with the top bit set above 127)
            byte[] bArrM = bArr.length > 127 ? new byte[]{'D', 'Q', 0, (byte) i10, (byte) ((32768 | bArr.length) >> 8), (byte) (bArr.length | 32768)} : new byte[]{'D', 'Q', 0, (byte) i10, (byte) bArr.length};
            byteArrayOutputStream.write(bArrM);
            byteArrayOutputStream.write(bArr);
            // Checksum byte: the low eight bits of ByteSum.sum over the header plus ByteSum.sum
            // over the payload.
            byteArrayOutputStream.write((ByteSum.sum(bArrM, 0, bArrM.length) + ByteSum.sum(bArr, 0, bArr.length)) & 255);
        } catch (Throwable unused) {
        }
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        this.packet = new byte[byteArray.length + 1];
        byte[] bArr2 = this.packet;
        // Lead byte 0xC0 (-64) marks an unsplit packet; the chunks of a split frame use 0xC1 and
        // higher instead.
        bArr2[0] = -64;
        System.arraycopy(byteArray, 0, bArr2, 1, byteArray.length);
        ArrayList arrayList = new ArrayList();
        this.chunks = arrayList;
        // The test uses the framed length without the 0xC0 byte, so a 127-byte frame still goes
        // out whole as a 128-byte packet.
        if (byteArray.length <= 127) {
            arrayList.add(this.packet);
            return;
        }
        // split into pieces of at most 127 bytes, each with a one-byte sequence marker
        int i11 = 0;
        int i12 = 0;
        while (i11 < byteArray.length) {
            int length = byteArray.length - i11;
            if (length > 127) {
                length = 127;
            }
            byte[] bArr3 = new byte[length + 1];
            // For a 300-byte frame, the pieces of 127, 127 and 46 bytes get markers 0xC1, 207+1 =
            // 0xD0 and 223+2 = 0xE1. A middle piece uses 207 plus its index and the last piece
            // uses 223 plus its index.
            bArr3[0] = (byte) (i12 == 0 ? -63 : (i11 + length < byteArray.length ? 207 : 223) + i12);
            System.arraycopy(byteArray, i11, bArr3, 1, length);
            this.chunks.add(bArr3);
            i11 += length;
            i12++;
        }
    }
}
