package app.reminder.list;

import app.coroutines.Continuation;
import app.flow.CombinedState;
import app.flow.FlowState;
import app.flow.PagingAdapter;
import app.functions.Function2;
import app.lambdas.Objects2;
import app.results.CoroutineUtils;
import app.suspending.SuspendLambda;
import app.ui.SearchViews;
import app.values.UnitValue;

import com.pelderex.vespasnoop.ui.reminder.ActReminderList;

/**
 * Coroutine body run with each CombinedState. It sets the progress bar and the empty-list views of
 * the reminder screen.
 */
public final class EmptyStateUpdater extends SuspendLambda implements Function2 {
    public Object input;
    public final ActReminderList list;

    public EmptyStateUpdater(ActReminderList actReminderList, Continuation continuation) {
        super(2, continuation);
        this.list = actReminderList;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        // Each call gets a fresh instance holding its own input, so one emission's state is never
        // seen by another.
        EmptyStateUpdater emptyStateUpdater = new EmptyStateUpdater(this.list, continuation);
        emptyStateUpdater.input = obj;
        return emptyStateUpdater;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EmptyStateUpdater) create((Continuation) obj2, (CombinedState) obj)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        CombinedState combinedState = (CombinedState) this.input;
        // True while any of the three parts is still ABSENT. It is passed to
        // setProgressBarAbsolute and keeps the empty-list views hidden.
        boolean z = Objects2.isEqual(combinedState.signature, FlowState.ABSENT) || Objects2.isEqual(combinedState.network, FlowState.ABSENT) || Objects2.isEqual(combinedState.cache, FlowState.ABSENT);
        ActReminderList actReminderList = this.list;
        actReminderList.setProgressBarAbsolute(z);
        SearchViews searchViews = actReminderList.binding;
        if (searchViews == null) {
            searchViews = null;
        }
        PagingAdapter pagingAdapter = (PagingAdapter) searchViews.resultsList.getAdapter();
        // With no adapter attached the item count is unknown, so the empty-list views are left as
        // they are.
        if (pagingAdapter != null) {
            // The empty-list views show only once nothing is pending and the list has no items.
            boolean z2 = !z && pagingAdapter.getItemCount() == 0;
            SearchViews searchViews2 = actReminderList.binding;
            if (searchViews2 == null) {
                searchViews2 = null;
            }
            // Visibility 0 is View.VISIBLE and 8 is View.GONE.
            searchViews2.resultsPanel.setVisibility(z2 ? 0 : 8);
            SearchViews searchViews3 = actReminderList.binding;
            (searchViews3 != null ? searchViews3 : null).headingLabel.setVisibility(z2 ? 0 : 8);
        }
        return UnitValue.INSTANCE;
    }
}
