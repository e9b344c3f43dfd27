/*
 * Builds the paging flow in the constructor and caches it in viewModelScope, so collectors share
 * loaded pages until the view model is cleared.
 */
package app.lorlelio;

import androidx.lifecycle.ViewModel;
import androidx.paging.CachedPagingDataKt;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;

/**
 * Holds one pager over the notification filters and exposes it as flowState.
 */
public final class FlowViewModel extends ViewModel {
    public final Flow flowState;

    public FlowViewModel() {
        // Positional arguments: pageSize 5, prefetchDistance 20, enablePlaceholders true,
        // initialLoadSize 3.
        PagingConfig flowConfig = new PagingConfig(5, 20, true, 3);
        StateFactory debugFlags = StateFactory.RECORD_INSTANCE;
        Pager pager = new Pager(flowConfig, null, debugFlags);
        CoroutineScope scope = androidx.lifecycle.ViewModelKt.getViewModelScope(this);
        this.flowState = CachedPagingDataKt.cachedIn(pager.getFlow(), scope);
    }
}
