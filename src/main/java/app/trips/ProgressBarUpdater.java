/*
 * Shows or hides the progressBar inside one view, following paging load states. invoke casts the
 * emitted CombinedLoadStates and calls create, which makes a fresh instance holding them in l$0.
 * That instance's invokeSuspend then runs at once and returns Unit.
 */
package app.trips;

import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

import com.pelderex.vespasnoop.R;

public final class ProgressBarUpdater extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
	public Object l$0;
	public final View view;
	
	public ProgressBarUpdater(final View view, final kotlin.coroutines.Continuation $completion) {
		super(2, $completion);
		this.view = view;
	}
	
	/**
	 * Every emission gets its own instance, so l$0 of one run is never overwritten by another.
	 */
	@Override public final kotlin.coroutines.Continuation create(final Object obj, final kotlin.coroutines.Continuation $completion) {
		final ProgressBarUpdater updater = new ProgressBarUpdater(view, $completion);
		updater.l$0 = obj;
		return updater;
	}
	
	@Override public final Object invoke(final Object loadState, final Object $completion) {
		final androidx.paging.CombinedLoadStates loadStates = (androidx.paging.CombinedLoadStates) loadState;
		final ProgressBarUpdater updater = (ProgressBarUpdater) create(loadStates, (kotlin.coroutines.Continuation) $completion);
		final kotlin.Unit unit = kotlin.Unit.INSTANCE;
		// invokeSuspend never suspends, so its return value is dropped and Unit is returned
		// directly.
		updater.invokeSuspend(unit);
		return unit;
	}
	
	@Override
	public final Object invokeSuspend(Object $result) {
		kotlin.ResultKt.throwOnFailure($result);
		final androidx.paging.CombinedLoadStates loadState = (androidx.paging.CombinedLoadStates) l$0;
		// If the view holds no progressBar, the states are ignored and nothing changes.
		ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) view.findViewById(R.id.progressBar);
		if (progressBar != null) {
			final androidx.paging.LoadState.Loading loading = androidx.paging.LoadState.Loading.INSTANCE;
			// The bar is hidden only when none of the three load states is Loading.
			if (!kotlin.jvm.internal.Intrinsics.areEqual(loadState.getRefresh(), loading)
			    && !kotlin.jvm.internal.Intrinsics.areEqual(loadState.getAppend(), loading)
			    && !kotlin.jvm.internal.Intrinsics.areEqual(loadState.getPrepend(), loading)) {
				// hide() posts its work, so the visibility set on the next line takes effect first.
				// When showing, the order is reversed.
				progressBar.hide();
				progressBar.setVisibility(View.GONE);
			} else {
				// With any of refresh, append or prepend Loading, the bar is forced visible before
				// show() is called.
				progressBar.setVisibility(View.VISIBLE);
				progressBar.show();
			}
		}
		return kotlin.Unit.INSTANCE;
	}
}
