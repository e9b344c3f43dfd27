package app.trips;

import app.core.SwitchLambda;

/**
 * Coroutine body holding the view model and a fetcher to run after callbacks are cancelled.
 */
public final class CloseTripsLambda extends l6.f_2 implements r6.c_2 {
    public CloseTripsLambda(TripViewModel object, SwitchLambda result, j6.e_2 continuation) {
        super(2, continuation);
        this.owner = object;
        this.fetcher = result;
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object object) {
        return new CloseTripsLambda(this.owner, this.fetcher, continuation);
    }

    @Override
    public Object m(Object object, Object object2) {
        return ((CloseTripsLambda) this.a((j6.e_2) object2, (I7.u_2) object)).q(f6.m_2.a);
    }

    /**
     * Callbacks are cancelled before fetcher runs, so anything fetcher schedules is not cancelled
     * by this call.
     */
    @Override
    public final Object q(Object object) {
        y6.B_2.u(object);
        TripViewModel tripViewModel = this.owner;
        tripViewModel.cancelCallbacks();
        this.fetcher.run();
        return f6.m_2.a;
    }

    public final TripViewModel owner;
    public final SwitchLambda fetcher;
}
