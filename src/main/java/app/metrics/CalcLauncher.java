/*
 * A no-argument callback that, when invoked, launches SpeedHistogramBuilder in the view model's
 * scope on the default dispatcher. It passes on the ranges, slots, trip name and calcs that
 * CalcRunner captured for it.
 */
package app.metrics;

import androidx.lifecycle.ViewModelKt;
import app.trips.TripViewModel;
import com.pelderex.vespasnoop.ui.trips.ActTrip;

import java.util.List;

public final class CalcLauncher extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final TripViewModel repository;
    public final List calcs;
    public final int rangeFrom;
    public final int rangeTo;
    public final String tripName;
    public final ActTrip trip;
    public final int slotFrom;
    public final int slotTo;
    public CalcLauncher(TripViewModel repository, List calcs, int rangeFrom, int rangeTo, String tripName, ActTrip trip, int slotFrom, int slotTo) {
        super(0);
        this.repository = repository;
        this.calcs = calcs;
        this.rangeFrom = rangeFrom;
        this.rangeTo = rangeTo;
        this.tripName = tripName;

        this.trip = trip;
        this.slotFrom = slotFrom;
        this.slotTo = slotTo;
    }
    @Override
    public final Object invoke() {
        // SpeedHistogramBuilder takes its arguments in a different order from this constructor
        // (ranges, slots, repository, trip, a null continuation, name, calcs), so swapping two of
        // the ints here still compiles but shifts the values.
        kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(this.repository), kotlinx.coroutines.Dispatchers.getDefault(), kotlinx.coroutines.CoroutineStart.DEFAULT, new SpeedHistogramBuilder(this.rangeFrom, this.rangeTo, this.slotFrom, this.slotTo, this.repository, this.trip, null, this.tripName, this.calcs));
        return kotlin.Unit.INSTANCE;
    }
}
