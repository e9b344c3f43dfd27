/*
 * Progress callback passed to IoUtils.copyStream, which gives it the number of bytes copied so
 * far. It limits UI work to one ProgressUpdateCoroutine per 100 ms on the activity's lifecycle
 * scope. Its return value tells copyStream whether copying may go on.
 */
package app.video.overlay;

import android.os.SystemClock;


import com.pelderex.vespasnoop.ui.video.ActVideoOverlay;

public final class ProgressThrottleLambda extends kotlin.jvm.internal.Lambda
        implements kotlin.jvm.functions.Function1 {

    public final kotlin.jvm.internal.Ref.BooleanRef cancelFlag;
    public final long totalSize;
    public final kotlin.jvm.internal.Ref.LongRef lastUpdate;
    public final ActVideoOverlay overlay;
    public final kotlin.jvm.internal.Ref.BooleanRef finishedFlag;
    public final long startTime;

    public ProgressThrottleLambda(kotlin.jvm.internal.Ref.BooleanRef cancel, long total, kotlin.jvm.internal.Ref.LongRef last,
            ActVideoOverlay act, kotlin.jvm.internal.Ref.BooleanRef finished, long start) {
        super(1);
        cancelFlag = cancel;
        totalSize = total;
        lastUpdate = last;
        overlay = act;
        finishedFlag = finished;
        startTime = start;
    }

    @Override
    public final Object invoke(Object value) {
        long bytesDone = ((Number) value).longValue();
        // No update is posted once the copy is flagged done, or when the size is not positive,
        // since the percentage divides by it.
        if (!cancelFlag.element && totalSize > 0L) {
            long now = SystemClock.elapsedRealtime();
            // Post a progress update at most every 100 ms
            if (now - lastUpdate.element >= 100L) {
                // The clock is read again rather than reusing now, so the next 100 ms window
                // starts after this launch.
                lastUpdate.element = SystemClock.elapsedRealtime();
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(overlay), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                        new ProgressUpdateCoroutine(cancelFlag, overlay, bytesDone, totalSize,
                                startTime, finishedFlag, null));
            }
        }

        // Turns false once the status dialog's cancel action has set the flag; copyStream receives
        // this on every call, throttled or not.
        return !finishedFlag.element;
    }
}
