/*
 * Coroutine body that scrolls the activity's results list back to position 0. create returns a new
 * instance bound to the same activity, and invoke runs it at once with Unit as the resume value.
 * It reads activity.binding only when it runs, so the binding must be set by then or the call
 * throws.
 */
package app.servicelist;

import kotlinx.coroutines.CoroutineScope;

import com.pelderex.vespasnoop.ui.service.ActServiceList;

import app.ui.SearchViews;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ScrollToTopAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ActServiceList activity;

    public ScrollToTopAction(ActServiceList actServiceList, Continuation continuation) {
        super(2, continuation);
        this.activity = actServiceList;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ScrollToTopAction(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ScrollToTopAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        SearchViews searchViews = this.activity.binding;
        if (searchViews == null) {
            searchViews = null;
        }
        // scrollToPosition jumps straight to the first item without a smooth-scroll animation.
        searchViews.resultsList.scrollToPosition(0);
        return Unit.INSTANCE;
    }
}
