/*
 * Continuation for ActTrip.loadTpmsSeries. When resumed, invokeSuspend saves the result, sets the
 * high bit of labelBits and calls the static loadTpmsSeries again with the stored activity, null,
 * 0 and this object, returning its value. Its fields give slots for an activity, graph data, a
 * trip, a name, two mutexes and a step counter.
 */
package app.trips;

import com.pelderex.vespasnoop.repos.entities.RecTrip;
import com.pelderex.vespasnoop.ui.trips.ActTrip;

public final class TripLoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public TripLoadContinuation(final ActTrip trip, final kotlin.coroutines.jvm.internal.ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.trip2 = trip;
    }

    @Override
    public final Object invokeSuspend(final Object object) {
        this.result = object;
        // marks the continuation as resumed
        this.labelBits |= Integer.MIN_VALUE;
        return ActTrip.loadTpmsSeries(this.trip2, null, 0, this);
    }

    public ActTrip tripRef;
    public GraphData caller;
    public RecTrip trip;
    public kotlinx.coroutines.sync.Mutex pending;
    public String tripName;
    public kotlin.jvm.internal.Ref.ObjectRef state;
    public kotlinx.coroutines.sync.Mutex pending2;
    public int step;
    public Object result;
    public int labelBits;
    public final ActTrip trip2;
}
