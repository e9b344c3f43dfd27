/*
 * Records the user's Boolean answer about opening maps: it marks the privacy notice as shown,
 * stores the choice in AppSettings.openMaps and saves the GPS preferences. It then syncs the
 * checkbox view if it exists and asks the activity to advance its permission flow with the two
 * stored ints.
 */
package app.permissions;

import app.util.AppSettings;

import kotlin.Unit;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public final class PrefCheckBoxAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final PermissionActivity activity;
    public final int arg1;
    public final int arg2;

    public PrefCheckBoxAction(PermissionActivity activity, int arg1, int arg2) {
        super(1);
        this.activity = activity;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final Object invoke(Object arg) {
        boolean enabled = (Boolean) arg;
        AppSettings.openMapsPrivacyShown = true;
        AppSettings.openMaps = enabled;
        SharedPreferences prefs = AppSettings.prefs;
        AppSettings.saveGpsPrefs();
        CompoundButton checkbox = (CheckBox) this.activity.findViewById(2131362093);
        // findViewById gives null when the current layout lacks that view, and then the sync is
        // skipped.
        if (checkbox != null) {
            checkbox.setChecked(AppSettings.openMaps);
        }
        // Runs after the setting is saved, so the next permission step sees the new choice.
        this.activity.advancePermission(this.arg1, this.arg2, true);
        return Unit.INSTANCE;
    }
}
