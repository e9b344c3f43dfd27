/*
 * create builds a new action with the same activity and the given continuation, and invoke runs
 * that copy at once with Unit.
 */
package app.reminder.list;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.ui.SearchViews;
import kotlin.Unit;

import com.pelderex.vespasnoop.ui.reminder.ActReminderList;

/**
 * Coroutine body that scrolls to the top of the reminder screen's results list each time it runs. The
 * scope argument is not used.
 */
public final class ScrollToTopAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ActReminderList list;

    public ScrollToTopAction(ActReminderList actReminderList, Continuation continuation) {
        super(2, continuation);
        this.list = actReminderList;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ScrollToTopAction(this.list, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope, or the cast throws.
        return ((ScrollToTopAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ActReminderList actReminderList = this.list;
        // The binding is read on each run, so the scroll targets whichever results list the
        // activity holds at that moment.
        SearchViews searchViews = actReminderList.binding;
        if (searchViews == null) {
            searchViews = null;
        }
        searchViews.resultsList.scrollToPosition(0);
        return Unit.INSTANCE;
    }
}
