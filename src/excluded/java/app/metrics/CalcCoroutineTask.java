package app.metrics;

import androidx.lifecycle.ViewModelKt;
import app.records.BitRecord;
import app.trips.TripViewModel;
import com.google.android.gms.internal.ads.Jo;
import com.pelderex.vespasnoop.ui.trips.ActTrip;

/**
 * Runs one of two unrelated tasks, chosen by mode.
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
                Jo jo = (Jo) ((q3.e_2) this.first).J;
                H6.g_2 descriptor = ((v7.J) this.fourth).d();
                v7.z_2 typeContext = descriptor != null ? descriptor.q() : null;
                U6.a_2 attributes = U6.a_2.a(U6.a_2.a((U6.a_2) this.third, 0, false, null, typeContext, 31), 0, ((N6.p_2) this.fifth).d(), null, null, 59);
                // This branch returns the result of jo.j instead of unit.
                return jo.j((H6.S_2) this.second, attributes);
            }
        }

        // Only mode 0 reaches this return.
        return kotlin.Unit.INSTANCE;
    }
}
