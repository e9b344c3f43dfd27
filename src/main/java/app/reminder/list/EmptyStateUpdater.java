package app.reminder.list;

import kotlin.coroutines.Continuation;
import androidx.paging.CombinedLoadStates;
import androidx.paging.LoadState;
import androidx.paging.PagingDataAdapter;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.ui.SearchViews;
import kotlin.Unit;

import com.pelderex.vespasnoop.ui.reminder.ActReminderList;

/**
 * Coroutine body run with each CombinedLoadStates. It sets the progress bar and the empty-list views of
 * the reminder screen.
 */
public final class EmptyStateUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object input;
    public final ActReminderList list;

    public EmptyStateUpdater(ActReminderList actReminderList, Continuation continuation) {
        super(2, continuation);
        this.list = actReminderList;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each call gets a fresh instance holding its own input, so one emission's state is never
        // seen by another.
        EmptyStateUpdater emptyStateUpdater = new EmptyStateUpdater(this.list, continuation);
        emptyStateUpdater.input = obj;
        return emptyStateUpdater;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EmptyStateUpdater) create((CombinedLoadStates) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CombinedLoadStates combinedState = (CombinedLoadStates) this.input;
        // True while any of the three parts is still loading. It is passed to
        // setProgressBarAbsolute and keeps the empty-list views hidden.
        boolean z = Intrinsics.areEqual(combinedState.getRefresh(), LoadState.Loading.INSTANCE) || Intrinsics.areEqual(combinedState.getPrepend(), LoadState.Loading.INSTANCE) || Intrinsics.areEqual(combinedState.getAppend(), LoadState.Loading.INSTANCE);
        ActReminderList actReminderList = this.list;
        actReminderList.setProgressBarAbsolute(z);
        SearchViews searchViews = actReminderList.binding;
        if (searchViews == null) {
            searchViews = null;
        }
        PagingDataAdapter pagingAdapter = (PagingDataAdapter) searchViews.resultsList.getAdapter();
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
        return Unit.INSTANCE;
    }
}
