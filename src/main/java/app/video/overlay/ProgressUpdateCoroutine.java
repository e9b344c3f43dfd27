/*
 * Builds one progress line for an ongoing export and shows it in ActVideoOverlay's status dialog,
 * together with a cancel action. It is launched by ProgressThrottleLambda and reads flags that
 * ExportVideoCoroutine created and sets after the copy.
 */
package app.video.overlay;

import android.os.SystemClock;

import app.util.DeviceUtils;
import app.util.DurationFormat;

import com.pelderex.vespasnoop.ui.video.ActVideoOverlay;

import java.util.TimeZone;

import kotlin.ResultKt;

public final class ProgressUpdateCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda
        implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final kotlin.jvm.internal.Ref.BooleanRef cancelFlag;
    public final ActVideoOverlay overlay;
    public final long bytesDone;
    public final long totalSize;
    public final long startTime;
    public final kotlin.jvm.internal.Ref.BooleanRef progressCallback;

    public ProgressUpdateCoroutine(kotlin.jvm.internal.Ref.BooleanRef cancel, ActVideoOverlay act, long done,
            long total, long start, kotlin.jvm.internal.Ref.BooleanRef callback, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        cancelFlag = cancel;
        overlay = act;
        bytesDone = done;
        totalSize = total;
        startTime = start;
        progressCallback = callback;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new ProgressUpdateCoroutine(cancelFlag, overlay, bytesDone, totalSize,
                startTime, progressCallback, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ProgressUpdateCoroutine) this.create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation))
                .invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Skipped once the copy has finished, so a late update cannot show progress after the end.
        if (!cancelFlag.element) {
            long done = bytesDone;
            String progress;
            // With no bytes copied there is no percentage or estimate, and the line is just
            // "Moving".
            if (done <= 0L) {
                progress = "";
            } else {
                kotlin.Lazy lazyValue = DeviceUtils.primaryLazy;
                float doneAmount = done;
                long total = totalSize;
                // E.g. 50 of 200 bytes gives 25%. After 4000 ms elapsed, the remaining time is
                // 4000 / 50 * 150 = 12000, rounded and passed to formatClock.
                int percent = Math.round(100.0F * doneAmount / total);
                TimeZone timeZone = DurationFormat.defaultTimeZone;
                progress = "  " + percent + "%  "
                        + DurationFormat.formatClock(Math.round(
                                (double) ((SystemClock.elapsedRealtime() - startTime) / doneAmount * (total - done))))
                        + "eta";
            }

            String status = ("Moving" + progress);
            // Setting this flag makes ProgressThrottleLambda return false on its next call.
            Runnable cancelAction = () -> progressCallback.element = true;
            overlay.showStatusDialog(status, cancelAction);
        }

        return kotlin.Unit.INSTANCE;
    }
}
