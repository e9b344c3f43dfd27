package app.trips;

import java.util.Collection;

/**
 * Coroutine body that hands collection to removeKeys. The collection is kept by reference, so
 * changes made to it before this runs are seen.
 */
public final class SetTripsLambda extends l6.f_2 implements r6.c_2 {
    public SetTripsLambda(TripViewModel object, Collection collection, j6.e_2 continuation) {
        super(2, continuation);
        this.owner = object;
        this.collection = collection;
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object object) {
        return new SetTripsLambda(this.owner, this.collection, continuation);
    }

    @Override
    public Object m(Object object, Object object2) {
        return ((SetTripsLambda) this.a((j6.e_2) object2, (I7.u_2) object)).q(f6.m_2.a);
    }

    @Override
    public final Object q(Object object) {
        y6.B_2.u(object);
        TripViewModel tripViewModel = this.owner;
        tripViewModel.removeKeys(this.collection);
        return f6.m_2.a;
    }

    public final Collection collection;
    public final TripViewModel owner;
}
