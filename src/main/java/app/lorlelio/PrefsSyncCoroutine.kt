/*
 * Hands each StatusHelper update to a BikeMessageHandler; collectLatest cancels a handler still
 * running when a newer update arrives.
 */
package app.lorlelio

import app.evnotia.StatusHelper
import com.pelderex.vespasnoop.ui.prefs.ActPrefsBikeCmds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class PrefsSyncCoroutine(private val cmds: ActPrefsBikeCmds) {
    suspend operator fun invoke(scope: CoroutineScope) {
        StatusHelper.updates.collectLatest(BikeMessageHandler(cmds, null) as suspend (Any?) -> Unit)
    }
}
