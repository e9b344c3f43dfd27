package app.lorlelio;

import com.pelderex.vespasnoop.repos.entities.RecTrip;
import com.pelderex.vespasnoop.ui.prefs.ActPrefsTrips;

import app.records2.TripStore;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Recalculates every trip in list order, shows progress before each one, and then updates the
 * status dialog once at the end.
 */
public final class RecalcTripsCoroutine extends l6.f_2 implements r6.c_2 {
    public final ArrayList trips;
    public final ActPrefsTrips activity;

    public RecalcTripsCoroutine(ArrayList arrayList, ActPrefsTrips actPrefsTrips, j6.e_2 continuation) {
        super(2, continuation);
        this.trips = arrayList;
        this.activity = actPrefsTrips;
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object obj) {
        return new RecalcTripsCoroutine(this.trips, this.activity, continuation);
    }

    @Override
    public final Object m(Object scope, Object continuation) {
        RecalcTripsCoroutine recalcTripsCoroutine = (RecalcTripsCoroutine) a((j6.e_2) continuation, (I7.u_2) scope);
        f6.m_2 unitValue = f6.m_2.a;
        recalcTripsCoroutine.q(unitValue);
        return unitValue;
    }

    @Override
    public final Object q(Object obj) {
        y6.B_2.u(obj);
        int i = 0;
        Iterator it = this.trips.iterator();
        while (true) {
            if (!it.hasNext()) {
                ActPrefsTrips actPrefsTrips = this.activity;
                // Reached after the last trip, or at once when the list is empty.
                actPrefsTrips.showStatusDialog(null, null);
                return f6.m_2.a;
            }
            int i2 = i + 1;
            // i goes negative only if the counter wraps past Integer.MAX_VALUE. That branch always
            // ends in a throw.
            if (i < 0) {
                g6.l_2.Q();
                throw null;
            }
            RecTrip tripEntry = (RecTrip) it.next();
            int num = i2;
            int total = this.trips.size();
            String lengthStr = "Calculating ";
            // num is 1-based. The third of 5 trips reports num 3 and total 5.
            String name = A.e_2.h(num, total, lengthStr, "/");
            this.activity.showStatusDialog(name, null);
            // Each trip is updated only after its progress text has been shown.
            TripStore.instance.updateTrip(tripEntry.tripId, true);
            i = i2;
        }
    }
}
