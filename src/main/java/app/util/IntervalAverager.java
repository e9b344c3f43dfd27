/*
 * Keeps a moving average over the last 20 intervals, fed by tick from elapsed-realtime gaps or by
 * add with a given value. It posts Unit on averageLiveData so observers can re-read
 * averageInterval.
 */
package app.util;

import android.os.SystemClock;

import java.util.ArrayList;

public final class IntervalAverager {
    public final androidx.lifecycle.MutableLiveData averageLiveData = new androidx.lifecycle.MutableLiveData();
    public volatile double averageInterval;
    public long lastTimestamp;
    public long totalInterval;
    public int sampleCount;
    public final ArrayList<Long> intervals = new ArrayList<>();

    public void tick() {
        long now = SystemClock.elapsedRealtime();
        // The first tick after construction or reset records an interval of 0, which counts toward
        // the average.
        if (lastTimestamp == 0) lastTimestamp = now;
        long interval = now - lastTimestamp;
        lastTimestamp = now;
        addInterval(interval);
    }

    private static final int MAX_SAMPLE_COUNT = 20;
    public void addInterval(long interval) {
        this.intervals.add(interval);
        this.totalInterval += interval;

        // totalInterval always equals the sum of the kept intervals, so dropping the oldest
        // subtracts its value.
        while (intervals.size() > MAX_SAMPLE_COUNT)
            this.totalInterval -= intervals.remove(0);

        // intervals is never empty here, since one value was just added.
        averageInterval = (double) totalInterval / intervals.size();

        // Notify every 10th sample, more often when the average interval is long.
        if ((++sampleCount % 10) == 0) {
            averageLiveData.postValue(kotlin.Unit.INSTANCE);
        } else if (averageInterval > 250 && (++sampleCount % 5) == 0) {
            averageLiveData.postValue(kotlin.Unit.INSTANCE);
        } else if (averageInterval > 1000) {
            averageLiveData.postValue(kotlin.Unit.INSTANCE);
        }
    }

    /** One sample, e.g. the age of a GPS fix (GpsState.delayStats). */
    public void add(long interval) {
        addInterval(interval);
    }

    /**
     * Posts once after clearing so observers see averageInterval back at 0.
     */
    public void reset() {
        averageInterval = 0.0;
        intervals.clear();
        lastTimestamp = 0;
        sampleCount = 0;
        totalInterval = 0;
        averageLiveData.postValue(kotlin.Unit.INSTANCE);
    }
}
