package app.threads;

import app.evnotia.PmpConnection;

/**
 * Closes a PMP2 link's socket off the calling thread, so a caller on the main looper does not
 * wait for a blocked read or connect to give up; the link thread then ends its session.
 */
public final class ReconnectThread extends Thread {
    public final int kind;
    public final PmpConnection connection;

    public ReconnectThread(int kind, PmpConnection connection) {
        super("pmp2-close");
        this.kind = kind;
        this.connection = connection;
    }

    @Override
    public void run() {
        this.connection.closeSocket();
    }
}
