/*
 * Holds the suspension state of ActTrip.loadGraphData: its locals, an iterator and the label
 * survive between resumptions. On resume, invokeSuspend stores the result, sets the sign bit of
 * flags and re-enters loadGraphData with itself.
 */
package app.trips;

import com.pelderex.vespasnoop.ui.trips.ActTrip;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;

public final class TripContinuation extends ContinuationImpl {

    public GraphData continuation;

    public int label;

    public Object result;

    public int flags;

    public ActTrip trip;

    public Iterator iterator;

    public int pending;

    public final ActTrip owner;

    public TripContinuation(ActTrip owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        return ActTrip.loadGraphData(owner, this);
    }
}
