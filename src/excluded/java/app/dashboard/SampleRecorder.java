package app.dashboard;

import I7.u_2;

import android.os.Handler;
import android.os.SystemClock;

import com.pelderex.vespasnoop.ui.ActGauges;

import f6.m_2;

import app.util.AppState;

import g6.k_2;

import u.j_2;

import y6.B_2;

/**
 * Coroutine body that appends one sample, trims the history and throttles gauge refreshes.
 */
public final class SampleRecorder extends l6.f_2 implements r6.c_2 {
    public final ActGauges $gauges;
    public final GaugeSample $sample;

    public SampleRecorder(ActGauges actGauges, GaugeSample gaugeSample, j6.e_2 continuation) {
        super(2, continuation);
        this.$gauges = actGauges;
        this.$sample = gaugeSample;
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object obj) {
        return new SampleRecorder(this.$gauges, this.$sample, continuation);
    }

    @Override
    public final Object m(Object obj, Object obj2) {
        return ((SampleRecorder) a((j6.e_2) obj2, (u_2) obj)).q(m_2.a);
    }

    @Override
    public final Object q(Object obj) {
        B_2.u(obj);
        Integer[] colors = ActGauges.twoStateColors;
        ActGauges actGauges = this.$gauges;
        if (!actGauges.isFinishing()) {
            // A sample older than the last record means the source restarted, so the history is
            // cleared. The check runs only when more than one record is held.
            if (actGauges.sessionRecords.size() > 1 && this.$sample.bike.timestamp < ((GaugeSample) k_2.n0(actGauges.sessionRecords)).bike.timestamp) {
                actGauges.sessionRecords.clear();
            }
            actGauges.sessionRecords.add(this.$sample);
            // A hard cap of 50000 samples applies on top of the time window.
            while (actGauges.sessionRecords.size() > 50000) {
                actGauges.sessionRecords.remove(0);
            }
            // keep only the last five minutes
            while (this.$sample.bike.timestamp - ((GaugeSample) k_2.f0(actGauges.sessionRecords)).bike.timestamp >= 300000) {
                actGauges.sessionRecords.remove(0);
            }
            j_2 values = this.$sample.values;
            int count = values.h();
            for (int index = 0; index < count; index++) {
                int key = values.f(index);
                double dDoubleValue = ((Number) values.i(index)).doubleValue();
                // valueCache keeps each key's min and max across all samples, independent of the
                // trimmed window.
                j_2 cache = ActGauges.valueCache;
                double[] range = (double[]) cache.d(key);
                if (range == null) {
                    cache.g(key, new double[]{dDoubleValue, dDoubleValue});
                } else {
                    if (dDoubleValue < range[0]) {
                        range[0] = dDoubleValue;
                    }
                    if (dDoubleValue > range[1]) {
                        range[1] = dDoubleValue;
                    }
                }
            }
            int delay = this.$sample.kind != 4 ? actGauges.splitLow : actGauges.splitHigh;
            // Refresh immediately if the delay has passed, otherwise schedule exactly one refresh;
            // refreshPending stops a second one from being queued. uptimeMillis matches
            // postAtTime's time base.
            if (!actGauges.refreshPending && !actGauges.paused) {
                if (SystemClock.uptimeMillis() - actGauges.lastUpdateMillis >= delay) {
                    actGauges.refreshGauges();
                } else {
                    actGauges.refreshPending = true;
                    Handler handler = AppState.mainHandler;
                    if (handler == null) {
                        handler = null;
                    }
                    handler.postAtTime(actGauges.refreshTask, actGauges.lastUpdateMillis + delay);
                }
            }
        }
        return m_2.a;
    }
}
