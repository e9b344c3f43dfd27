/*
 * Waits 100 ms, lowercases the text (null becomes empty), and acts only when it differs from the
 * stored query: it stores it, refreshes the paging adapter, and launches TripsSearchUpdater,
 * keeping that job in searchJob.
 */
package app.trips

import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.pelderex.vespasnoop.ui.trips.ActTrips
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun ActTrips.searchDebounce(s: String?)
{
    // delay is cancellable, so if the calling coroutine is cancelled during the wait, nothing
    // below runs.
    delay(100)

    val query = s?.lowercase() ?: ""

    // A repeat of the same lowercased text, such as "Trip" after "trip", triggers no refresh and
    // no new job.
    if(this.filterState.query.value != query)
    {
        this.filterState.query.value = query
        val adapter = (this.binding.recycler as RecyclerView).adapter as PagingDataAdapter<*, *>?
        adapter?.refresh()
        this.searchJob = this.lifecycleScope.launch(block = TripsSearchUpdater(this))
    }
}
