/*
 * Holds the suspension state of TripViewModel.queueRetrieval: a flow, a mutex, the trip, a view
 * model and a Function0 survive suspensions, and owner is the view model making the call.
 * invokeSuspend saves the resumed result, sets the sign bit of flags and calls queueRetrieval
 * again with null and itself.
 */
package app.trips;

import com.pelderex.vespasnoop.repos.entities.RecTrip;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.sync.Mutex;

public final class BikeLoadContinuation extends ContinuationImpl {

    public Flow flow;

    public Mutex job;

    public int flags;

    public Object result;

    public RecTrip trip;

    public TripViewModel state;

    public Function0 scope;

    public final TripViewModel owner;

    public BikeLoadContinuation(TripViewModel owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        return TripViewModel.queueRetrieval(owner, null, this);
    }
}
