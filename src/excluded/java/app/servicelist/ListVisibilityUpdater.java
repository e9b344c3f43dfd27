package app.servicelist;

import app.flow.CombinedStates;
import app.flow.LoadingState;
import app.flow.PagingAdapter;
import app.flow.state.LoadStatus;
import app.ui.SearchViews;

import com.pelderex.vespasnoop.ui.service.ActServiceList;

import app.kt.internal.Objects2;

import app.kt.util.CoroutineUtils;

import app.kt.coroutines.Continuation;
import app.kt.UnitValue;
import app.kt.coroutines.impl.SuspendLambda;
import app.kt.functions.Function2;

/**
 * Runs once per combined load state. create copies that state into the new instance read by
 * invokeSuspend.
 */
public final class ListVisibilityUpdater extends SuspendLambda implements Function2 {
    public final ActServiceList activity;
    public Object states;

    public ListVisibilityUpdater(ActServiceList actServiceList, Continuation continuation) {
        super(2, continuation);
        this.activity = actServiceList;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        ListVisibilityUpdater listVisibilityUpdater = new ListVisibilityUpdater(this.activity, continuation);
        listVisibilityUpdater.states = obj;
        return listVisibilityUpdater;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ListVisibilityUpdater) create((Continuation) obj2, (CombinedStates) obj)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean loading;
        CoroutineUtils.throwOnFailure(obj);
        CombinedStates loadStates = (CombinedStates) this.states;
        LoadStatus refresh = loadStates.refresh;
        LoadingState loadingState = LoadingState.INSTANCE;
        // Any of refresh, append or prepend being LoadingState counts as loading.
        if (Objects2.areEqual(refresh, loadingState) || Objects2.areEqual(loadStates.append, loadingState) || Objects2.areEqual(loadStates.prepend, loadingState)) {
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
        PagingAdapter pagingAdapter = (PagingAdapter) searchViews.resultsList.getAdapter();
        // Without an adapter the progress bar is still updated, but panel and heading visibility
        // stay as they were.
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
            // 8 is GONE and 0 is VISIBLE.
            int visibility = 8;
            if (showEmpty != 0) {
                visibility = 0;
            }
            searchViews2.resultsPanel.setVisibility(visibility);
            SearchViews searchViews3 = actServiceList.binding;
            (searchViews3 != null ? searchViews3 : null).headingLabel.setVisibility(showEmpty == 0 ? 8 : 0);
        }
        return UnitValue.INSTANCE;
    }
}
