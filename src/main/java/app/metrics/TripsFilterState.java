package app.metrics;

import java.util.Comparator;

/**
 * The orders in which acceleration runs are ranked: the fastest first, and among equally fast
 * ones the earlier run.
 */
public final class TripsFilterState {
    private TripsFilterState() {
    }

    /** Kept runs by their time from start to target speed, fastest first. */
    public static final Comparator<Allocator> timeOrder = (a, b) -> Long.compare(a.candidate.span, b.candidate.span);
    /** Kept runs by when they started. */
    public static final Comparator<Allocator> idOrder = (a, b) -> Long.compare(a.candidate.start.timestamp, b.candidate.start.timestamp);
    /** Found runs by their time from start to target speed, fastest first. */
    public static final Comparator<Candidate> speedOrder = (a, b) -> Long.compare(a.span, b.span);
    /** Found runs by when they started. */
    public static final Comparator<Candidate> rankOrder = (a, b) -> Long.compare(a.start.timestamp, b.start.timestamp);
}
