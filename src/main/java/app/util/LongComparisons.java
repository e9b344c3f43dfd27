package app.util;

import java.util.Comparator;

/**
 * Comparisons for the sorted searches and rankings.
 */
public final class LongComparisons {
    private LongComparisons() {
    }

    /** Compares two values by their natural order; null comes first. */
    public static <T extends Comparable<?>> int compare(T a, T b) {
        return kotlin.comparisons.ComparisonsKt.compareValues(a, b);
    }

    /** Orders by first, and where first finds two equal, by then. */
    public static <T> Comparator<T> compose(Comparator<? super T> first, Comparator<? super T> then) {
        return (a, b) -> {
            int result = first.compare(a, b);
            return result != 0 ? result : then.compare(a, b);
        };
    }
}
