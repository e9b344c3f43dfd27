/*
 * Waits 100 ms, then stores the lowercased search query and refreshes the paged results if the
 * query has changed.
 */
package app.reminder.list

import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingDataAdapter
import com.pelderex.vespasnoop.ui.reminder.ActReminderList
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun FilterRemindersJob(s: String?, list: ActReminderList) {
    delay(100L)
    val string = s?.lowercase() ?: ""
    val state = list.viewModel.searchState.value as Pair<*, *>
    // An unchanged query skips the refresh. A null query becomes an empty string, so clearing an
    // already empty search does nothing.
    if (state.first != string) {
        list.viewModel.searchState.value = Pair(string, state.second)
        (list.binding!!.resultsList.adapter as PagingDataAdapter<*, *>?)?.refresh()
        list.searchJob = list.lifecycleScope.launch(block = ScrollToTopAction(list, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
    }
}
