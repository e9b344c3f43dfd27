/*
 * Acts as the no-argument function that LoadCalcSeries and LoadRpmSeries hand to startBatch. When
 * it is invoked, it shows a "Calculating" status and launches one of two calculation coroutines in
 * the loader's viewModelScope on the default dispatcher, chosen by mode. The channel, loader and
 * trip are passed on unchanged.
 */
package app.metrics;

import app.records.BitRecord;
import app.trips.TripViewModel;

import com.pelderex.vespasnoop.ui.trips.ActTrip;

import androidx.lifecycle.ViewModelKt;

public final class TripCalcTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    /**
     * 0, from LoadCalcSeries, selects TraceSegmentBuilder; 1, from LoadRpmSeries, or any other
     * value, selects TripChartBuilder2.
     */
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
        // Arity zero matches invoke(), which takes no arguments.
        super(0);
        this.mode = mode;
        this.trip = trip;
        this.loader = loader;
        this.channel = channel;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
        switch (mode) {
            case 0:
                this.trip.showStatusDialog("Calculating", null);
                kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(this.loader), kotlinx.coroutines.Dispatchers.getDefault(), kotlinx.coroutines.CoroutineStart.DEFAULT, new TraceSegmentBuilder(this.channel, this.loader, this.trip, null));
                return unitValue;
            default:
                this.trip.showStatusDialog("Calculating", null);
                kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(this.loader), kotlinx.coroutines.Dispatchers.getDefault(), kotlinx.coroutines.CoroutineStart.DEFAULT, new TripChartBuilder2(this.channel, this.loader, this.trip, null));
                return unitValue;
        }
    }
}
