package app.lorlelio;

import D1.P0_2;
import D1.Q0_2;

import app.core.SwitchedSupplier;

import java.util.ArrayList;

/**
 * View model holding two paged flows tied to its own scope: trips and status.
 */
public final class CalcViewModel extends androidx.lifecycle.i0_2 {
    public final L7.O_2 statusFlow;
    public final L7.O_2 tripsFlow;

    public ArrayList pendingItems;
    public boolean busy;
    public Integer selectedId;
    public Boolean pendingFlag;

    public CalcViewModel() {
        Q0_2 config = new Q0_2(
                Integer.MAX_VALUE,
                0,
                Integer.MAX_VALUE,
                54
        );
        StateFactory factory = StateFactory.DEFAULT_INSTANCE;
        P0_2 flowSource = new P0_2(factory, null);
        D1.k0_2 pager = new D1.k0_2(flowSource, null, config);
        o0.a_2 scope = androidx.lifecycle.d0_2.i(this);
        // The trips flow pages from StateFactory.DEFAULT_INSTANCE, so mode 0 supplies a ListPager.
        this.tripsFlow = D1.H_2.a(
                pager.f,
                scope
        );

        Q0_2 statusConfig = new Q0_2(
                Integer.MAX_VALUE,
                0,
                Integer.MAX_VALUE,
                54
        );
        SwitchedSupplier callback = new SwitchedSupplier(
                22,
                this
        );
        D1.k0_2 statusPager = new D1.k0_2(new P0_2(callback, null), null, statusConfig);
        o0.a_2 statusScope = androidx.lifecycle.d0_2.i(this);
        this.statusFlow = D1.H_2.a(
                statusPager.f,
                statusScope
        );
        // Starts empty rather than null, so callers can add items without a check.
        this.pendingItems = new ArrayList<>();
    }
}
