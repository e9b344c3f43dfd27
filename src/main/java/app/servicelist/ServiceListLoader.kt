/*
 * Prepares the service list screen. A progress bar is shown while DB.runInDbScope suspends, then
 * the list gets a linear layout manager and a ServiceAdapter whose item clicks open the service
 * editor. Two collectors then run on the activity's lifecycle scope.
 */
package app.servicelist

import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.MultiAdapter
import app.reminder.ServiceLogEntry
import com.pelderex.vespasnoop.repos.db.DB
import com.pelderex.vespasnoop.ui.service.ActServiceList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class ServiceListLoader constructor(private val list: ActServiceList) {
    suspend fun CoroutineScope.invoke() {
        list.setProgressBarAbsolute(true)
        DB.runInDbScope()
        list.setProgressBarAbsolute(false)
        list.binding!!.resultsList.setLayoutManager(LinearLayoutManager(list))
        list.binding!!.resultsList.setAdapter(ServiceAdapter(ServiceAdapter.DIFF_CALLBACK).also {
            it.itemClickListener = { item ->
                ServiceDialogs.showServiceEditor(list.supportFragmentManager, list, item as ServiceLogEntry?, MultiAdapter(20, list))
            }
        })
        // Load states go to ListVisibilityUpdater; collectLatest drops work for an older state as
        // soon as a newer one arrives.
        list.lifecycleScope.launch {
            (list.binding!!.resultsList.getAdapter() as PagingDataAdapter<*, *>?)?.loadStateFlow?.collectLatest(ListVisibilityUpdater(list, null) as suspend (CombinedLoadStates) -> Unit)
        }
        // submitData suspends while a generation is shown, and collectLatest cancels it when the
        // view model emits new paging data.
        list.lifecycleScope.launch {
            (list.viewModel.visibleItems as kotlinx.coroutines.flow.Flow<PagingData<Any>>).collectLatest { pagingData ->
                (list.binding!!.resultsList.getAdapter() as ServiceAdapter?)?.submitData(pagingData)
            }
        }
    }
}
