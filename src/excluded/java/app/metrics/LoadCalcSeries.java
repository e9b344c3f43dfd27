package app.metrics;

import app.channels.ChannelNames;
import app.records.BitRecord;
import app.trips.TripViewModel;

import com.pelderex.vespasnoop.bikes.known.Known;
import com.pelderex.vespasnoop.ui.trips.ActTrip;

import java.util.List;

/**
 * Requests the chosen channel, the calculated speed, the bike's RPM and "gps:3" in one batch, then
 * continues with TripCalcTask in mode 0.
 */
public final class LoadCalcSeries extends l6.f_2 implements r6.c_2 {
    public final BitRecord channel;
    public final ActTrip trip;
    public final TripViewModel loader;

    public LoadCalcSeries(
            final BitRecord channel,
            final TripViewModel loader,
            final ActTrip trip,
            final j6.e_2 completion
    ) {
        super(2, completion);
        this.channel = channel;
        this.trip = trip;
        this.loader = loader;
    }

    @Override
    public final j6.e_2 a(final j6.e_2 completion, final Object value) {
        return new LoadCalcSeries(channel, loader, trip, completion);
    }

    @Override
    public final Object m(final Object p1, final Object p2) {
        LoadCalcSeries self = (LoadCalcSeries) a((j6.e_2) p2, p1);
        f6.m_2 unitValue = f6.m_2.a;
        self.q(unitValue);
        return unitValue;
    }

    @Override
    public final Object q(final Object p1) {
        y6.B_2.u(p1);

        List<String> params = g6.l_2.K(new String[]{
                ChannelNames.nameOf(channel),
                A.e_2.k("calc:", ChannelCatalog.speed.tag),
                A.e_2.k("bike:", Known.ecu288_15_16_rpm.tag),
                "gps:3",
        });

        // The status dialog goes up before the batch starts, and TripCalcTask later changes its
        // text to "Calculating".
        trip.showStatusDialog("Loading", null);
        loader.startBatch(params, 0, new TripCalcTask(trip, loader, channel, 0));

        return f6.m_2.a;
    }
}
