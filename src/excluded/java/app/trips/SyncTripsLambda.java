package app.trips;

/**
 * Coroutine body that cancels the view model's loads when run.
 */
public final class SyncTripsLambda extends l6.f_2 implements r6.c_2 {
    public SyncTripsLambda(TripViewModel object, j6.e_2 continuation) {
        super(2, continuation);
        this.owner = object;
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object object) {
        return new SyncTripsLambda(this.owner, continuation);
    }

    /**
     * Each call creates a fresh instance bound to the given continuation and runs its body once.
     */
    @Override
    public Object m(Object object, Object object2) {
        return ((SyncTripsLambda) this.a((j6.e_2) object2, (I7.u_2) object)).q(f6.m_2.a);
    }

    @Override
    public final Object q(Object object) {
        y6.B_2.u(object);
        TripViewModel tripViewModel = this.owner;
        tripViewModel.cancelLoads();
        return f6.m_2.a;
    }

    public final TripViewModel owner;
}
