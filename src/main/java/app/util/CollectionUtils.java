package app.util;

import java.util.Comparator;
import java.util.List;

/**
 * Collection helpers of the Java screens, on Kotlin's collection functions.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** A new list of the elements in the comparator's order (a stable sort). */
    @SuppressWarnings("unchecked")
    public static <T> List<T> sortedWith(Iterable iterable, Comparator<? super T> comparator) {
        return kotlin.collections.CollectionsKt.sortedWith((Iterable<T>) iterable, comparator);
    }
}
