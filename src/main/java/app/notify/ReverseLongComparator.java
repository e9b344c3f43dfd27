package app.notify;

import kotlin.Pair;


import java.util.Comparator;

/* Orders pairs by their second (long) value, largest first. */
public final class ReverseLongComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return kotlin.comparisons.ComparisonsKt.compareValues(-((Number) ((Pair) a).getSecond()).longValue(), -((Number) ((Pair) b).getSecond()).longValue());
    }
}
