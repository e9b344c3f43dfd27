/*
 * Holds a list of RiderEntry values, empty by default, and prints them as space-separated row:name
 * labels.
 */
package app.evnotia;

import java.util.List;

public final class EntryList {

    public List entries;

    public EntryList() {
        this(kotlin.collections.EmptyList.INSTANCE);
    }

    public EntryList(List entries) {
        this.entries = entries;
    }

    @Override
    public final String toString() {
        // A limit of -1 means no truncation, so every entry is printed.
        return kotlin.collections.CollectionsKt.joinToString(
                entries, " ", "", "", -1, "...",
                EntryLabelFunction.ENTRY_LABEL);
    }

}
