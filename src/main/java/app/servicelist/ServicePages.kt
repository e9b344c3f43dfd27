package app.servicelist

import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.records2.ListPager
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest

/**
 * Pages of service log entries matching the current search text. A new text replaces the pager
 * of the previous one.
 */
@OptIn(ExperimentalCoroutinesApi::class)
fun servicePages(viewModel: ListViewModel): Flow<PagingData<Any>> =
    (viewModel.message as LiveData<String>).asFlow().flatMapLatest { query ->
        Pager<Long, Any>(PagingConfig(20)) {
            ListPager().apply { type = query }
        }.flow
    }.cachedIn(viewModel.viewModelScope)
