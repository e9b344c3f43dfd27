package app.notify;

import f6.f_2;

import o3.e_2;

import java.util.Comparator;

/* Orders pairs by their second (long) value, largest first. */
public final class ReverseLongComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return e_2.h(-((Number) ((f_2) a).I).longValue(), -((Number) ((f_2) b).I).longValue());
    }
}
