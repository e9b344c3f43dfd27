/*
 * Loads trips on the database dispatcher, keeps only those that overlap the date window when date
 * filtering is on, sorts them with SortOrder.descending(), and hands them with the given cells to
 * a SpeedGraphDialog. Without a date filter the window spans every Long value and no "Collecting"
 * status is shown. An empty result opens the graph dialog at once. Otherwise a StepProgressUpdater
 * runs over the sorted list in the lifecycle scope.
 */
package app.trips

import androidx.lifecycle.lifecycleScope
import app.metrics.SpeedGraphDialog
import app.model.DeviceCacheEntry
import app.metrics.StepProgressUpdater
import app.records2.TripQueryJob
import com.pelderex.vespasnoop.repos.db.DB
import com.pelderex.vespasnoop.ui.trips.ActTrips
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun ActTrips.filterTrips(cells: List<*>)
{
    // When filtering is off, the bounds widen to the Long extremes, and dateFrom == Long.MIN_VALUE
    // then serves as the "no filter" test below. An enabled filter whose dateFrom is itself
    // MIN_VALUE behaves the same way.
    val dateFrom = if(this.filterState.dateFilterEnabled) this.filterState.dateFrom else Long.MIN_VALUE
    val dateTo = if(this.filterState.dateFilterEnabled) this.filterState.dateTo else Long.MAX_VALUE

    if(dateFrom != Long.MIN_VALUE)
        this.showStatusDialog("Collecting", null)

    DB.ensureOpen()
    val trips = withContext(DB.dispatcher, TripQueryJob(100, if(dateFrom != Long.MIN_VALUE) 3 else 1, 0L))
    val sortedCandidates =
        when
        {
            // Overlap test: a trip is kept if it starts no later than dateTo and ends no earlier
            // than dateFrom. A missing first or last timestamp defaults so the check fails.
            // Example: with window 100..200, a trip 150..300 is kept and a trip 50..90 is dropped.
            dateFrom != Long.MIN_VALUE -> trips.filter { t -> ((t.bikeFirst?.timestamp ?: Long.MAX_VALUE) <= dateTo) && ((t.bikeLast?.timestamp ?: Long.MIN_VALUE) >= dateFrom) }
            else -> trips
        }.sortedWith(SortOrder.descending())

    // Runs on both paths, including when no "Collecting" status was shown.
    this.showStatusDialog(null, null)
    val interval = if(cells.size == 1) 10 else 5
    val callbackInstance = SpeedGraphDialog(DeviceCacheEntry.listOf(cells), this, interval, dateFrom, dateTo, null)

    // With nothing to step through, the dialog is shown directly with true.
    if(sortedCandidates.isEmpty())
        callbackInstance.showGraphDialog(true)
    else
        this.lifecycleScope.launch(block = StepProgressUpdater(sortedCandidates, callbackInstance))
}
