/*
 * Completion callback for a search in ActPrefsBikeCmds. Given a Boolean, it re-enables the stored
 * view, clears the status dialog, reports the Boolean to onSearchFinished and asks the activity
 * for fresh info. Both mode values run the same steps.
 */
package app.lorlelio;

import android.view.View;

import com.pelderex.vespasnoop.ui.prefs.ActPrefsBikeCmds;

public final class EnableButtonAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int mode;
    public final ActPrefsBikeCmds activity;

    public final View view;

    public EnableButtonAction(View view, ActPrefsBikeCmds cmds, int mode) {
        super(1);
        this.mode = mode;
        this.view = view;
        this.activity = cmds;
    }

    @Override
    public final Object invoke(Object p1) {
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
        ActPrefsBikeCmds cmds = this.activity;
        View button = this.view;
        switch (this.mode) {
            case 0: {
                // Unboxing throws NullPointerException on a null argument and ClassCastException
                // on a non-Boolean.
                boolean cancelled = (Boolean) p1;
                button.setEnabled(true);
                // Called with two nulls once the search has ended, the same call
                // RecalcTripsCoroutine makes after its last trip.
                cmds.showStatusDialog(null, null);
                ActPrefsBikeCmds.onSearchFinished(cmds, cancelled);
                cmds.requestInfo(true);
                return unitValue;
            }
            default: {
                boolean cancelled = (Boolean) p1;
                button.setEnabled(true);
                cmds.showStatusDialog(null, null);
                ActPrefsBikeCmds.onSearchFinished(cmds, cancelled);
                cmds.requestInfo(true);
                return unitValue;
            }
        }
    }
}
