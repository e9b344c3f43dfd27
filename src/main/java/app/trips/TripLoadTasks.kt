package app.trips

import app.events.TripLoadListener
import app.records.NamedRecord
import app.records.Record
import com.pelderex.vespasnoop.repos.entities.GeoPoint
import lambdas.BillingViewModel
import com.pelderex.vespasnoop.repos.entities.RecBikeLite
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/*
 * The steps TripDataProcessor launches for a bike read: the {min, max} of each column over a chunk
 * of the rows, the merge of a worker's share of the rows, the memory check of a large read, and the
 * callbacks of the keys loaded.
 */

class ProcessKeysTask(
    private val chunkRanges: ArrayList<Array<DoubleArray?>>, private val startIndex: Int,
    private val rows: ArrayList<RecBikeLite>, private val columns: Array<Record>, private val vm: TripViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        BikeRangeCalculator2(chunkRanges, startIndex, rows, columns, vm, null).invokeSuspend(Unit)
    }
}

class RecordIndexTask(
    private val index: Int, private val count: Int, private val total: Int, private val vm: TripViewModel,
    private val rows: ArrayList<RecBikeLite>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        BikeMergeTask(index, count, total, vm, rows, null).invokeSuspend(Unit)
    }
}

class LargeLoadTask(private val vm: TripViewModel, completion: Continuation<*>?, private val rows: List<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadTripTotals(rows, vm)
}

class LoadKeysTask(private val vm: TripViewModel, private val names: List<String>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.keysLoaded(names)
}

/** A worker's share of the rows for a calc's range (BikeRangeCalculator). */
class BikeRangeChunkTask(
    private val index: Int, private val size: Int, private val workers: Int, private val vm: TripViewModel,
    private val results: ArrayList<DoubleArray>, private val record: NamedRecord, private val seriesKey: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        RowUpdateLambda(index, size, workers, vm, results, record, seriesKey, null).invokeSuspend(Unit)
    }
}

/** Tells [listener] that the calc's range is in. */
class BikeRangeDoneTask(private val vm: TripViewModel, private val listener: TripLoadListener) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = listener.onLoaded()
}

/** The per-point distance and smoothed speed of a worker's share of the GPS points (computeTripStats). */
suspend fun gpsSampleTask(startIndex: Int, stride: Int, count: Int, points: List<GeoPoint>, rows: ArrayList<DoubleArray>) {
    SpeedSlopeCalculator(startIndex, stride, count, BillingViewModel(points), rows, null).invokeSuspend(Unit)
}
