package app.trips

import app.backup.DbOps
import app.records2.DeleteTripJob
import app.records2.TripDeleteTask
import app.records2.ReadTripJob
import app.records2.TripMergeTask
import app.records2.TripSplitTask
import app.records2.TripQueryJob
import app.records2.RecordComparator
import app.metrics.SpeedGraphDialog
import app.metrics.StepProgressUpdater
import java.util.Collections
import app.records2.TripStore
import android.net.Uri
import com.pelderex.vespasnoop.ui.trips.ActTrip
import com.pelderex.vespasnoop.repos.db.DB
import com.pelderex.vespasnoop.repos.entities.RecTrip
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/*
 * The database calls of the trip screen's helpers, in the forms they are written in: the jobs of
 * records2 are suspend lambdas written out as classes (constructed without their continuation and
 * run with withContext like a lambda), and the placeholder trip is built by its id.
 */

/** Makes sure the database thread runs (DB.runInDbScope). */
suspend fun DB.Companion.ensureOpen() = runInDbScope()

/** Throws when called on the database thread, where switching to its dispatcher would wait forever. */
fun DB.Companion.assertNotDbThread() = DbOps.assertNotDbThread()

fun DeleteTripJob(tripId: Short) = DeleteTripJob(tripId, null)
fun TripMergeTask(from: RecTrip, to: RecTrip) = TripMergeTask(from, to, null)
fun TripSplitTask(tripId: Short, time: Long) = TripSplitTask(tripId, time, null)
fun ReadTripJob(tripId: Short, includeMask: Int) = ReadTripJob(tripId, includeMask, null)
/** [page] trips from the [offset]-th on, read with TripStore's refresh bits [refresh]. */
fun TripQueryJob(page: Int, refresh: Int, offset: Long) = TripQueryJob(page, refresh, offset, null)
/** Trims the trip's idle end (TripStore.trimTrip). */
fun TripDeleteTask(tripId: Short) = TripDeleteTask(tripId, null)

suspend fun withContext(context: CoroutineContext, job: DeleteTripJob) { runJob(context, job) }
suspend fun withContext(context: CoroutineContext, job: TripMergeTask) { runJob(context, job) }
suspend fun withContext(context: CoroutineContext, job: TripSplitTask) { runJob(context, job) }
suspend fun withContext(context: CoroutineContext, job: TripDeleteTask) { runJob(context, job) }
suspend fun withContext(context: CoroutineContext, job: ReadTripJob): RecTrip? = runJob(context, job) as RecTrip?
@Suppress("UNCHECKED_CAST")
suspend fun withContext(context: CoroutineContext, job: TripQueryJob): List<RecTrip> = runJob(context, job) as List<RecTrip>

@Suppress("UNCHECKED_CAST")
private suspend fun runJob(context: CoroutineContext, job: Any): Any? =
    kotlinx.coroutines.withContext(context, job as suspend CoroutineScope.() -> Any?)

/** A trip that is not stored: [id] -1 stands for all trips between the time bounds. */
fun RecTrip(id: Short) = RecTrip(tripId = id)

/** The stored trips, read on the database thread. */
object StoredTrips {
    /** [action] trips from the [minTimestamp]-th on, read with the parts of [timeZoneId] (TripStore's refresh bits). */
    suspend fun fetchTrips(minTimestamp: Long, action: Int, timeZoneId: Int): List<RecTrip> =
        kotlinx.coroutines.withContext(DB.dispatcher) { TripStore.instance.loadRange(minTimestamp, action, timeZoneId) }
}

/** The ACTION_VIEW of a shared trip file (OpenUriLambda), as a block to launch. */
@Suppress("UNCHECKED_CAST")
fun OpenUriLambda(trip: ActTrip, uri: Uri) = OpenUriLambda(trip, uri, null) as suspend CoroutineScope.() -> Unit

/** The trip lists' orders: newest first. */
object SortOrder {
    @Suppress("UNCHECKED_CAST")
    fun descending(): Comparator<RecTrip> = Collections.reverseOrder(RecordComparator(8)) as Comparator<RecTrip>
}

/** The speed graph's steps over [trips], from the first, as a block to launch. */
@Suppress("UNCHECKED_CAST")
fun StepProgressUpdater(trips: List<RecTrip>, dialog: SpeedGraphDialog) =
    StepProgressUpdater(0, trips, dialog, null) as suspend CoroutineScope.() -> Unit
