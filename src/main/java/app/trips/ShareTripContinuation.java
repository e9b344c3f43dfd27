/*
 * Continuation for TripViewModel.processKeys. When resumed, invokeSuspend saves the incoming
 * result and sets the high bit of labelBits. It then calls processKeys again with the view model,
 * null, 0, null and this object, returning that call's value. The public fields give slots for a
 * listener, a record, strings, two trip lists with an iterator, ref holders, two mutexes and
 * counters.
 */
package app.trips;

import app.records.Record;
import com.pelderex.vespasnoop.repos.entities.RecTrip;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public final class ShareTripContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final TripViewModel owner2;

    public ShareTripContinuation(TripViewModel tripViewModel, kotlin.coroutines.jvm.internal.ContinuationImpl continuationImpl) {
        super(continuationImpl);
        owner2 = tripViewModel;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // marks the continuation as resumed
        this.labelBits |= Integer.MIN_VALUE;
        return TripViewModel.processKeys(owner2, null, 0, null, this);
    }

    public kotlin.jvm.functions.Function1 listener;
    public Record cache;
    public String name, text;
    public ArrayList tripList, tripListCopy;
    public Iterator iterator;
    public Object element;
    public kotlin.jvm.internal.Ref.BooleanRef state;
    public kotlin.jvm.internal.Ref.ObjectRef state2;
    public kotlinx.coroutines.sync.Mutex pending, pending2;
    public RecTrip trip;
    public int count, index;
    public Serializable serializable;
    public TripViewModel owner;
    public Object result;
    public int labelBits;
}
