package app.lorlelio;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.ListenerRegistry;

import com.pelderex.vespasnoop.ui.prefs.ActPrefsTrips;

/**
 * Shows the message over the root layout of the trips screen. It never suspends, and its result is
 * always unit.
 */
public final class ShowMessageCoroutine extends l6.f_2 implements r6.c_2 {
    public final String message;
    public final ActPrefsTrips activity;

    public ShowMessageCoroutine(ActPrefsTrips activity, String message, j6.e_2 continuation) {
        super(2, continuation);
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object obj) {
        return new ShowMessageCoroutine(this.activity, this.message, continuation);
    }

    @Override
    public final Object m(Object scope, Object continuation) {
        // The value q() returns is discarded, so the caller only ever receives unit.
        ShowMessageCoroutine showMessageCoroutine = (ShowMessageCoroutine) a((j6.e_2) continuation, (I7.u_2) scope);
        f6.m_2 unitValue = f6.m_2.a;
        showMessageCoroutine.q(unitValue);
        return unitValue;
    }

    @Override
    public final Object q(Object obj) {
        y6.B_2.u(obj);
        ActPrefsTrips actPrefsTrips = this.activity;
        ListenerRegistry binding = actPrefsTrips.binding;
        // The binding must already be set. Both branches of the conditional give the same
        // reference, so a null binding fails on .root.
        Y3.i.f(
                        (ConstraintLayout) (binding != null ? binding : null).root,
                        this.message,
                        -1
                )
                .g();
        return f6.m_2.a;
    }
}
