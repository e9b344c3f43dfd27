/*
 * Continuation for TripViewModel.interpolatePoint. When resumed, invokeSuspend saves the incoming
 * result, sets the high bit of labelBits and calls owner.interpolatePoint again with 0L and this
 * object as its continuation, returning what that call returns.
 */
package app.trips;

public final class DelayContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public DelayContinuation(TripViewModel tripViewModel, kotlin.coroutines.jvm.internal.ContinuationImpl continuationImpl) {
        super(continuationImpl);
        owner = tripViewModel;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // marks the continuation as resumed
        this.labelBits |= Integer.MIN_VALUE;
        return owner.interpolatePoint(0L, this);
    }

    public TripViewModel viewModel;
    public kotlin.jvm.internal.Ref.ObjectRef state;
    public kotlinx.coroutines.sync.Mutex scope;
    public long delay;
    public Object result;
    public int labelBits;
    public final TripViewModel owner;
}
