/*
 * Submits one PagingData to the parent list's BikeCmdAdapter, and does nothing when the list has
 * no adapter.
 */
package app.lorlelio

import androidx.paging.PagingData
import app.evnotia.RiderEntry
import com.pelderex.vespasnoop.ui.prefs.ActPrefsBikeCmds

internal class RefreshAdapterCoroutine(private val parent: ActPrefsBikeCmds) {
    suspend fun loop(update: PagingData<RiderEntry>) {(parent.binding.list.adapter as BikeCmdAdapter?)?.submitData(update as PagingData<Any>)}
}
