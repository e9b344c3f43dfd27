/*
 * Holds the suspension state of ActTrip.loadSeriesKey: trip, tag and result survive a suspension,
 * and owner is the activity being loaded. Resuming stores the result, sets the sign bit of flags
 * and calls loadSeriesKey again, passing null and this object.
 */
package app.trips;

import com.pelderex.vespasnoop.ui.trips.ActTrip;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TripLoadContinuation2 extends ContinuationImpl {

    public ActTrip trip;

    public String tag;

    public Object result;

    public int flags;

    public final ActTrip owner;

    public TripLoadContinuation2(ActTrip owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        boolean flag = ActTrip.flag;
        return owner.loadSeriesKey(null, this);
    }
}
