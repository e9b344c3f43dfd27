/*
 * Reacts to state updates from a PagingAdapter's accessor. The first call only clears initial; a
 * later update whose d.a is an M_2 marks the owner pending and removes this listener from the list
 * the adapter added it to, so it fires at most once.
 */
package app.flow;

import java.util.concurrent.CopyOnWriteArrayList;

import D1.M_2;
import D1.u_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class InvalidationListener implements Function1 {
    public final PagingAdapter owner;
    public boolean initial = true;

    public InvalidationListener(PagingAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        u_2 states = (u_2) obj;
        if (this.initial) {
            this.initial = false;
        } else if (states.d.a instanceof M_2) {
            PagingAdapter.markPending(this.owner);
            CopyOnWriteArrayList<Function1> list = (CopyOnWriteArrayList) this.owner.accessor.f.f.I;
            Function1 listener = InvalidationListener.this;
            list.remove(listener);
        }
        return Unit.INSTANCE;
    }
}
