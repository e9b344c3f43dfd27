package app.trips

import com.pelderex.vespasnoop.repos.entities.RecTrip
import com.pelderex.vespasnoop.ui.trips.ActTrip
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/*
 * The edits of the shown trip as the dialogs launch them (TripDialogClickListener: delete, split;
 * DialogActionListener: join), each in the suspend-lambda form with its continuation.
 */

class DeleteTripCoroutine(private val trip: ActTrip) : suspend (CoroutineScope) -> Unit {
    constructor(trip: ActTrip, completion: Continuation<*>?) : this(trip)

    override suspend fun invoke(scope: CoroutineScope) = deleteTrip(trip)
}

class SplitTripJob(private val trip: ActTrip) : suspend (CoroutineScope) -> Unit {
    constructor(trip: ActTrip, completion: Continuation<*>?) : this(trip)

    override suspend fun invoke(scope: CoroutineScope) = trip.splitTrip()
}

class MergeTripsCoroutine(private val trip: ActTrip, private val from: RecTrip, private val to: RecTrip) :
    suspend (CoroutineScope) -> Unit {
    constructor(trip: ActTrip, from: RecTrip, to: RecTrip, completion: Continuation<*>?) : this(trip, from, to)

    override suspend fun invoke(scope: CoroutineScope) = mergeTrips(trip, from, to)
}
