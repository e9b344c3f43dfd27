/*
 * A callback that, when invoked, launches one of two chart builders in the view model's scope on
 * the default dispatcher. Mode 0 starts TripChartBuilder, and any other mode starts
 * RpmHistogramBuilder. Because the job runs in viewModelScope, it is cancelled when the view model
 * is cleared.
 */
package app.metrics;

import androidx.lifecycle.ViewModelKt;
import app.trips.TripViewModel;
import com.pelderex.vespasnoop.ui.trips.ActTrip;

/**
 * Launches the trip chart build (mode 0) or the RPM histogram build.
 */
public final class LaunchJobs extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final TripViewModel repository;
    public final ActTrip trip;
    public LaunchJobs(TripViewModel repository, ActTrip trip,int mode) {
        super(0);
        this.mode = mode;
        this.repository = repository;
        this.trip = trip;
    }
    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(this.repository), kotlinx.coroutines.Dispatchers.getDefault(), kotlinx.coroutines.CoroutineStart.DEFAULT, new TripChartBuilder(this.repository, trip, null));
                break;
            // Any non-zero mode takes this branch, not just one particular value.
            default:
                kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(this.repository), kotlinx.coroutines.Dispatchers.getDefault(), kotlinx.coroutines.CoroutineStart.DEFAULT, new RpmHistogramBuilder(this.repository, trip, null));
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
