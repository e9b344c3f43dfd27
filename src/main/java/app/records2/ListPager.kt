/*
 * Works as a paging source in two modes chosen by the constructor. With a fixed list, the whole
 * list is handed out as one final page. Otherwise, each load runs LoadServicesJob on DB.dispatcher
 * with the offset, load size and current type. Keys are row offsets and advance by the number of
 * rows returned.
 */
package app.records2

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.backup.DbOps
import com.pelderex.vespasnoop.repos.db.DB
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class ListPager private constructor(
    private val fixedList: Boolean,
    val data: List<*>?
) : PagingSource<Long, Any>()
{
    /**
     * Read on every database load, so a change takes effect from the next page request.
     */
    var type: String? = null

    constructor() : this(false, null)

    /**
     * A null list is served as an empty page.
     */
    constructor(data: List<*>?) : this(true, data)

    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, Any>
    {
        val offset = params.key ?: 0L
        val results = when
        {
            // a fixed list is handed out in one page
            fixedList -> return LoadResult.Page((data ?: ArrayList<Any>()) as List<Any>, null, null)
            else ->
            {
                // Checked before the switch to DB.dispatcher.
                DbOps.assertNotDbThread()
                withContext(DB.dispatcher,
                    LoadServicesJob(offset, params.loadSize, type, null) as suspend CoroutineScope.() -> Any?
                ) as List<Any>
            }
        }
        val results2 = when
        {
            // Offset 0 with 30 rows gives next key 30. A null or empty result sets no next key,
            // which ends paging.
            !results.isNullOrEmpty() -> offset + results.size
            else -> null
        }
        return LoadResult.Page(results, null, results2)
    }

    /** A refresh starts again from the first page. */
    override fun getRefreshKey(state: PagingState<Long, Any>): Long? = null
}
