package app.records2

import app.flow.LoadParams
import app.flow.PageLoader
import app.flow.PageResult
import com.pelderex.vespasnoop.repos.db.DB
import kotlinx.coroutines.withContext

class ListPager private constructor(
    private val fixedList: Boolean,
    val data: List<*>?
) : PageLoader()
{
    /**
     * Passed to LoadServicesJob and read on each load.
     */
    var type: String? = null

    /**
     * Pages from the database.
     */
    constructor() : this(false, null)

    /**
     * Serves the given list as a single page. A null list gives an empty page.
     */
    constructor(data: List<*>?) : this(true, data)

    override suspend fun load(params: LoadParams): PageResult
    {
        val offset = params.key() ?: 0L
        val results = when
        {
            // a fixed list is handed out in one page
            fixedList -> return PageResult((data ?: ArrayList<ListRecordField>()) as List<ListRecordField>, null)
            else ->
            {
                DB._assertNotDbThread()
                withContext(DB.dispatcher) {
                    LoadServicesJob(offset, params.limit, type)
                } as List<ListRecordField>
            }
        }
        val results2 = when
        {
            // The next key is offset plus rows returned, e.g. 40 + 20 = 60. An empty page ends
            // paging.
            !results.isNullOrEmpty() -> offset + results.size
            else -> null
        }
        return PageResult(results, results2)
    }
}
