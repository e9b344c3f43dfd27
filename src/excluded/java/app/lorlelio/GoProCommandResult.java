package app.lorlelio;

import android.widget.Toast;

import com.pelderex.vespasnoop.ui.prefs.ActPrefsGoPro;

/**
 * Runs on the activity's lifecycle scope with the stream start outcome. Success starts the player;
 * failure shows a toast and releases resources.
 */
public final class GoProCommandResult extends l6.f_2
        implements r6.c_2 {

    public final s6.o_2 result;
    public final ActPrefsGoPro prefs;

    public GoProCommandResult(
            final s6.o_2 result,
            final ActPrefsGoPro prefs,
            final j6.e_2 c) {
        super(2, c);
        this.result = result;
        this.prefs = prefs;
    }

    @Override public final Object q(Object result2) {
        y6.B_2.u(result2);

        // The flag comes from whether the start request returned 200.
        if(result.H) {
            // start the player on the activity's lifecycle scope
            I7.v_2.q(
                    androidx.lifecycle.d0_2.g(prefs),
                    null,
                    0,
                    new GoProPlayerSetup(prefs, null),
                    3);
        }
        else {
            Toast.makeText(
                            prefs,
                            "failed gopro command",
                            Toast.LENGTH_SHORT)
                    .show();
            prefs.releaseResources();
        }
        return f6.m_2.a;
    }

    @Override public final j6.e_2 a(
            j6.e_2 c, Object p2) {
        return new GoProCommandResult(result, prefs, c);
    }

    @Override public final Object m(Object p1, Object p2) {
        ((GoProCommandResult)a(
                (j6.e_2)p2,
                (I7.u_2) p1)).q(f6.m_2.a);
        return f6.m_2.a;
    }
}
