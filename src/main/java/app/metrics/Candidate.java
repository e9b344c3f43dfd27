package app.metrics;

import com.pelderex.vespasnoop.repos.entities.RecBikeLite;

/**
 * One acceleration run found in a trip's bike records.
 */
public final class Candidate {
    /** The record the run is timed from (the last one at or below the start speed). */
    public RecBikeLite start;
    /** Time (ms) from the start speed to the target speed, interpolated at the crossing. */
    public long span;
    /** Time (ms) from standstill to the target speed; the same base as span for a standing start. */
    public long elapsed;
}
