package app.upkeep;

import android.os.SystemClock;

import app.timers.MathUtils;

/**
 * Periodic upkeep of the session handler: on the 1 s tick while no bike stream is live, and every
 * minute. The snoop's windows (MathUtils.timers) are only re-evaluated when one is set, so a window
 * whose deadline has passed is closed here, and LogcatReader's connectCount and level fall back.
 */
public final class Housekeeping {
    private Housekeeping() {
    }

    public static void tick() {
        long now = SystemClock.elapsedRealtime();
        long[] timers = MathUtils.timers;
        for (int index = 0; index < timers.length; index++) {
            if (timers[index] != 0L && timers[index] <= now) {
                MathUtils.setTimer(index, 0L);
            }
        }
    }
}
