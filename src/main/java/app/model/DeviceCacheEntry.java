package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One acceleration-run threshold under named fields: a speed step of Zero60Helpers is a
 * kotlin.Triple of (start speed, target speed, time window in seconds), speeds in km/h.
 */
public final class DeviceCacheEntry {
    /** The speed the run starts from (0 for a standing start). */
    public final Number minSpeed;
    /** The speed that ends the run. */
    public final Number maxSpeed;
    /** Runs that take longer than this many seconds are not counted. */
    public final Number windowSeconds;

    public DeviceCacheEntry(kotlin.Triple<?, ?, ?> step) {
        this.minSpeed = (Number) step.getFirst();
        this.maxSpeed = (Number) step.getSecond();
        this.windowSeconds = (Number) step.getThird();
    }

    /** The thresholds for a list of speed steps (kotlin.Triple), in the same order. */
    public static List<DeviceCacheEntry> listOf(List<?> steps) {
        ArrayList<DeviceCacheEntry> list = new ArrayList<>(steps.size());
        for (Object step : steps) {
            list.add(step instanceof DeviceCacheEntry ? (DeviceCacheEntry) step : new DeviceCacheEntry((kotlin.Triple<?, ?, ?>) step));
        }
        return list;
    }
}
