/*
 * Sets up the reminder list after DB.runInDbScope returns, attaching a paged adapter whose item
 * clicks open the reminder editor, then launches two collectors tied to the activity lifecycle.
 */
package app.reminder.list

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import app.reminder.ServiceReminder
import com.pelderex.vespasnoop.repos.db.DB
import com.pelderex.vespasnoop.ui.reminder.ActReminderList
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

suspend fun LoadRemindersJob(list: ActReminderList) {
    list.setProgressBarAbsolute(true)
    // The progress bar is shown only while this suspending call runs.
    DB.runInDbScope()
    list.setProgressBarAbsolute(false)
    val recyclerView = list.binding!!.resultsList
    recyclerView.layoutManager = LinearLayoutManager(null)
    list.binding!!.resultsList.adapter = ReminderAdapter(ReminderAdapter.DIFF_CALLBACK).apply {
        listener = {
            list.showReminderEditor(it as ServiceReminder?)
        }
    }
    // Launched so this function can return while collection runs in the lifecycle scope;
    // collectLatest cancels handling of an older value when a newer one arrives.
    list.lifecycleScope.launch {
        val adapter = list.binding!!.resultsList.adapter as PagingDataAdapter<*, *>?
        val flow = adapter?.loadStateFlow
        flow?.collectLatest(EmptyStateUpdater(list, null) as suspend (CombinedLoadStates) -> Unit)
    }
    list.lifecycleScope.launch {
        (list.viewModel.searchResults as kotlinx.coroutines.flow.Flow<PagingData<Any>>).collectLatest { pagingData ->
            (list.binding!!.resultsList.adapter as ReminderAdapter?)?.submitData(pagingData)
        }
    }
}
