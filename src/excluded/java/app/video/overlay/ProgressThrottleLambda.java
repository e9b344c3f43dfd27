package app.video.overlay;

import android.os.SystemClock;

import androidx.lifecycle.d0_2;

import com.pelderex.vespasnoop.ui.video.ActVideoOverlay;

/**
 * Progress callback for the copy. It turns byte counts into at most one status update every 100
 * ms.
 */
public final class ProgressThrottleLambda extends s6.j_2
        implements r6.b_2 {

    public final s6.o_2 cancelFlag;
    public final long totalSize;
    public final s6.q_2 lastUpdate;
    public final ActVideoOverlay overlay;
    public final s6.o_2 finishedFlag;
    public final long startTime;

    public ProgressThrottleLambda(s6.o_2 cancel, long total, s6.q_2 last,
            ActVideoOverlay act, s6.o_2 finished, long start) {
        super(1);
        cancelFlag = cancel;
        totalSize = total;
        lastUpdate = last;
        overlay = act;
        finishedFlag = finished;
        startTime = start;
    }

    @Override
    public final Object d(Object value) {
        long bytesDone = ((Number) value).longValue();
        // A zero total would make the percent undefined, so that case is never posted.
        if (!cancelFlag.H && totalSize > 0L) {
            long now = SystemClock.elapsedRealtime();
            // Post a progress update at most every 100 ms
            if (now - lastUpdate.H >= 100L) {
                lastUpdate.H = SystemClock.elapsedRealtime();
                I7.v_2.q(d0_2.g(overlay), null, 0,
                        new ProgressUpdateCoroutine(cancelFlag, overlay, bytesDone, totalSize,
                                startTime, finishedFlag, null), 3);
            }
        }

        // The return value is the negation of the stop flag. It turns false once a stop has been
        // requested.
        return !finishedFlag.H;
    }
}
