package app.lorlelio;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.flow.LoadStates;
import app.flow.NotLoadingState;
import app.recycler.RecyclerAdapter;
import app.runtime.Objects2;
import app.suspend.SuspendLambda;
import app.functions.Function2;
import app.coroutines.Continuation;
import app.lang.UnitValue;
import app.results.CoroutineUtils;

/**
 * Sets the empty-state view's visibility from each LoadStates emission and the recycler's current
 * item count.
 */
public final class EmptyViewVisibility extends SuspendLambda implements Function2 {
    public Object value;
    public final View view;
    public final RecyclerView recycler;

    public EmptyViewVisibility(View view, RecyclerView recyclerView, Continuation continuation) {
        super(2, continuation);
        this.view = view;
        this.recycler = recyclerView;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        // The emitted LoadStates is kept in value so that invokeSuspend can read it.
        EmptyViewVisibility emptyViewVisibility = new EmptyViewVisibility(this.view, this.recycler, continuation);
        emptyViewVisibility.value = obj;
        return emptyViewVisibility;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        EmptyViewVisibility emptyViewVisibility = (EmptyViewVisibility) create((Continuation) obj2, (LoadStates) obj);
        UnitValue unitValue = UnitValue.INSTANCE;
        emptyViewVisibility.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        LoadStates loadStates = (LoadStates) this.value;
        // If the layout has no view with this id, nothing changes.
        View findViewById = this.view.findViewById(2131362395);
        if (findViewById != null) {
            int i;
            // Visible only while no load state is idle and the adapter holds no items
            if (!Objects2.areEqual(loadStates.refresh, NotLoadingState.INSTANCE) && !Objects2.areEqual(loadStates.append, NotLoadingState.INSTANCE) && !Objects2.areEqual(loadStates.prepend, NotLoadingState.INSTANCE)) {
                RecyclerAdapter adapter = this.recycler.getAdapter();
                i = 0;
                // A missing adapter counts as zero items. 0 is View.VISIBLE and 8 is View.GONE.
                if ((adapter != null ? adapter.getItemCount() : 0) != 0) {
                    i = 8;
                }
            } else {
                // One idle state is enough to hide the view. With refresh idle it is GONE at any
                // item count. With all three loading and no items it is VISIBLE.
                i = 8;
            }
            findViewById.setVisibility(i);
        }
        return UnitValue.INSTANCE;
    }
}
