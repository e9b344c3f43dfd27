package app.util;

/**
 * Clamping of values into a range.
 */
public final class MathUtils {
    private MathUtils() {
    }

    /** value kept within min..max. */
    public static long clampLong(long value, long min, long max) {
        return kotlin.ranges.RangesKt.coerceIn(value, min, max);
    }

    /** value kept within min..max. */
    public static float clampFloat(float value, float min, float max) {
        return kotlin.ranges.RangesKt.coerceIn(value, min, max);
    }
}
