/*
 * Holds the trips screen's filter settings and a flow of paged trips narrowed by the search query.
 * Pages come from a Pager fed by EMPTY_SUPPLIER and cached in the view model's scope. Each new
 * page set or query value re-runs TripFilterRunner on the latest pair.
 */
package app.trips;

import androidx.paging.CachedPagingDataKt;
import androidx.paging.PagingConfig;

public final class TripsViewModel extends androidx.lifecycle.ViewModel {
	public boolean includeHidden;
	public boolean dateFilterEnabled;
	/**
	 * MIN_VALUE and MAX_VALUE together stand for an unrestricted date range.
	 */
	public long dateFrom = Long.MIN_VALUE;
	public long dateTo = Long.MAX_VALUE;
	/**
	 * The query starts empty, so the name filter keeps every trip until text is entered.
	 */
	public final androidx.lifecycle.MutableLiveData<String> query = new androidx.lifecycle.MutableLiveData("");
	public final kotlinx.coroutines.flow.Flow tripsFlow;
	
	public TripsViewModel() {
		PagingConfig config = new PagingConfig(20, 5, true, 60);
		TripDefaultSupplier supplier = TripDefaultSupplier.EMPTY_SUPPLIER;
		androidx.paging.Pager pager = new androidx.paging.Pager(config, null, supplier);
		kotlinx.coroutines.CoroutineScope scope = androidx.lifecycle.ViewModelKt.getViewModelScope(this);
		// Caching before combine lets a query change refilter pages already loaded.
		kotlinx.coroutines.flow.Flow pages = CachedPagingDataKt.cachedIn(pager.getFlow(), scope);
		kotlinx.coroutines.flow.Flow queries = androidx.lifecycle.FlowLiveDataConversions.asFlow(query);
		TripFilterRunner runner = new TripFilterRunner(3, null);
		tripsFlow = kotlinx.coroutines.flow.FlowKt.combine(pages, queries, runner);
	}
}
