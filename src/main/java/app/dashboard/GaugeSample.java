/*
 * One recorded sample: a bike record, a kind code and sensor values keyed by sensor type.
 * SampleRecorder stores these and GraphRefreshJob plots them.
 */
package app.dashboard;

import com.pelderex.vespasnoop.repos.entities.RecBikeLite;

import androidx.collection.SparseArrayCompat;

public final class GaugeSample {
    public final RecBikeLite bike;
    public final int kind;
    public final SparseArrayCompat values;

    public GaugeSample(int kind, RecBikeLite bike, SparseArrayCompat values) {
        this.kind = kind;
        this.bike = bike;
        this.values = values;
    }
}
