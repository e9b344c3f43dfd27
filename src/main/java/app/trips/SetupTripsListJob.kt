/*
 * Prepares the trip list. It shows the absolute progress bar while DB.runInDbScope suspends, then
 * installs a vertical layout manager and a TripsAdapter. After that it starts two collectors tied
 * to the lifecycle scope: one passes adapter load states to TripsEmptyStateUpdater, and the other
 * submits each PagingData from filterState.tripsFlow. Both read the adapter back from the
 * recycler, so they rely on it being set first.
 */
package app.trips

import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingDataAdapter
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelderex.vespasnoop.repos.db.DB
import com.pelderex.vespasnoop.ui.trips.ActTrips
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal suspend fun ActTrips.setupTripsList()
{
    this.setProgressBarAbsolute(true)
    DB.runInDbScope()
    this.setProgressBarAbsolute(false)
    (this.binding.recycler as RecyclerView).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    (this.binding.recycler as RecyclerView).adapter = TripsAdapter(TripsActionHandler(this))

    this.lifecycleScope.launch()
    {
        // If the recycler has no paging adapter, the safe calls skip collection and the coroutine
        // ends.
        val adapter = (this@setupTripsList.binding.recycler as RecyclerView).adapter as PagingDataAdapter<*, *>?
        adapter?.loadStateFlow?.collectLatest(TripsEmptyStateUpdater(this@setupTripsList))
    }

    this.lifecycleScope.launch()
    {
        // collectLatest cancels an unfinished submitData when newer PagingData arrives, so only
        // the latest list is shown.
        this@setupTripsList.filterState.tripsFlow.collectLatest()
        { items ->
            val recycler = this@setupTripsList.binding.recycler as RecyclerView
            val tripsAdapter = recycler.adapter as TripsAdapter?
            tripsAdapter?.submitData(items as PagingData<Any>)
        }
    }
}
