package app.servicelist;

import app.coroutines.CoroutineScope;

import com.pelderex.vespasnoop.ui.service.ActServiceList;

import app.ui.SearchViews;

import app.kt.util.CoroutineUtils;

import app.kt.coroutines.Continuation;
import app.kt.UnitValue;
import app.kt.coroutines.impl.SuspendLambda;
import app.kt.functions.Function2;

/**
 * Coroutine body that scrolls the results list back to its first row. The scope argument is not
 * used.
 */
public final class ScrollToTopAction extends SuspendLambda implements Function2 {
    public final ActServiceList activity;

    public ScrollToTopAction(ActServiceList actServiceList, Continuation continuation) {
        super(2, continuation);
        this.activity = actServiceList;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new ScrollToTopAction(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ScrollToTopAction) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        SearchViews searchViews = this.activity.binding;
        if (searchViews == null) {
            searchViews = null;
        }
        // Position 0 is the first item, so the newest paging result is brought into view.
        searchViews.resultsList.scrollToPosition(0);
        return UnitValue.INSTANCE;
    }
}
