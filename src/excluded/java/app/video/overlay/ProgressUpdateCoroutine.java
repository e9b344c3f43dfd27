package app.video.overlay;

import android.os.SystemClock;

import androidx.lifecycle.L_2;

import app.util.DeviceUtils;
import app.util.DurationFormat;

import com.pelderex.vespasnoop.ui.video.ActVideoOverlay;

import java.util.TimeZone;

import y6.B_2;

/**
 * Shows the "Moving" status with percent and time left. It is posted from the copy's progress
 * callback and runs on the overlay's scope.
 */
public final class ProgressUpdateCoroutine extends l6.f_2
        implements r6.c_2 {

    public final s6.o_2 cancelFlag;
    public final ActVideoOverlay overlay;
    public final long bytesDone;
    public final long totalSize;
    public final long startTime;
    public final s6.o_2 progressCallback;

    public ProgressUpdateCoroutine(s6.o_2 cancel, ActVideoOverlay act, long done,
            long total, long start, s6.o_2 callback, j6.e_2 continuation) {
        super(2, continuation);
        cancelFlag = cancel;
        overlay = act;
        bytesDone = done;
        totalSize = total;
        startTime = start;
        progressCallback = callback;
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object value) {
        return new ProgressUpdateCoroutine(cancelFlag, overlay, bytesDone, totalSize,
                startTime, progressCallback, continuation);
    }

    @Override
    public final Object m(Object scope, Object continuation) {
        return ((ProgressUpdateCoroutine) this.a((j6.e_2) continuation, (I7.u_2) scope))
                .q(f6.m_2.a);
    }

    @Override
    public final Object q(Object result) {
        B_2.u(result);
        // The flag is set once the copy has ended, so an update that arrives late cannot bring the
        // dialog back.
        if (!cancelFlag.H) {
            long done = bytesDone;
            String progress;
            // Zero bytes would divide by zero below, so no figures are shown until the first bytes
            // land.
            if (done <= 0L) {
                progress = "";
            } else {
                f6.j_2 lazyValue = DeviceUtils.lazyValue;
                float doneAmount = done;
                long total = totalSize;
                // Example: 25 of 100 bytes after 2000 ms gives 25%, and 2000 / 25 * 75 = 6000 ms
                // left.
                int percent = Math.round(100.0F * doneAmount / total);
                TimeZone timeZone = DurationFormat.timeZone;
                progress = "  " + percent + "%  "
                        + DurationFormat.formatClock(Math.round(
                                (double) ((SystemClock.elapsedRealtime() - startTime) / doneAmount * (total - done))))
                        + "eta";
            }

            String status = A.e_2.k("Moving", progress);
            // The dialog's action is built from the flag passed in as progressCallback.
            L_2 cancelAction = new L_2(1, progressCallback);
            overlay.showStatusDialog(status, cancelAction);
        }

        return f6.m_2.a;
    }
}
