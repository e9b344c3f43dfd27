package ble;

import android.content.Context;
import android.os.PowerManager;

import app.util.AppState;

/**
 * Holds the ride service's wake lock. The level is a PowerManager wake lock level (1 is
 * PARTIAL_WAKE_LOCK: the CPU keeps running with the screen off). acquire takes it once, release
 * lets it go, close forgets it so the next acquire takes a new one.
 */
public final class WakeLockHelper {
    public final int level;
    public PowerManager.WakeLock wakeLock;

    public WakeLockHelper(int level) {
        this.level = level;
    }

    public synchronized void acquire() {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) AppState.app.getSystemService(Context.POWER_SERVICE);
            if (powerManager == null) {
                return;
            }
            wakeLock = powerManager.newWakeLock(level, "vespasnoop:service");
            wakeLock.setReferenceCounted(false);
        }
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    public synchronized void release() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public synchronized void close() {
        release();
        wakeLock = null;
    }
}
