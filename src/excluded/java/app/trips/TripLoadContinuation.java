package app.trips;

import com.pelderex.vespasnoop.repos.entities.RecTrip;
import com.pelderex.vespasnoop.ui.trips.ActTrip;

/**
 * Continuation for ActTrip.loadTpmsSeries. Each resume calls that method again with this object,
 * and result holds the delivered value.
 */
public final class TripLoadContinuation extends l6.c_2 {
    public TripLoadContinuation(final ActTrip trip, final l6.c_2 continuationImpl) {
        super(continuationImpl);
        this.trip2 = trip;
    }

    @Override
    public final Object q(final Object object) {
        this.result = object;
        // marks the continuation as resumed
        this.labelBits |= Integer.MIN_VALUE;
        return ActTrip.loadTpmsSeries(this.trip2, null, 0, this);
    }

    public ActTrip tripRef;
    public GraphData caller;
    public RecTrip trip;
    public Q7.a_2 pending;
    public String tripName;
    public s6.r_2 state;
    public Q7.a_2 pending2;
    public int step;
    public Object result;
    public int labelBits;
    public final ActTrip trip2;
}
