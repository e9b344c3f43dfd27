/*
 * Builds two paging flows. tripsFlow draws its sources from StateFactory.DEFAULT_INSTANCE, and
 * statusFlow draws them from a SwitchedSupplier given this view model. Each is cached in
 * viewModelScope, so collectors share one upstream that lasts until the view model is cleared.
 */
package app.lorlelio;

import androidx.lifecycle.ViewModel;
import androidx.paging.CachedPagingDataKt;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;

import app.core.SwitchedSupplier;

import java.util.ArrayList;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;

public final class CalcViewModel extends ViewModel {
    public final Flow statusFlow;
    public final Flow tripsFlow;

    public ArrayList pendingItems;
    public boolean busy;
    public Integer selectedId;
    public Boolean pendingFlag;

    public CalcViewModel() {
        // Integer.MAX_VALUE for page size, prefetch distance and initial load size asks each
        // source for everything in one load; placeholders are enabled.
        PagingConfig config = new PagingConfig(
                Integer.MAX_VALUE,
                Integer.MAX_VALUE,
                true,
                Integer.MAX_VALUE
        );
        StateFactory factory = StateFactory.DEFAULT_INSTANCE;
        // A null initial key lets the paging source pick where to start.
        Pager pager = new Pager(config, null, factory);
        CoroutineScope scope = androidx.lifecycle.ViewModelKt.getViewModelScope(this);
        this.tripsFlow = CachedPagingDataKt.cachedIn(
                pager.getFlow(),
                scope
        );

        PagingConfig statusConfig = new PagingConfig(
                Integer.MAX_VALUE,
                Integer.MAX_VALUE,
                true,
                Integer.MAX_VALUE
        );
        SwitchedSupplier callback = new SwitchedSupplier(
                22,
                this
        );
        Pager statusPager = new Pager(statusConfig, null, callback);
        CoroutineScope statusScope = androidx.lifecycle.ViewModelKt.getViewModelScope(this);
        this.statusFlow = CachedPagingDataKt.cachedIn(
                statusPager.getFlow(),
                statusScope
        );
        // Created in the constructor, so it is non-null from construction onward unless
        // reassigned.
        this.pendingItems = new ArrayList<>();
    }
}
