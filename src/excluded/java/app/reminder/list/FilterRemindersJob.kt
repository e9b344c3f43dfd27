package app.reminder.list

import androidx.lifecycle.lifecycleScope
import app.flow.PagingAdapter
import com.pelderex.vespasnoop.ui.reminder.ActReminderList
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun FilterRemindersJob(s: String?, list: ActReminderList) {
    delay(100L)
    // Null input counts as an empty filter.
    val string = s?.lowercase() ?: ""
    // Only a changed filter refreshes and reloads; the pair's second value is kept.
    if (list.viewModel.filterState.value!!.first != string) {
        list.viewModel.filterState.value = Pair(string, list.viewModel.filterState.value!!.second)
        (list.binding!!.resultsList.adapter as PagingAdapter<*>?)?.refresh()
        list.loadJob = list.lifecycleScope.launch {
            list.load()
        }
    }
}
