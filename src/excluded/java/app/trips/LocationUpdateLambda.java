package app.trips;

import android.location.Location;
import com.pelderex.vespasnoop.ui.trips.ActTrip;

/**
 * Applies one location fix to the trip screen.
 */
public final class LocationUpdateLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public LocationUpdateLambda(final ActTrip trip, final Location location, final kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.trip = trip;
        this.location = location;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object object, kotlin.coroutines.Continuation continuation) {
        return new LocationUpdateLambda(this.trip, this.location, continuation);
    }

    @Override
    public Object invoke(Object object, Object object2) {
        return ((LocationUpdateLambda) this.create((kotlinx.coroutines.CoroutineScope) object, (kotlin.coroutines.Continuation) object2))
            .invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        kotlin.ResultKt.throwOnFailure(object);
        // Stats are updated before the marker moves. The marker uses the fix captured at
        // construction, even if newer fixes arrived before this ran.
        this.trip.updateGpsStats();
        this.trip.showLocationMarker(new org.osmdroid.util.GeoPoint(this.location));
        return kotlin.Unit.INSTANCE;
    }

    public final ActTrip trip;
    public final Location location;
}
