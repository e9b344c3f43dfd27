package app.lorlelio

import app.flow.ListItemUpdate
import app.flow.PagingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.pelderex.vespasnoop.ui.prefs.ActPrefsBikeCmds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class BikeCmdsFilterCoroutine(private val cmds: ActPrefsBikeCmds) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // collectLatest cancels an unfinished page hand-off when a newer state arrives; states
        // that arrive before an adapter is set are dropped.
        cmds.scanState.items.collectLatest { state ->
            val stateUpdate = state as ListItemUpdate
            val adapter: PagingAdapter? =
                (cmds.binding.recycler as RecyclerView).adapter as BikeCmdAdapter?
            if (adapter != null) {
                adapter.collectPage(stateUpdate)
            }
        }
    }
}
