package app.metrics;

import app.ui3.GraphSeries;

/**
 * A kept acceleration run with its speed curve for the graph (empty until fillSeries builds it)
 * and its peak speed (km/h).
 */
public final class Allocator {
    public final Candidate candidate;
    public GraphSeries series;
    public double peak;

    public Allocator(Candidate candidate, GraphSeries series) {
        this.candidate = candidate;
        this.series = series;
    }
}
