package app.metrics;

import kotlin.ranges.RangesKt;

public final class ColorUtils {
    // Alpha byte for a scatter series: opaque when empty, fading with the square root of the point count.
    public static final int countToAlpha(final long count) {
        long alpha;
        if (count == 0L) {
            alpha = 255L;
        } else {
            // For example, 100 points give 2500/10 = 250 and 10000 points give 25. One point gives
            // 2500 before it is clamped to 1..255.
            alpha = Math.round((double) (2500.0f / (float) Math.sqrt((float) count)));
        }

        return (int) (RangesKt.coerceIn(alpha, 1L, 255L) << 24);
    }
}
