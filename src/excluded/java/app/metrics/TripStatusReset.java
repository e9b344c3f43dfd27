package app.metrics;

import com.pelderex.vespasnoop.ui.trips.ActTrip;

/**
 * This clears the status dialog, for example the "Calculating" one opened by other tasks here.
 */
public final class TripStatusReset extends l6.f_2 implements r6.c_2 {
    public final ActTrip trip;
    public TripStatusReset(ActTrip trip, j6.e_2 continuation) {
        super(2, continuation);
        this.trip = trip;
    }
    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object value) {
        return new TripStatusReset(this.trip, continuation);
    }
    @Override
    public final Object m(Object scope, Object continuation) {
        TripStatusReset task = (TripStatusReset) a((j6.e_2) continuation, (I7.u_2) scope);
        f6.m_2 unit = f6.m_2.a;
        task.q(unit);
        return unit;
    }
    @Override
    public final Object q(Object result) {
        y6.B_2.u(result);
        ActTrip trip = this.trip;
        // Passing null for both arguments hides the status.
        trip.showStatusDialog(null,null);
        return f6.m_2.a;
    }
}
