package app.metrics

import app.records.BitRecord
import app.trips.TripViewModel
import app.ui3.FloatPoint
import com.pelderex.vespasnoop.ui.trips.ActTrip
import kotlinx.coroutines.CoroutineScope

/*
 * The dialog steps that end the trip analyses, in the form the Kotlin analyses call them: built
 * without a continuation, then run at once (build/run, on the caller's coroutine, which is the
 * view model's main scope) or launched as a block (TripChartWork).
 */

fun ScatterDialogBuilder(trip: ActTrip, calcX: BitRecord, calcY: BitRecord, repository: TripViewModel,
                         xValues: ArrayList<FloatPoint>, yValues: ArrayList<FloatPoint>) =
    ScatterDialogBuilder(trip, calcX, calcY, repository, xValues, yValues, null)

fun ScatterDialogBuilder.build() {
    invokeSuspend(Unit)
}

fun TripChartSetup(trip: ActTrip, channel: BitRecord, loader: TripViewModel, flatList: ArrayList<FloatPoint>,
                   uphillList: ArrayList<FloatPoint>, downhillList: ArrayList<FloatPoint>, accelList: ArrayList<FloatPoint>,
                   cruiseSet: Set<FloatPoint>, stableSet: Set<FloatPoint>) =
    TripChartSetup(trip, channel, loader, flatList, uphillList, downhillList, accelList, cruiseSet, stableSet, null)

fun TripChartSetup.build() {
    invokeSuspend(Unit)
}

fun ShowBarsDialog(trip: ActTrip, samples: LongArray, step: Int, threshold: Int, labelEvery: Int, calcs: List<*>) =
    ShowBarsDialog(trip, samples, step, threshold, labelEvery, calcs, null)

fun ShowBarsDialog.run() {
    invokeSuspend(Unit)
}

fun GraphDialogContinuation(owner: SpeedGraphDialog, tripData: TripViewModel) =
    GraphDialogContinuation(owner, tripData, null)

fun GraphDialogContinuation.run() {
    invokeSuspend(Unit)
}

/** RpmChartSetup, the channel-vs-RPM dialog, as the block TripChartBuilder2 launches. */
@Suppress("UNCHECKED_CAST")
fun TripChartWork(trip: ActTrip, otherList: ArrayList<FloatPoint>, enabled: Boolean, uphillList: ArrayList<FloatPoint>,
                  downhillList: ArrayList<FloatPoint>, flatList: ArrayList<FloatPoint>, cruiseList: ArrayList<FloatPoint>,
                  stableList: ArrayList<FloatPoint>, brakeList: ArrayList<FloatPoint>, accelList: ArrayList<FloatPoint>,
                  channel: BitRecord, loader: TripViewModel): suspend CoroutineScope.() -> Unit =
    RpmChartSetup(trip, otherList, enabled, uphillList, downhillList, flatList, cruiseList, stableList, brakeList,
        accelList, channel, loader, null) as suspend CoroutineScope.() -> Unit
