package app.metrics;

import androidx.lifecycle.ViewModelKt;
import app.records.BitRecord;
import app.trips.TripViewModel;
import com.pelderex.vespasnoop.ui.trips.ActTrip;

/**
 * Runs one of two unrelated tasks, chosen by mode.
 * Mode 0 (the app's: the speed/acceleration trace of a trip) is the one compiled here.
 */
public final class CalcCoroutineTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final int mode;

    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    public CalcCoroutineTask(Object first, Object second, Object third, Object fourth, Object fifth, int mode) {
        super(0);
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final Object invoke() {

        // The five Object fields mean different things in each mode. Passing arguments meant for
        // the other mode throws ClassCastException.
        switch (this.mode) {
            case 0: {
                ActTrip trip = (ActTrip) this.first;
                TripViewModel repository = (TripViewModel) this.second;

                BitRecord calcX = (BitRecord) this.third;
                BitRecord calcY = (BitRecord) this.fourth;
                BitRecord marker = (BitRecord) this.fifth;

                // The status opens before TracePointBuilder is launched, and this class never
                // clears it.
                trip.showStatusDialog("Calculating", null);
                kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(repository), kotlinx.coroutines.Dispatchers.getDefault(), kotlinx.coroutines.CoroutineStart.DEFAULT, new TracePointBuilder(repository, calcX, calcY, marker, trip, null));
                break;
            }
            default: {
                // The other mode is a library's task (an ads/kotlin-reflect lambda R8 merged into this
                // class); it waits in src/excluded/java-libparts/app/metrics/CalcCoroutineTask.java.
                throw new IllegalArgumentException("unknown mode " + this.mode);
            }
        }

        // Only mode 0 reaches this return.
        return kotlin.Unit.INSTANCE;
    }
}
