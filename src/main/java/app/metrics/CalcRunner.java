/*
 * Turns a list of calculation records into "bike:" queries, one per record in list order. It
 * starts a batch for them on TripViewModel with a CalcLauncher callback carrying the same ranges,
 * slots, trip name and calcs, and CalcLauncher in turn launches SpeedHistogramBuilder. The
 * "Calculating" status goes up before the batch starts.
 */
package app.metrics;

import app.records.Record;
import app.trips.TripViewModel;
import com.pelderex.vespasnoop.ui.trips.ActTrip;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests the bike values of the given calculations, then launches the histogram build.
 */
public final class CalcRunner extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ActTrip trip;
    public final List calcs;
    public final TripViewModel repository;
    public final int rangeFrom;
    public final int rangeTo;
    public final String tripName;
    public final int slotFrom;
    public final int slotTo;
    /**
     * The parameter order differs from the field order; create must pass arguments in this
     * constructor's order, as it does.
     */
    public CalcRunner(int rangeFrom, int rangeTo, int slotFrom, int slotTo, TripViewModel repository, ActTrip trip, kotlin.coroutines.Continuation continuation, String tripName, List calcs) {
        super(2, continuation);
        this.trip = trip;
        this.calcs = calcs;
        this.repository = repository;
        this.rangeFrom = rangeFrom;
        this.rangeTo = rangeTo;
        this.tripName = tripName;
        this.slotFrom = slotFrom;
        this.slotTo = slotTo;
    }
    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new CalcRunner(this.rangeFrom, this.rangeTo, this.slotFrom, this.slotTo, this.repository, this.trip, continuation, this.tripName, this.calcs);
    }
    @Override
    public final Object invoke(Object scope, Object continuation) {
        CalcRunner task = (CalcRunner) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        ActTrip trip = this.trip;

        trip.showStatusDialog("Calculating",null);

        List calcs = this.calcs;
        // collectionSizeOrDefault presizes the list to the size of calcs, or to 10 when calcs is
        // not a Collection.
        ArrayList queries = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(calcs, 10));
        for (Object c : calcs) {
            // Every element must be a Record, or the cast throws ClassCastException; an empty
            // calcs list yields an empty query list.
            queries.add("bike:" + ((Record) c).tag);
        }

        TripViewModel repository = this.repository;
        String tripName = this.tripName;
        int rangeFrom = this.rangeFrom;
        int rangeTo = this.rangeTo;
        int slotFrom = this.slotFrom;
        int slotTo = this.slotTo;
        // startBatch gets only the derived query strings, while CalcLauncher gets the record list
        // itself along with the copied range and slot values.
        repository.startBatch(queries, 0, new CalcLauncher(repository, calcs, rangeFrom, rangeTo, tripName, trip, slotFrom, slotTo));
        return kotlin.Unit.INSTANCE;
    }
}
