/*
 * Adapter base that reads its item count and items through a d_2 accessor and pushes new data into
 * it through a suspending call. The constructor builds the accessor, sets c to 3, registers an
 * observer and an InvalidationListener, and replays the current state to that listener.
 * markPending switches c from 3 to 1 once, and refresh sends TRUE through the presenter's d when
 * it is set.
 */
package app.flow;

import android.util.Log;

import com.google.android.gms.internal.ads.ar;

import java.util.concurrent.CopyOnWriteArrayList;

import D1.H_2;
import D1.S0_2;
import D1.T0_2;
import D1.X0;
import D1.c_2;
import D1.d_2;
import D1.k0_2;
import D1.o_2;
import D1.u_2;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public abstract class PagingAdapter extends M1.I_2 {
    public final d_2 accessor;
    public final o_2 flow;
    /**
     * Set by markPending and never cleared in this class, so the switch of c from 3 to 1 happens
     * at most once per adapter.
     */
    public boolean refreshPending;

    public PagingAdapter(M1.o_2 diffCallback) {
        this.accessor = new d_2(diffCallback, new o5.c_2(25, this), N7.o_2.a, I7.E_2.a);
        this.c = 3;
        this.a.g();
        this.a.registerObserver(new T0_2(0, this));
        InvalidationListener invalidationListener = new InvalidationListener(this);
        ar listeners = this.accessor.f.f;
        ((CopyOnWriteArrayList) listeners.I).add(invalidationListener);
        // Replays the state already held, which becomes the listener's first call and only clears
        // its initial flag; with no current state, the first real update is the one skipped
        // instead.
        u_2 current = (u_2) ((L7.b0_2) listeners.J).g();
        if (current != null) {
            invalidationListener.invoke(current);
        }
        this.flow = this.accessor.h;
    }

    public static final void markPending(PagingAdapter pagingAdapter) {
        if (pagingAdapter.c == 3 && !pagingAdapter.refreshPending) {
            pagingAdapter.refreshPending = true;
            pagingAdapter.c = 1;
            pagingAdapter.a.g();
        }
    }

    public final Object collectPage(S0_2 data, l6.f_2 continuation) {
        d_2 holder = this.accessor;
        holder.g.incrementAndGet();
        Object result = holder.f.h.S(0, new X0(holder.f, data, null), continuation);
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A suspended call passes COROUTINE_SUSPENDED up so the caller resumes later; any other
        // result is turned into Unit.
        if (result != suspended) {
            result = Unit.INSTANCE;
        }
        return result == suspended ? result : Unit.INSTANCE;
    }

    @Override
    public final int a() {
        return this.accessor.f.e.f();
    }

    @Override
    public final long b(int position) {
        return -1L;
    }

    public final Object getItem(int position) {
        d_2 holder = this.accessor;
        try {
            // The e flag is true only while b(position) runs, and the finally clears it even when
            // b throws.
            holder.e = true;
            return holder.f.b(position);
        } finally {
            holder.e = false;
        }
    }

    public final void refresh() {
        f5.b_2 logger = H_2.b;
        c_2 presenter = this.accessor.f;
        if (logger != null) {
            if (Log.isLoggable("Paging", 3)) {
                f5.b_2.u("Refresh signal received");
            }
        }
        b2.k_2 signal = presenter.d;
        if (signal != null) {
            ((k0_2) signal.H).d.E(Boolean.TRUE);
        }
    }
}
