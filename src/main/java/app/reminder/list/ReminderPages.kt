package app.reminder.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.records2.FilteredRecordsLoader
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest

/**
 * Pages of reminders for the current search state (query, priority flag). A new state replaces
 * the pager of the previous one.
 */
@OptIn(ExperimentalCoroutinesApi::class)
fun reminderPages(viewModel: ReminderListViewModel): Flow<PagingData<Any>> =
    (viewModel.searchState as LiveData<Pair<String, Boolean>>).asFlow().flatMapLatest { state ->
        Pager<Long, Any>(PagingConfig(20)) {
            FilteredRecordsLoader().apply {
                filter = state.first
                priority = state.second
            }
        }.flow
    }.cachedIn(viewModel.viewModelScope)
