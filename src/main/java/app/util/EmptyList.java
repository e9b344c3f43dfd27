package app.util;

import java.util.List;

/**
 * The shared empty, read-only list (Kotlin's emptyList()).
 */
public final class EmptyList {
    private EmptyList() {
    }

    public static final List<Object> INSTANCE = kotlin.collections.CollectionsKt.emptyList();
}
