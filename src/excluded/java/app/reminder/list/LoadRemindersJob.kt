package app.reminder.list

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.flow.PagingAdapter
import com.pelderex.vespasnoop.repos.db.DB
import com.pelderex.vespasnoop.ui.reminder.ActReminderList
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

suspend fun LoadRemindersJob(list: ActReminderList) {
    list.setProgressBarAbsolute(true)
    // Progress bar covers only the time this call suspends.
    DB.logger.runInDbScope()
    list.setProgressBarAbsolute(false)
    val recyclerView = list.binding!!.resultsList
    recyclerView.layoutManager = LinearLayoutManager(null)
    list.binding!!.resultsList.adapter = ReminderAdapter(ReminderAdapter.REMINDER_DIFF).apply {
        listener = {
            launchViewerActivity(list, it.tripId.value, false)
        }
    }
    // Separate launches let both collections run at once without suspending this function.
    list.lifecycleScope.launch {
        val adapter = list.binding!!.resultsList.adapter as PagingAdapter<*>?
        val flow = adapter?.flow
        // collectLatest cancels handling of an older value when a newer one arrives.
        flow?.collectLatest {
            list.accept(it)
        }
    }
    list.lifecycleScope.launch {
        list.viewModel.updates.collectLatest { pagingData ->
            (list.binding!!.resultsList.adapter as ReminderAdapter?)?.collectPage(pagingData)
        }
    }
}
