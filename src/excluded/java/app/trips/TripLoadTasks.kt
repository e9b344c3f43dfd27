package app.trips

import app.records.Record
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
