/*
 * Pairs a sample source with fixed start and end bounds and a mutable position that starts at 0.
 */
package app.adapter;

import app.format.SampleSource;

public final class SampleWindow {
    public final SampleSource source;
    public final long start;
    public final long end;
    public long position;

    public SampleWindow(final SampleSource source, final long start, final long end) {
        this.source = source;
        this.start = start;
        this.end = end;
    }
}
