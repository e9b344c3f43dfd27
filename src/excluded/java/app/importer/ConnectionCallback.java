package app.importer;

import app.evnotia.DataListener;
import app.evnotia.PmpConnection;

/**
 * Last step of the PMP2 set-up: once the bike has answered the version query (or failed to), the
 * link asks for the CAN data stream.
 */
public final class ConnectionCallback implements DataListener {
    public final int kind;
    public final PmpConnection connection;

    public ConnectionCallback(int kind, PmpConnection connection) {
        this.kind = kind;
        this.connection = connection;
    }

    @Override
    public final void onResult(boolean success) {
        this.connection.startStreaming();
    }
}
