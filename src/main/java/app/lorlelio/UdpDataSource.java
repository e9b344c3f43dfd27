/*
 * Serves bytes received on a UDP socket to media3 as a data source of unknown length. open binds a
 * DatagramSocket to the URI's host and port and starts a DispatchTask thread with this source.
 * read drains the packets list under its lock, and close releases the socket and ends the
 * transfer.
 */
package app.lorlelio;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import app.adapter.DispatchTask;
import androidx.media3.datasource.BaseDataSource;
import androidx.media3.datasource.DataSpec;
import app.util.IoUtils;

public final class UdpDataSource extends BaseDataSource {
    /**
     * Each entry pairs a valid byte count with a byte array, and only the first count bytes are
     * copied.
     */
    public final ArrayList packets;
    public DatagramSocket socket;
    public Uri uri;
    public Pair current = null;
    /**
     * Bytes of current already copied out; current is dropped once offset reaches its count.
     */
    public int offset = 0;
    public boolean opened = false;

    public UdpDataSource() {
        super(true);
        this.packets = new ArrayList();
    }

    @Override
    public final Uri getUri() {
        return this.uri;
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) {
        int i3 = 0;
        // Copy queued packets until the buffer is full or the queue runs dry
        while (i3 < i2) {
            if (this.current == null) {
                ArrayList arrayList = this.packets;
                synchronized (arrayList) {
                    if (!arrayList.isEmpty()) {
                        this.current = (Pair) arrayList.get(0);
                        this.offset = 0;
                        arrayList.remove(0);
                    }
                }
            }
            Pair pair = this.current;
            if (pair == null) {
                break;
            }
            // Example: a 1000-byte packet with offset 0 and 300 bytes of room copies 300, leaving
            // offset 300 for the next call.
            int min = Math.min(((Integer) pair.first).intValue() - this.offset, i2 - i3);
            System.arraycopy(this.current.second, this.offset, bArr, i + i3, min);
            i3 += min;
            int i4 = this.offset + min;
            this.offset = i4;
            if (i4 == ((Integer) this.current.first).intValue()) {
                this.current = null;
            }
        }
        // Returns the number of bytes copied, which is 0 when no packet was queued.
        bytesTransferred(i3);
        return i3;
    }

    @Override
    public final void close() {
        this.uri = null;
        IoUtils.closeQuietly(this.socket);
        this.socket = null;
        if (this.opened) {
            this.opened = false;
            transferEnded();
        }
    }

    @Override
    public final long open(DataSpec sourceSpec) throws DatagramDataSourceException {
        // Reopening with the same URI does nothing and returns -1; any other URI throws
        // AssertionError.
        if (this.opened) {
            if (TextUtils.equals(sourceSpec.uri.toString(), this.uri.toString())) {
                return -1L;
            }
            throw new AssertionError("don't change the uri");
        }
        Uri uri = sourceSpec.uri;
        this.uri = uri;
        transferInitializing(sourceSpec);
        try {
            // Binding to the URI's host and port makes this a receiving socket; receives time out
            // after 10240 ms, and 131072 bytes of receive buffer are requested.
            DatagramSocket datagramSocket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(uri.getHost()), uri.getPort()));
            this.socket = datagramSocket;
            datagramSocket.setSoTimeout(10240);
            this.socket.setReceiveBufferSize(131072);
        } catch (SecurityException e) {
            throw new DatagramDataSourceException(2006, e);
        } catch (IOException e2) {
            throw new DatagramDataSourceException(2001, e2);
        }
        new Thread(new DispatchTask(25, this)).start();
        // opened is set only once the socket exists and the thread has started, so after a failed
        // open close skips transferEnded.
        this.opened = true;
        transferStarted(sourceSpec);
        return -1L;
    }
}
