package calc

import app.metrics.BikeValuesLoader
import app.metrics.CalcRunner
import app.metrics.LoadCalcSeries
import app.metrics.LoadRideSeries
import app.metrics.LoadRpmSeries
import app.metrics.TripLoader as SpeedStepsLoader
import app.records.BitRecord
import app.records.Record
import app.trips.TripViewModel
import app.trips.computeTripStats
import com.pelderex.vespasnoop.ui.trips.ActTrip
import kotlinx.coroutines.sync.withLock

/**
 * The analyses of ActTrip's menu. Each asks the view model for the series it needs; the
 * app/metrics task it starts builds the result and shows it (status "Calculating", then a dialog).
 */
object TripCalcs {

    /** Computes the distance, bounds and GPS ranges of the trip again from its GPS points and stores them. */
    @JvmStatic
    suspend fun refreshTotals(vm: TripViewModel, trip: ActTrip) {
        val recTrip = vm.trip ?: return
        trip.showStatusDialog("Calculating", null)
        val points = vm.tripMutex.withLock { ArrayList(vm.points) }
        vm.beginLoading()
        computeTripStats(recTrip, points, vm)
        vm.tripChanged.postValue(true)
        trip.showStatusDialog(null, null)
    }

    /** Loads speed, throttle, rpm, fuel and temperatures and charts the trip from them (TripChartBuilder). */
    @JvmStatic
    suspend fun recalculate(vm: TripViewModel, trip: ActTrip) {
        BikeValuesLoader(vm, trip, null).invokeSuspend(Unit)
    }

    /** The speedo reading against [sensor], the calculated speed and GPS (TraceSegmentBuilder). */
    @JvmStatic
    suspend fun speedoError(sensor: Record, vm: TripViewModel, trip: ActTrip) {
        LoadCalcSeries(sensor as BitRecord, vm, trip, null).invokeSuspend(Unit)
    }

    /** The fuel use against [sensor], rpm, throttle and GPS (RpmSeriesBuilder). */
    @JvmStatic
    suspend fun fuelError(sensor: Record, vm: TripViewModel, trip: ActTrip) {
        LoadRpmSeries(sensor as BitRecord, vm, trip, null).invokeSuspend(Unit)
    }

    /** [first] against [second] with the rear wheel, as points to calibrate by (TracePointBuilder). */
    @JvmStatic
    suspend fun fuelCalibration(trip: ActTrip, vm: TripViewModel, first: Record, second: Record) {
        LoadRideSeries(trip, vm, first as BitRecord, second as BitRecord, null).invokeSuspend(Unit)
    }

    /**
     * Time spent per bucket of the first of [channels] (the others filter), up to [rangeFrom] in
     * steps of [rangeTo], between [slotFrom] and [slotTo] (SpeedHistogramBuilder).
     */
    @JvmStatic
    suspend fun histogram(
        rangeFrom: Int, rangeTo: Int, slotFrom: Int, slotTo: Int, vm: TripViewModel, trip: ActTrip,
        mac: String?, channels: List<Record>,
    ) {
        CalcRunner(rangeFrom, rangeTo, slotFrom, slotTo, vm, trip, null, mac, channels).invokeSuspend(Unit)
    }

    /** The fastest times of the trip over the speed steps [calcs] (zero-to-60 graph). */
    @JvmStatic
    suspend fun export(vm: TripViewModel, calcs: List<*>, trip: ActTrip, mac: String?) {
        SpeedStepsLoader(vm, calcs, trip, mac, null).invokeSuspend(Unit)
    }
}
