package app.metrics;

import app.records.BitRecord;
import app.trips.TripViewModel;

import com.pelderex.vespasnoop.ui.trips.ActTrip;

import androidx.lifecycle.d0_2;

/**
 * LoadCalcSeries passes mode 0 and LoadRpmSeries passes mode 1 when they hand this to
 * loader.startBatch.
 */
public final class TripCalcTask extends s6.j_2 implements r6.a_2 {
    public final int mode;
    public final ActTrip trip;
    public final TripViewModel loader;
    public final BitRecord channel;

    public TripCalcTask(
            final ActTrip trip,
            final TripViewModel loader,
            final BitRecord channel,
            final int mode
    ) {
        super(0);
        this.mode = mode;
        this.trip = trip;
        this.loader = loader;
        this.channel = channel;
    }

    @Override
    public final Object e() {
        f6.m_2 unitValue = f6.m_2.a;
        // Mode 0 goes to TraceSegmentBuilder, and every other value, not just 1, goes to
        // RpmSeriesBuilder. Both branches first change the status text to "Calculating".
        switch (mode) {
            case 0:
                this.trip.showStatusDialog("Calculating", null);
                I7.v_2.q(
                        d0_2.i(this.loader),
                        I7.E_2.a,
                        0,
                        new TraceSegmentBuilder(this.channel, this.loader, this.trip, null),
                        2
                );
                return unitValue;
            default:
                this.trip.showStatusDialog("Calculating", null);
                I7.v_2.q(
                        d0_2.i(this.loader),
                        I7.E_2.a,
                        0,
                        new RpmSeriesBuilder(this.channel, this.loader, this.trip, null),
                        2
                );
                return unitValue;
        }
    }
}
