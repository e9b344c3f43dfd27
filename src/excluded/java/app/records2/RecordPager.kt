package app.records2

import app.lorlelio.NOTI_EXTRA
import app.lorlelio.NOTI_NAME
import app.lorlelio.NOTI_VAL
import app.flow.LoadParams
import app.flow.PageLoader
import app.flow.PageResult
import app.util.AppSettings

class RecordPager(val type: Int) : PageLoader()
{
    override suspend fun load(params: LoadParams): PageResult
    {
        val offset: Long = params.key() ?: 0
        var results = when (type)
        {
            // Type 0 pages trips. Any other type serves notification filters.
            0 -> TripStore.fetchTrips(offset, params.limit, 45)

            else ->
            {
                // noti names loader; grab all at once, just once (offset 0)
                val notiNames = when (offset != 0L)
                {
                    true -> emptyList<NotiEntry>()
                    // Sorted by name, then value, then extra.
                    false -> AppSettings.notiFilters.sortedWith(compareBy(NOTI_NAME, NOTI_VAL, NOTI_EXTRA))
                }
                return PageResult(notiNames, null)
            }
        }

        val results2 = when
        {
            // The next key is offset plus rows returned. An empty page ends paging.
            !results.isNullOrEmpty() -> offset + results.size
            else -> null
        }
        return PageResult(results, results2)
    }
}
