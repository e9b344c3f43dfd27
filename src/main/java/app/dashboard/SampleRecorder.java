/*
 * Records one incoming sample for the gauges screen, run as a Kotlin coroutine lambda. It appends
 * the sample to sessionSamples and keeps that list within 50,000 entries and five minutes. It then
 * widens the shared per-key min/max ranges in valueCache. Last, it refreshes the gauges at once or
 * schedules a refresh, throttled by a per-kind delay.
 */
package app.dashboard;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;


import android.os.Handler;
import android.os.SystemClock;

import com.pelderex.vespasnoop.ui.ActGauges;


import app.util.AppState;

import kotlin.collections.CollectionsKt;

import androidx.collection.SparseArrayCompat;


public final class SampleRecorder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ActGauges $gauges;
    public final GaugeSample $sample;

    public SampleRecorder(ActGauges actGauges, GaugeSample gaugeSample, Continuation continuation) {
        super(2, continuation);
        this.$gauges = actGauges;
        this.$sample = gaugeSample;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SampleRecorder(this.$gauges, this.$sample, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SampleRecorder) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Integer[] colors = ActGauges.twoStateColors;
        ActGauges actGauges = this.$gauges;
        // Nothing is recorded once the activity is finishing.
        if (!actGauges.isFinishing()) {
            // A sample older than the last stored one restarts the history; with one sample or
            // fewer no such check is made.
            if (actGauges.sessionSamples.size() > 1 && this.$sample.bike.timestamp < ((GaugeSample) CollectionsKt.last(actGauges.sessionSamples)).bike.timestamp) {
                actGauges.sessionSamples.clear();
            }
            actGauges.sessionSamples.add(this.$sample);
            while (actGauges.sessionSamples.size() > 50000) {
                actGauges.sessionSamples.remove(0);
            }
            // keep only the last five minutes
            while (this.$sample.bike.timestamp - ((GaugeSample) CollectionsKt.first(actGauges.sessionSamples)).bike.timestamp >= 300000) {
                actGauges.sessionSamples.remove(0);
            }
            SparseArrayCompat values = this.$sample.values;
            int count = values.size();
            for (int index = 0; index < count; index++) {
                int key = values.keyAt(index);
                double dDoubleValue = ((Number) values.valueAt(index)).doubleValue();
                SparseArrayCompat cache = ActGauges.valueCache;
                double[] range = (double[]) cache.get(key);
                // valueCache is static, so these ranges persist across ActGauges instances; values
                // 3, 1 and 5 for one key leave [1, 5].
                if (range == null) {
                    cache.put(key, new double[]{dDoubleValue, dDoubleValue});
                } else {
                    if (dDoubleValue < range[0]) {
                        range[0] = dDoubleValue;
                    }
                    if (dDoubleValue > range[1]) {
                        range[1] = dDoubleValue;
                    }
                }
            }
            // Samples of kind 4 are throttled by splitHigh, all others by splitLow.
            int delay = this.$sample.kind != 4 ? actGauges.splitLow : actGauges.splitHigh;
            // While a refresh is pending or the screen is paused, no further refresh is started or
            // scheduled.
            if (!actGauges.refreshPending && !actGauges.paused) {
                if (SystemClock.uptimeMillis() - actGauges.lastUpdateMillis >= delay) {
                    actGauges.refreshGauges();
                } else {
                    actGauges.refreshPending = true;
                    Handler handler = AppState.mainHandler;
                    if (handler == null) {
                        handler = null;
                    }
                    // Example: a delay of 200, a last refresh at 10,000 and now at 10,050 post
                    // refreshTask for 10,200 on the uptime clock that postAtTime uses.
                    handler.postAtTime(actGauges.refreshTask, actGauges.lastUpdateMillis + delay);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
