/*
 * Handles each paging load-state update for the service list screen. create stores the incoming
 * CombinedLoadStates in states, and invokeSuspend reads it back. The list counts as loading when
 * refresh, append or prepend is Loading, and the activity's progress bar follows that flag. If the
 * results list has a PagingDataAdapter, the results panel and heading are then shown or hidden
 * together from the loading flag and the item count.
 */
package app.servicelist;

import androidx.paging.CombinedLoadStates;
import androidx.paging.LoadState;
import androidx.paging.PagingDataAdapter;
import app.ui.SearchViews;

import com.pelderex.vespasnoop.ui.service.ActServiceList;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ListVisibilityUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ActServiceList activity;
    public Object states;

    public ListVisibilityUpdater(ActServiceList actServiceList, Continuation continuation) {
        super(2, continuation);
        this.activity = actServiceList;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ListVisibilityUpdater listVisibilityUpdater = new ListVisibilityUpdater(this.activity, continuation);
        // Kept in a field because invokeSuspend receives only the resume result, not the states.
        listVisibilityUpdater.states = obj;
        return listVisibilityUpdater;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ListVisibilityUpdater) create((CombinedLoadStates) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean loading;
        ResultKt.throwOnFailure(obj);
        CombinedLoadStates loadStates = (CombinedLoadStates) this.states;
        LoadState refresh = loadStates.getRefresh();
        LoadState.Loading loadingState = LoadState.Loading.INSTANCE;
        // Any one of the three being Loading is enough: refresh NotLoading with append Loading
        // gives true. Error or NotLoading in all three gives false.
        if (Intrinsics.areEqual(refresh, loadingState) || Intrinsics.areEqual(loadStates.getAppend(), loadingState) || Intrinsics.areEqual(loadStates.getPrepend(), loadingState)) {
            loading = true;
        } else {
            loading = false;
        }
        ActServiceList actServiceList = this.activity;
        actServiceList.setProgressBarAbsolute(loading);
        SearchViews searchViews = actServiceList.binding;
        if (searchViews == null) {
            searchViews = null;
        }
        PagingDataAdapter pagingAdapter = (PagingDataAdapter) searchViews.resultsList.getAdapter();
        // With no adapter set yet, visibility is left as it was.
        if (pagingAdapter != null) {
            // the empty-state views show only when nothing is loading and the list is empty
            int showEmpty;
            if (!loading && pagingAdapter.getItemCount() == 0) {
                showEmpty = 1;
            } else {
                showEmpty = 0;
            }
            SearchViews searchViews2 = actServiceList.binding;
            if (searchViews2 == null) {
                searchViews2 = null;
            }
            // 8 is View.GONE and 0 is View.VISIBLE.
            int visibility = 8;
            if (showEmpty != 0) {
                visibility = 0;
            }
            searchViews2.resultsPanel.setVisibility(visibility);
            // The heading follows exactly the same rule as the results panel.
            SearchViews searchViews3 = actServiceList.binding;
            (searchViews3 != null ? searchViews3 : null).headingLabel.setVisibility(showEmpty == 0 ? 8 : 0);
        }
        return Unit.INSTANCE;
    }
}
