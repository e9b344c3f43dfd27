/*
 * Recalculates a list of RecTrip entries one at a time, calling TripStore.instance.updateTrip with
 * each tripId and true while ActPrefsTrips shows progress text. When the loop ends it calls
 * showStatusDialog with two nulls. create copies the same list and activity into each new
 * instance, and invoke drops the body's result and returns Unit.
 */
package app.lorlelio;

import com.pelderex.vespasnoop.repos.entities.RecTrip;
import com.pelderex.vespasnoop.ui.prefs.ActPrefsTrips;

import app.records2.TripStore;

import java.util.ArrayList;
import java.util.Iterator;

public final class RecalcTripsCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ArrayList trips;
    public final ActPrefsTrips activity;

    public RecalcTripsCoroutine(ArrayList arrayList, ActPrefsTrips actPrefsTrips, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.trips = arrayList;
        this.activity = actPrefsTrips;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new RecalcTripsCoroutine(this.trips, this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        RecalcTripsCoroutine recalcTripsCoroutine = (RecalcTripsCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
        recalcTripsCoroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        int i = 0;
        // An empty list goes straight to the closing showStatusDialog call.
        Iterator it = this.trips.iterator();
        while (true) {
            if (!it.hasNext()) {
                ActPrefsTrips actPrefsTrips = this.activity;
                actPrefsTrips.showStatusDialog(null, null);
                return kotlin.Unit.INSTANCE;
            }
            int i2 = i + 1;
            // i turns negative only after int overflow, and the helper then throws.
            if (i < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
                throw null;
            }
            RecTrip tripEntry = (RecTrip) it.next();
            int num = i2;
            int total = this.trips.size();
            String lengthStr = "Calculating ";
            // Counting starts at 1, so three trips give "Calculating 1/3", "Calculating 2/3" and
            // "Calculating 3/3". total is read from the list on each pass.
            String name = lengthStr + num + "/" + total;
            this.activity.showStatusDialog(name, null);
            // Updates run in list order, one after another. An exception here ends the coroutine
            // before the closing showStatusDialog(null, null) call.
            TripStore.instance.updateTrip(tripEntry.tripId, true);
            i = i2;
        }
    }
}
