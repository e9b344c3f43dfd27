package app.trips;

/**
 * Coroutine body that cancels the view model's saves. It holds no state besides the owner.
 */
public final class ResetTripsLambda extends l6.f_2 implements r6.c_2 {
    public ResetTripsLambda(TripViewModel owner, j6.e_2 continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object object) {
        return new ResetTripsLambda(this.owner, continuation);
    }

    @Override
    public Object m(Object object, Object object2) {
        return ((ResetTripsLambda) this.a((j6.e_2) object2, (I7.u_2) object)).q(f6.m_2.a);
    }

    @Override
    public final Object q(Object object) {
        y6.B_2.u(object);
        TripViewModel tripViewModel = this.owner;
        tripViewModel.cancelSaves();
        return f6.m_2.a;
    }

    public final TripViewModel owner;
}
