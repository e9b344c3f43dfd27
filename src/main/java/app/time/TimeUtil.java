package app.time;

/**
 * Checks on wall-clock times read from file names and media metadata.
 */
public final class TimeUtil {
    /** 2000-01-01 00:00 UTC; containers without a date often carry 1904 or 1970 instead. */
    public static final long EARLIEST = 946684800000L;

    private TimeUtil() {
    }

    /**
     * True for a time in ms from 2000 up to one day past now (clock and time zone slack); false
     * for 0, the container epochs and dates in the future.
     */
    public static boolean isPlausible(long time) {
        return time >= EARLIEST && time <= System.currentTimeMillis() + 86400000L;
    }
}
