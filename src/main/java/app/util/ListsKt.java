package app.util;

import java.util.ArrayList;

/**
 * Array-to-list helpers.
 */
public final class ListsKt {
    private ListsKt() {
    }

    /** A new growable list holding the array's elements in order. */
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> asList(Object[] array) {
        return kotlin.collections.CollectionsKt.arrayListOf((T[]) array);
    }
}
