/*
 * Collects the scan state's trips flow and passes each PagingData to RefreshAdapterCoroutine;
 * collectLatest cancels a still-running submission when newer data arrives.
 */
package app.lorlelio

import com.pelderex.vespasnoop.ui.prefs.ActPrefsBikeCmds
import androidx.paging.PagingData
import app.evnotia.RiderEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal class CollectCmdsCoroutine(private val parent: ActPrefsBikeCmds) {
    suspend operator fun invoke() {(parent.scanState.tripsFlow as Flow<PagingData<RiderEntry>>).collectLatest{RefreshAdapterCoroutine(parent).loop(it)}}
}
