package app.trips

import androidx.paging.CombinedLoadStates
import androidx.recyclerview.widget.RecyclerView
import bindings.TripsBinding
import com.pelderex.vespasnoop.ui.trips.ActTrips
import kotlinx.coroutines.CoroutineScope

/*
 * The trip list (ActTrips) under the names its set-up and search jobs use: the list view, the row
 * handler, the empty-state collector and the scroll to the top after a search.
 */

/** The list of trips (resultsList); ActTrips sets its binding in onCreate, before these jobs run. */
val TripsBinding?.recycler: RecyclerView get() = this!!.resultsList

/** A tap on a row opens the trip (kind 0). */
fun TripsActionHandler(trips: ActTrips) = TripsActionHandler(trips, 0)

/** Shows the empty state or the list after each load, as a collector of the load states. */
@Suppress("UNCHECKED_CAST")
fun TripsEmptyStateUpdater(trips: ActTrips) = TripsEmptyStateUpdater(trips, null) as suspend (CombinedLoadStates) -> Unit

/** After a new search the list goes back to its top. */
@Suppress("UNCHECKED_CAST")
fun TripsSearchUpdater(trips: ActTrips) = TripsScrollToTop(trips, null) as suspend CoroutineScope.() -> Unit
