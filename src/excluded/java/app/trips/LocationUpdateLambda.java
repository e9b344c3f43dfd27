/*
 * Refreshes the trip screen's GPS statistics and then shows a marker at the captured location. a
 * copies the block onto a new continuation, and m builds such a copy and runs it at once.
 */
package app.trips;

import android.location.Location;
import com.pelderex.vespasnoop.ui.trips.ActTrip;

public final class LocationUpdateLambda extends l6.f_2 implements r6.c_2 {

    public LocationUpdateLambda(final ActTrip trip, final Location location, final j6.e_2 continuation) {
        super(2, continuation);
        this.trip = trip;
        this.location = location;
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object object) {
        return new LocationUpdateLambda(this.trip, this.location, continuation);
    }

    @Override
    public Object m(Object object, Object object2) {
        return ((LocationUpdateLambda) this.a((j6.e_2) object2, (I7.u_2) object))
            .q(f6.m_2.a);
    }

    @Override
    public final Object q(Object object) {
        y6.B_2.u(object);
        // Stats are updated before the marker is drawn, and the Location is wrapped in q8.d_2
        // before it is passed to showLocationMarker.
        this.trip.updateGpsStats();
        this.trip.showLocationMarker(new q8.d_2(this.location));
        return f6.m_2.a;
    }

    public final ActTrip trip;
    public final Location location;
}
