/*
 * Exposes a paged trip flow built by a Pager fed by LIST_SUPPLIER. The flow is cached in the view
 * model's scope, so collectors share the pages already loaded.
 */
package app.trips;

import androidx.paging.CachedPagingDataKt;
import androidx.paging.PagingConfig;

public final class TripsStateViewModel extends androidx.lifecycle.ViewModel {
	public final kotlinx.coroutines.flow.Flow state;
	
	public TripsStateViewModel() {
		// Page size 20, prefetch distance 5, placeholders on, initial load 60 items.
		PagingConfig config = new PagingConfig(20, 5, true, 60);
		TripDefaultSupplier supplier = TripDefaultSupplier.LIST_SUPPLIER;
		androidx.paging.Pager pager = new androidx.paging.Pager(config, null, supplier);
		kotlinx.coroutines.CoroutineScope scope = androidx.lifecycle.ViewModelKt.getViewModelScope(this);
		state = CachedPagingDataKt.cachedIn(pager.getFlow(), scope);
	}
}
