package app.lorlelio

import com.pelderex.vespasnoop.ui.prefs.ActPrefsBikeCmds
import kotlinx.coroutines.flow.collectLatest

internal class CollectCmdsCoroutine(private val parent: ActPrefsBikeCmds) {
    /**
     * collectLatest cancels an unfinished submission when newer paging data arrives.
     */
    suspend operator fun invoke() {parent.viewModel.flow.collectLatest{RefreshAdapterCoroutine(parent).loop(it)}}
}
