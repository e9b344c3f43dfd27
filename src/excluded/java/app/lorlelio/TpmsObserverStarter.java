package app.lorlelio;

import app.ads.CallbackWrapper;
import app.reflect.MultiCaseLambda;
import app.storage.TpmsTracker;

import com.pelderex.vespasnoop.ui.prefs.ActPrefsTpms;

/**
 * Registers the TPMS results observer with the activity passed as owner and a callback bound to
 * prefs.
 */
public final class TpmsObserverStarter extends l6.f_2 implements r6.c_2 {

    public final ActPrefsTpms prefs;

    public TpmsObserverStarter(
            final ActPrefsTpms prefs,
            final j6.e_2 c) {
        super(2, c);
        this.prefs = prefs;
    }

    @Override public final j6.e_2 a(
            j6.e_2 c, Object p2) {
        return new TpmsObserverStarter(prefs, c);
    }

    /**
     * Creates a fresh instance through a() and runs its body immediately.
     */
    @Override public final Object m(Object p1, Object p2) {
        ((TpmsObserverStarter)a(
                (j6.e_2)p2,
                (I7.u_2) p1)).q(f6.m_2.a);
        return f6.m_2.a;
    }

    @Override public final Object q(Object result) {
        y6.B_2.u(result);

        // observe the tpms results while the activity is alive
        TpmsTracker.resultsLiveData.e(
                prefs,
                new CallbackWrapper(
                        new MultiCaseLambda(2, prefs), 4));

        return f6.m_2.a;
    }
}
