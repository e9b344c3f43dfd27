/*
 * Updates the ActTrips screen on every paging load-state emission. It first drives the progress
 * bar from a combined loading flag, then sets the visibility of the results panel, empty text and
 * filter button from the adapter's item count. As with the other load-state listeners, invoke
 * builds a fresh copy via create and runs it synchronously, returning Unit.
 */
package app.trips;

import app.util.AppSettings;

import androidx.paging.CombinedLoadStates;
import androidx.paging.LoadState;
import androidx.paging.PagingDataAdapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelderex.vespasnoop.repos.entities.RecTrip;
import com.pelderex.vespasnoop.ui.trips.ActTrips;
import com.pelderex.vespasnoop.widgets.MyMaterialButton;
import com.pelderex.vespasnoop.widgets.MyTextView;

import java.util.ArrayList;

public final class TripsEmptyStateUpdater extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
	public Object state;
	public final ActTrips trips;
	
	public TripsEmptyStateUpdater(final ActTrips trips,
	                              final kotlin.coroutines.Continuation $completion) {
		super(2, $completion);
		this.trips = trips;
	}
	
	@Override public final kotlin.coroutines.Continuation create(final Object state, final kotlin.coroutines.Continuation $completion) {
		final TripsEmptyStateUpdater updater = new TripsEmptyStateUpdater(trips, $completion);
		updater.state = state;
		return updater;
	}
	
	@Override public final Object invoke(final Object state, final Object $completion) {
		final CombinedLoadStates loadStates = (CombinedLoadStates) state;
		final TripsEmptyStateUpdater updater = (TripsEmptyStateUpdater) create(loadStates, (kotlin.coroutines.Continuation) $completion);
		final kotlin.Unit unit = kotlin.Unit.INSTANCE;
		updater.invokeSuspend(unit);
		return unit;
	}
	
	@Override
	public final Object invokeSuspend(Object $result) {
		kotlin.ResultKt.throwOnFailure($result);
		final CombinedLoadStates state = (CombinedLoadStates) this.state;
		final LoadState.Loading loading = LoadState.Loading.INSTANCE;
		// Loading counts if any of the three load states refresh, append or prepend is Loading.
		final boolean isLoading =
				kotlin.jvm.internal.Intrinsics.areEqual(state.getRefresh(), loading)
				|| kotlin.jvm.internal.Intrinsics.areEqual(state.getAppend(), loading)
				|| kotlin.jvm.internal.Intrinsics.areEqual(state.getPrepend(), loading);
		trips.setProgressBarAbsolute(isLoading);
		
		// Without an adapter only the progress bar is updated; the visibility of the three views
		// is left as it was.
		final PagingDataAdapter adapter = (TripsAdapter) ((RecyclerView) trips.getBinding().resultsList).getAdapter();
		if (adapter != null) {
			final ActTrips trips = this.trips;
			// The empty text shows only once loading is over and no items exist, placeholders
			// included.
			final boolean showEmpty = !isLoading && adapter.getItemCount() == 0;
			// The action button stays visible for an empty list or a list holding only a sample trip
			boolean showButton = true;
			// Examples: while loading, or with recordTrip set, the button is hidden. With two
			// items it is hidden. With one item it stays only if that trip is flagged sample.
			if (!isLoading && !AppSettings.recordTrip) {
				if (adapter.getItemCount() != 0) {
					if (adapter.getItemCount() == 1) {
						// The snapshot holds the items of all loaded pages with the placeholder
						// counts before index 0 is read.
						if (!((RecTrip) adapter.snapshot().get(0)).extras.sample) {
							showButton = false;
						}
					} else {
						showButton = false;
					}
				}
			} else {
				// Either loading or recordTrip being set hides the button.
				showButton = false;
			}
			
			((LinearLayout) trips.getBinding().resultsPanel).setVisibility(
					(!showEmpty && !showButton) ? View.GONE : View.VISIBLE);
			((MyTextView) trips.getBinding().emptyText).setVisibility(
					showEmpty ? View.VISIBLE : View.GONE);
			((MyMaterialButton) trips.getBinding().filterButton).setVisibility(
					showButton ? View.VISIBLE : View.GONE);
		}
		
		return kotlin.Unit.INSTANCE;
	}
}
