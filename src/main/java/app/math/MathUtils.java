package app.math;

/**
 * Clamping for the chart sizes (androidx.core's MathUtils).
 */
public final class MathUtils {
    private MathUtils() {
    }

    /** value kept within min..max. */
    public static float clamp(float value, float min, float max) {
        return androidx.core.math.MathUtils.clamp(value, min, max);
    }
}
