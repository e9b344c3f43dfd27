/*
 * Shows a "Calculating" status on the trip screen, builds six fixed bike queries for the trip
 * chart, and passes them to TripViewModel.startBatch with a LaunchJobs callback in mode 0. When
 * that callback is invoked, it launches TripChartBuilder on the default dispatcher. The coroutine
 * body runs straight through and never suspends.
 */
package app.metrics;

import app.trips.TripViewModel;
import com.pelderex.vespasnoop.bikes.known.Known;
import com.pelderex.vespasnoop.ui.trips.ActTrip;

import java.util.List;

/**
 * Requests the bike values needed for the trip chart, then launches its build.
 */
public final class BikeValuesLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ActTrip trip;
    public final TripViewModel repository;
    public BikeValuesLoader(TripViewModel repository, ActTrip trip, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.trip = trip;
        this.repository = repository;
    }
    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new BikeValuesLoader(this.repository, this.trip, continuation);
    }
    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Builds a fresh copy bound to the given continuation and runs its body at once; the
        // body's return value is dropped and Unit is returned, so callers never see a suspension
        // marker.
        BikeValuesLoader task = (BikeValuesLoader) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        ActTrip trip = this.trip;

        trip.showStatusDialog("Calculating",null);

        // Each query is the "bike:" prefix plus a Known signal's tag, and listOf keeps this order
        // for startBatch.
        List tags = kotlin.collections.CollectionsKt.listOf(new String[]{
                "bike:" + Known.dash544_7_8_speedo.tag,
                "bike:" + Known.ecu288_31_8_throttle.tag,
                "bike:" + Known.ecu288_15_16_rpm.tag,
                "bike:" + Known.vmp1417_63_8_fuel.tag,
                "bike:" + Known.ecu384_31_8_airTemp.tag,
                "bike:" + Known.ecu384_23_8_waterTemp.tag
        });

        TripViewModel repository = this.repository;

        LaunchJobs jobs = new LaunchJobs(repository, trip,0);
        repository.startBatch(tags, 0, jobs);

        return kotlin.Unit.INSTANCE;
    }
}
