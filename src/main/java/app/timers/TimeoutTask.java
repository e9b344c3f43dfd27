package app.timers;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import app.evnotia.PmpConnection;
import app.util.AppState;

/**
 * Watches the deadlines of a PMP2 link on the main looper, every 100 ms while the link thread
 * runs. An expired ack wait (channel 4) fails the command in flight; any other expired wait
 * (connect, handshake reads, replies to the set-up commands) closes the socket, which ends the
 * blocked call and the session.
 */
public final class TimeoutTask implements Runnable {
    public final int kind;
    public final PmpConnection connection;

    public TimeoutTask(int kind, PmpConnection connection) {
        this.kind = kind;
        this.connection = connection;
    }

    @Override
    public void run() {
        PmpConnection link = this.connection;
        long now = SystemClock.elapsedRealtime();
        ArrayList<Integer> expired = new ArrayList<>();
        synchronized (link.timeouts) {
            Iterator it = link.timeouts.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                if ((Long) entry.getValue() <= now) {
                    expired.add((Integer) entry.getKey());
                    it.remove();
                }
            }
        }
        for (int channel : expired) {
            if (channel == 4) {
                link.finishRequest(false, true);
            } else {
                link.closeSocket();
            }
        }
        if (!link.stopped) {
            AppState.mainHandler.postDelayed(this, 100L);
        }
    }
}
