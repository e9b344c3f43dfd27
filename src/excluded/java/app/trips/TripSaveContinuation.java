package app.trips;

import com.pelderex.vespasnoop.ui.trips.ActTrip;

/**
 * Continuation for ActTrip.loadRecordSeries. Each resume calls that method again with this object.
 */
public final class TripSaveContinuation extends l6.c_2 {
    public TripSaveContinuation(ActTrip repo, l6.c_2 continuationImpl) {
        super(continuationImpl);
        this.trip = repo;
    }

    @Override
    public final Object q(Object object) {
        this.result = object;
        // marks the continuation as resumed
        this.labelBits |= Integer.MIN_VALUE;
        // The null and zero arguments are passed on every resume, and result holds the delivered
        // value.
        return ActTrip.loadRecordSeries(this.trip, null, 0, this);
    }

    public ActTrip tripRef;
    public GraphData caller;
    public Q7.a_2 pending;
    public String tripName;
    public s6.r_2 state;
    public Q7.a_2 pending2;
    public int step;
    public Object result;
    public int labelBits;
    public final ActTrip trip;
}
