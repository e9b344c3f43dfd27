/*
 * Serves one of two lists to a paging view depending on type. Type 0 pages trips from TripStore on
 * DB.dispatcher, using the row offset as the key. Any other type returns the saved notification
 * filters as a single page. Only offset 0 gets the filters, sorted by package name, then extra
 * title, then extra text.
 */
package app.records2

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.pelderex.vespasnoop.repos.db.DB
import com.pelderex.vespasnoop.tools.NotiFilter
import kotlinx.coroutines.withContext
import app.util.AppSettings

/**
 * 0 selects trips, and every other value selects notification filters.
 */
class RecordPager(val type: Int) : PagingSource<Long, Any>()
{
    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, Any>
    {
        val offset: Long = params.key ?: 0
        var results = when (type)
        {
            // Loads the next loadSize trips starting at offset.
            0 -> withContext(DB.dispatcher) { TripStore.instance.loadRange(offset, params.loadSize, 45) }

            else ->
            {
                // noti names loader; grab all at once, just once (offset 0)
                val notiNames = when (offset != 0L)
                {
                    // The filter page sets no next key, so a non-zero offset can only come from
                    // outside this source. It gets an empty page.
                    true -> emptyList<NotiFilter>()
                    false -> (AppSettings.notiFilters as List<NotiFilter>).sortedWith(compareBy({ it.packageName }, { it.extraTitle }, { it.extraText }))
                }
                return LoadResult.Page(notiNames, null, null)
            }
        }

        val results2 = when
        {
            // As with other offset keys, 50 rows at offset 100 give 150, and no rows end paging.
            !results.isNullOrEmpty() -> offset + results.size
            else -> null
        }
        return LoadResult.Page(results, null, results2)
    }

    /** A refresh starts again from the first page. */
    override fun getRefreshKey(state: PagingState<Long, Any>): Long? = null
}
