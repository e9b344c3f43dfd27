/*
 * Continuation for ActTrip.loadRecordSeries. On resume, invokeSuspend saves the result, sets the
 * high bit of labelBits and calls loadRecordSeries again with the stored activity, null, 0 and
 * this object. Its public fields offer slots for graph data, a name, two mutexes and a step
 * counter.
 */
package app.trips;

import com.pelderex.vespasnoop.ui.trips.ActTrip;

public final class TripSaveContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public TripSaveContinuation(ActTrip repo, kotlin.coroutines.jvm.internal.ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.trip = repo;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // marks the continuation as resumed
        this.labelBits |= Integer.MIN_VALUE;
        return ActTrip.loadRecordSeries(this.trip, null, 0, this);
    }

    public ActTrip tripRef;
    public GraphData caller;
    public kotlinx.coroutines.sync.Mutex pending;
    public String tripName;
    public kotlin.jvm.internal.Ref.ObjectRef state;
    public kotlinx.coroutines.sync.Mutex pending2;
    public int step;
    public Object result;
    public int labelBits;
    public final ActTrip trip;
}
