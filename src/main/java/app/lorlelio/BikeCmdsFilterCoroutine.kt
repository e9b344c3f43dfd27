/*
 * Feeds each paging update from the bike command screen's scan state into the PairDeviceAdapter on
 * its entity list, suspending until collection is cancelled.
 */
package app.lorlelio

import androidx.paging.PagingData
import androidx.recyclerview.widget.RecyclerView
import com.pelderex.vespasnoop.ui.prefs.ActPrefsBikeCmds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class BikeCmdsFilterCoroutine(private val cmds: ActPrefsBikeCmds) {
    suspend operator fun invoke(scope: CoroutineScope) {
        cmds.scanState.statusFlow.collectLatest { state ->
            val stateUpdate = state as PagingData<Any>
            // Without an attached adapter, the update is simply dropped.
            val adapter: PairDeviceAdapter? =
                (cmds.binding.entityList as RecyclerView).adapter as PairDeviceAdapter?
            if (adapter != null) {
                adapter.submitData(stateUpdate)
            }
        }
    }
}
