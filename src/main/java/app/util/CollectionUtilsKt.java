package app.util;

/**
 * Sizing helper for lists built from another iterable.
 */
public final class CollectionUtilsKt {
    private CollectionUtilsKt() {
    }

    /** The size of iterable when it is a Collection, else defaultSize. */
    public static int collectionSizeOrDefault(Iterable<?> iterable, int defaultSize) {
        return kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }
}
