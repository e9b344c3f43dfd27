package app.core;

import java.util.Comparator;

/**
 * Orders rows by the comparison its kind names. Kind 11: rider entries (RiderEntry) by row.
 * Kind 12: split-time rows (kotlin.Pair of start time and duration) by start time, the order the
 * trip screen's binary search over them needs.
 */
public final class IndexComparator implements Comparator<Object> {
    public final int kind;

    public IndexComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            case 11:
                // The rider entries a bike reports (BikeMessageHandler), by row, as EntryParser
                // sorts them.
                return Integer.compare(((app.evnotia.RiderEntry) a).row, ((app.evnotia.RiderEntry) b).row);
            case 12:
                return kotlin.comparisons.ComparisonsKt.compareValues(
                        (Comparable) ((kotlin.Pair) a).getFirst(), (Comparable) ((kotlin.Pair) b).getFirst());
            default:
                throw new IllegalStateException("unknown comparison " + kind);
        }
    }
}
