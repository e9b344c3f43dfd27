/*
 * Its only action is to call stopLocationSource on the trip activity and return. a rebinds the
 * block, with the same activity, to a new continuation, and m builds such a copy and runs its body
 * at once.
 */
package app.trips;

import com.pelderex.vespasnoop.ui.trips.ActTrip;

public final class ToggleLocationLambda extends l6.f_2 implements r6.c_2 {
    public ToggleLocationLambda(ActTrip viewModel_, j6.e_2 continuation) {
        super(2, continuation);
        this.trip = viewModel_;
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object object) {
        return new ToggleLocationLambda(this.trip, continuation);
    }

    @Override
    public Object m(Object object, Object object2) {
        return ((ToggleLocationLambda) this.a((j6.e_2) object2, (I7.u_2) object)).q(f6.m_2.a);
    }

    @Override
    public final Object q(Object object) {
        y6.B_2.u(object);
        this.trip.stopLocationSource();
        return f6.m_2.a;
    }

    public final ActTrip trip;
}
