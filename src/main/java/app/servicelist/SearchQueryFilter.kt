/*
 * Applies a search query after a 100 ms pause. The query is lowercased, with null becoming empty,
 * and only when it differs from the view model's message is it stored there. The list's paging
 * adapter is then refreshed and a scroll-to-top is launched, kept as searchJob.
 */
package app.servicelist

import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingDataAdapter
import com.pelderex.vespasnoop.ui.service.ActServiceList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale

internal class SearchQueryFilter constructor(private val query: String?, private val list: ActServiceList) {
    suspend fun CoroutineScope.invoke() {
        // delay is cancellable, so a run cancelled during the pause stops before touching the
        // list.
        delay(100L)
        var q = query
        q = if (q != null) q.lowercase(Locale.ROOT) else ""
        if (list.viewModel.message.value != q) {
            list.viewModel.message.value = q
            (list.binding!!.resultsList.adapter as PagingDataAdapter<*, *>?)?.refresh()
            list.searchJob = list.lifecycleScope.launch(block = ScrollToTopAction(list, null) as suspend CoroutineScope.() -> Unit)
        }
    }
}
