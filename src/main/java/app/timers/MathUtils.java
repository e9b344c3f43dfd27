package app.timers;

import android.os.SystemClock;

import app.logcat.LogcatReader;

/**
 * The windows the logcat snoop (LogcatReader.readLogcat) opens while the bike maker's own app uses
 * the bike, as SystemClock.elapsedRealtime deadlines (0 closes one): timer 0 after that app let the
 * bike go (5 s), timer 1 while it scans or connects (30 s), timer 2 while its traffic flows (5 s).
 * Each change is published in the LogcatReader fields the links and the status read:
 * lastConnectTime is the end of the latest window (our own link stays off before it, the status
 * reads "Snooping"), connectCount is 1 while the other app's traffic flows, level (the
 * dashboard's snoop icon) 2 then, 1 while another window is open.
 */
public final class MathUtils {
    public static final long[] timers = new long[3];

    private MathUtils() {
    }

    public static synchronized void setTimer(int index, long deadline) {
        timers[index] = deadline;
        long end = 0L;
        for (long timer : timers) {
            end = Math.max(end, timer);
        }
        LogcatReader.lastConnectTime = end;
        long now = SystemClock.elapsedRealtime();
        LogcatReader.connectCount = timers[2] > now ? 1 : 0;
        LogcatReader.level = timers[2] > now ? 2 : end > now ? 1 : 0;
    }
}
