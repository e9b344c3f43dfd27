/*
 * Supplies reminders to a paging list one page at a time, with each key being a row offset. Each
 * load reads the current filter and priority, fetches that slice through ReminderRepo on
 * DB.dispatcher, then orders it with the comparator chain. Sorting applies only within a page, not
 * across pages.
 */
package app.records2

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.reminder.ServiceReminder
import com.pelderex.vespasnoop.repos.db.DB
import kotlinx.coroutines.withContext

class FilteredRecordsLoader : PagingSource<Long, Any>()
{
    var filter: String? = null
    var priority = false
    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, Any>
    {
        val offset = params.key ?: 0L
        val limit = params.loadSize

        @Suppress("UNCHECKED_CAST")
        val reminders = withContext(DB.dispatcher) { ReminderRepo.loadReminders(offset, limit, filter, priority, false) } as List<ServiceReminder>

        // Comparators are applied in turn, so each later one only breaks ties left by the ones
        // before it.
        val results = reminders.sortedWith(compareBy(TripFieldSelector.NEGATED_CHECK, TripFieldSelector.TRIP_COUNT, TripFieldSelector.TRIP_FIELD, TripFieldSelector.NEGATED_FLAG, TripFieldSelector.TRIP_NAME_LOWER, TripFieldSelector.TRIP_HEADER))

        // The next key is the offset past this page. Offset 40 with 20 rows gives 60, and an empty
        // page ends paging.
        return LoadResult.Page(results, null, if (results.isEmpty()) null else offset + results.size)
    }

    /** A refresh starts again from the first page. */
    override fun getRefreshKey(state: PagingState<Long, Any>): Long? = null
}
