/*
 * Launched by CommandLambda action 2 with the callback's success flag and response bytes. It
 * empties CommandQueue, then builds a camera date and time from the bytes and compares it with
 * System.currentTimeMillis. If the two are within 2 seconds, it marks CameraStatus synced;
 * otherwise it inserts a kind 3 Command at position 0 whose callback is TIME_SYNC.
 */
package app.camera;

import app.util.DurationFormat;

import java.util.Calendar;

/**
 * Decodes the camera time (year/month/day/hour/min/sec) from the response bytes,
 * compares it with the phone time and queues a clock command when they differ.
 */
public final class TimeSyncJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final boolean enabled;
    public final byte[] timestamp;

    public TimeSyncJob(boolean enabled, byte[] timestamp, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.enabled = enabled;
        this.timestamp = timestamp;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new TimeSyncJob(enabled, timestamp, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        TimeSyncJob job = (TimeSyncJob) create(coroutineScope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // The queue is cleared even when the flag is false.
        CommandQueue.cancelAll();
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        if (!enabled) return unit;

        // Decode GoPro timestamp from response bytes
        byte[] bytes = timestamp;
        long goproMs;
        // Byte 0 is skipped. Bytes 1 and 2 form a big-endian year, byte 3 is a month counted from
        // 1 (so byte value 1 becomes Calendar month 0), and bytes 4 to 7 are day, hour, minute and
        // second. Milliseconds are zeroed so they never count toward the difference.
        if (bytes != null && bytes.length >= 8) {
            Calendar c = DurationFormat.getCalendar();
            c.set(Calendar.YEAR, ((bytes[1] & 0xFF) << 8) + (bytes[2] & 0xFF));
            c.set(Calendar.MONTH, bytes[3] - 1);
            c.set(Calendar.DAY_OF_MONTH, bytes[4]);
            c.set(Calendar.HOUR_OF_DAY, bytes[5]);
            c.set(Calendar.MINUTE, bytes[6]);
            c.set(Calendar.SECOND, bytes[7]);
            c.set(Calendar.MILLISECOND, 0);
            goproMs = c.getTimeInMillis();
        } else {
            // Missing bytes, or fewer than 8, give 0, which is far from the current time, so the
            // clock command is queued.
            goproMs = 0L;
        }

        // Clock difference within 2 seconds → correct
        if (Math.abs(goproMs - System.currentTimeMillis()) < 2000L) {
            CameraStatus.markSynced();
            return unit;
        }
        // Clock diff >= 2s → set the clock
        CommandQueue.insert(new Command(3, 0, CommandLambda.TIME_SYNC), false, 0);
        return unit;
    }
}
