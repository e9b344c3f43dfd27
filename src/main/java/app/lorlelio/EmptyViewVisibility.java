/*
 * Runs as a coroutine body for each paging load-state emission; create stores the emission in
 * value before invokeSuspend reads it. It looks up one child view by resource id and switches it
 * between View.VISIBLE (0) and View.GONE (8). If that child is absent, nothing changes.
 */
package app.lorlelio;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.paging.CombinedLoadStates;
import androidx.paging.LoadState;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.ResultKt;

/**
 * Sets the empty-state view's visibility from each CombinedLoadStates emission and the recycler's current
 * item count.
 */
public final class EmptyViewVisibility extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final View view;
    public final RecyclerView recycler;

    public EmptyViewVisibility(View view, RecyclerView recyclerView, Continuation continuation) {
        super(2, continuation);
        this.view = view;
        this.recycler = recyclerView;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        EmptyViewVisibility emptyViewVisibility = new EmptyViewVisibility(this.view, this.recycler, continuation);
        emptyViewVisibility.value = obj;
        return emptyViewVisibility;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call makes a new instance bound to the emission and runs it at once, discarding its
        // result.
        EmptyViewVisibility emptyViewVisibility = (EmptyViewVisibility) create((CombinedLoadStates) obj, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        emptyViewVisibility.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CombinedLoadStates loadStates = (CombinedLoadStates) this.value;
        View findViewById = this.view.findViewById(2131362395);
        if (findViewById != null) {
            int i;
            // Visible only while no load state is idle and the adapter holds no items
            if (!Intrinsics.areEqual(loadStates.getRefresh(), LoadState.Loading.INSTANCE) && !Intrinsics.areEqual(loadStates.getAppend(), LoadState.Loading.INSTANCE) && !Intrinsics.areEqual(loadStates.getPrepend(), LoadState.Loading.INSTANCE)) {
                RecyclerView.Adapter adapter = this.recycler.getAdapter();
                i = 0;
                // A recycler with no adapter counts as zero items, so the view shows once loading
                // stops.
                if ((adapter != null ? adapter.getItemCount() : 0) != 0) {
                    i = 8;
                }
            } else {
                i = 8;
            }
            findViewById.setVisibility(i);
        }
        return Unit.INSTANCE;
    }
}
