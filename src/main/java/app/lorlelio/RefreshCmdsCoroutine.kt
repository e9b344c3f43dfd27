/*
 * Waits 50 ms, clears the parent's status job reference, prunes pending items against the current
 * status entries, and asks both paging adapters to reload.
 */
package app.lorlelio

import androidx.paging.PagingDataAdapter
import app.evnotia.EntryList
import app.evnotia.RiderEntry
import app.evnotia.StatusHelper
import com.pelderex.vespasnoop.ui.prefs.ActPrefsBikeCmds
import kotlinx.coroutines.delay

internal class RefreshCmdsCoroutine(private val parent: ActPrefsBikeCmds) {
    suspend operator fun invoke() {
        delay(50L)
        parent.statusJob = null
        // drop pending items whose mac matches one of the current entries
        (StatusHelper.state.value as EntryList?)?.entries?.let { entries ->
            for (entry in entries) {
                val viewModel = parent.scanState
                // Each pass replaces pendingItems with a fresh filtered ArrayList; with no state
                // or no entries the loop never runs and nothing is pruned.
                viewModel.pendingItems = ArrayList(viewModel.pendingItems.filterNot { (it as RiderEntry).mac == (entry as RiderEntry).mac })
            }
        }
        (parent.binding.list.adapter as PagingDataAdapter<*, *>?)?.refresh()
        (parent.binding.entityList.adapter as PagingDataAdapter<*, *>?)?.refresh()
    }
}
