package app.records2

import app.flow.LoadParams
import app.flow.PageLoader
import app.flow.PageResult

class FilteredRecordsLoader : PageLoader()
{
    var filter: String? = null
    var priority = false
    override suspend fun load(params: LoadParams): PageResult
    {
        val offset = params.key() ?: 0L
        val limit = params.limit

        val reminders = ReminderRepo.queryReminders(offset, limit, filter, priority)

        // Sorting covers only this page, so the order across pages comes from the query.
        val results = reminders.sortedWith(compareBy(BY_DUE, BY_DUE_TIME, BY_DUE_ODO, BY_TYPE, BY_NAME, BY_ID))

        // An empty page ends paging. Otherwise the key advances by the rows returned.
        return PageResult(results, postKey = if (results.isEmpty()) null else offset + results.size)
    }
}
