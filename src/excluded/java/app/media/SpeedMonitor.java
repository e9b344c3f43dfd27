package app.media;

// Library-only roles of the R8-merged SpeedMonitor (a Play services ads interface d3_2: file
// region digests over a FileChannel, and a rate limiter on a lock object): the app reaches none of
// them. Its speed-camera and speeding warning for DalriTecHandler is compiled from
// app/media/SpeedMonitor.java; these lines wait here, as they were.

import android.os.SystemClock;

import com.google.android.gms.internal.ads.d3_2;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

public final class SpeedMonitor implements d3_2 {
    public SpeedMonitor(long lastAlertMs) {
        this.state = new Object();
        this.lastAlertMs = lastAlertMs;
    }

    public SpeedMonitor(long lastAlertMs, long windowStartMs, TimeUnit unit) {
        this.lastAlertMs = lastAlertMs;
        this.windowStartMs = windowStartMs;
        this.state = unit;
    }

    @Override
    public long b_5() { return this.windowStartMs; }

    public void setLastAlertMs(long lastAlertMs) {
        // Uses the same lock as isIntervalElapsed.
        synchronized (this.state) {
            this.lastAlertMs = lastAlertMs;
        }
    }

    /** Feeds the mapped file region at the given offset into every digest. */
    @Override
    public void f(MessageDigest[] digests, long offset, int length) throws IOException {
        // Here lastAlertMs is the base offset of the region within the file.
        MappedByteBuffer mapped = ((FileChannel) this.state).map(FileChannel.MapMode.READ_ONLY, this.lastAlertMs + offset, length);
        mapped.load();
        // Each digest's update consumes the buffer, so the position is rewound before every digest
        // to give each one the full region.
        for (int i = 0; i < digests.length; i++) {
            ((Buffer) mapped).position(0);
            digests[i].update(mapped);
        }
    }

    public boolean isIntervalElapsed() {
        synchronized (this.state) {
            long now = SystemClock.elapsedRealtime();
            // Returns true at most once per lastAlertMs milliseconds. With an interval of 1000 and
            // a last pass at 5000, it stays false until 6000.
            if (this.windowStartMs + this.lastAlertMs > now) {
                return false;
            }
            this.windowStartMs = now;
            return true;
        }
    }
}
