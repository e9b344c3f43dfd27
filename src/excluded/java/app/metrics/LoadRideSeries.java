package app.metrics;

import app.channels.ChannelNames;
import app.records.BitRecord;
import app.trips.TripViewModel;

import com.pelderex.vespasnoop.bikes.known.Known;
import com.pelderex.vespasnoop.ui.trips.ActTrip;

import java.util.List;

/**
 * Loads the two chosen channels plus the rear wheel channel as one batch, then hands all three
 * records to CalcCoroutineTask.
 */
public final class LoadRideSeries extends l6.f_2 implements r6.c_2 {
    public final ActTrip trip;
    public final TripViewModel loader;
    public final BitRecord firstChannel;
    public final BitRecord secondChannel;

    public LoadRideSeries(
            final ActTrip trip,
            final TripViewModel loader,
            final BitRecord firstChannel,
            final BitRecord secondChannel,
            final j6.e_2 completion
    ) {
        super(2, completion);
        this.trip = trip;
        this.loader = loader;
        this.firstChannel = firstChannel;
        this.secondChannel = secondChannel;
    }

    @Override
    public final j6.e_2 a(final j6.e_2 completion, final Object value) {
        // Each call to a returns a fresh copy bound to the given completion, and m runs q on that
        // copy, not on this instance.
        return new LoadRideSeries(trip, loader, firstChannel, secondChannel, completion);
    }

    @Override
    public final Object m(final Object p1, final Object p2) {
        LoadRideSeries self = (LoadRideSeries) a((j6.e_2) p2, p1);
        f6.m_2 unitValue = f6.m_2.a;
        self.q(unitValue);
        return unitValue;
    }

    @Override
    public final Object q(final Object p1) {
        y6.B_2.u(p1);
        // The status dialog is opened before the batch starts, and nothing in this class closes
        // it.
        trip.showStatusDialog("Loading", null);

        // These names list the same three records, in the same order, that CalcCoroutineTask
        // receives below.
        List<String> params = g6.l_2.K(new String[]{
                ChannelNames.nameOf(this.firstChannel),
                ChannelNames.nameOf(this.secondChannel),
                ChannelNames.nameOf(Known.abs608_23_16_rearWheel),
        });

        this.loader.startBatch(
                params,
                0,
                new CalcCoroutineTask(
                        trip,
                        loader,
                        firstChannel,
                        secondChannel,
                        Known.abs608_23_16_rearWheel,
                        0
                )
        );

        return f6.m_2.a;
    }
}
