package app.trips;

/**
 * Continuation for interpolatePoint. Each resume calls it again with zero and this object.
 */
public final class DelayContinuation extends l6.c_2 {
    public DelayContinuation(TripViewModel tripViewModel, l6.c_2 continuationImpl) {
        super(continuationImpl);
        owner = tripViewModel;
    }

    @Override
    public final Object q(Object object) {
        this.result = object;
        // marks the continuation as resumed
        this.labelBits |= Integer.MIN_VALUE;
        return owner.interpolatePoint(0L, this);
    }

    public TripViewModel viewModel;
    public s6.r_2 state;
    public Q7.d_2 scope;
    public long delay;
    public Object result;
    public int labelBits;
    public final TripViewModel owner;
}
