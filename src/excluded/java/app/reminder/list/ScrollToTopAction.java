package app.reminder.list;

import app.coroutines.Continuation;
import app.functions.Function2;
import app.results.CoroutineUtils;
import app.scope.CoroutineScope;
import app.suspending.SuspendLambda;
import app.ui.SearchViews;
import app.values.UnitValue;

import com.pelderex.vespasnoop.ui.reminder.ActReminderList;

/**
 * Coroutine body that calls f0(0) on the reminder screen's results list each time it runs. The
 * scope argument is not used.
 */
public final class ScrollToTopAction extends SuspendLambda implements Function2 {
    public final ActReminderList list;

    public ScrollToTopAction(ActReminderList actReminderList, Continuation continuation) {
        super(2, continuation);
        this.list = actReminderList;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new ScrollToTopAction(this.list, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ScrollToTopAction) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        ActReminderList actReminderList = this.list;
        // The binding is read when the body runs, not when the action is created, so it acts on
        // the current views.
        SearchViews searchViews = actReminderList.binding;
        if (searchViews == null) {
            searchViews = null;
        }
        searchViews.resultsList.f0(0);
        return UnitValue.INSTANCE;
    }
}
