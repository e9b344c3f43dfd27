/*
 * Click listener keyed by type that ignores which button was pressed. Type 0 cancels the "pro"
 * key, type 1 marks the disclaimer as shown and saves general prefs, type 2 does nothing, and any
 * other type enables trip recording, marks the trip privacy notice as shown and saves trip prefs.
 */
package app.ads;

import android.content.DialogInterface;

import app.util.AppSettings;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;

    public DialogClickListener(int type) {
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (type == 0) {
            ServiceController.cancelByKey("pro", 2);
            return;
        }
        if (type == 1) {
            AppSettings.shownDisclaimer = true;
            AppSettings.saveGeneralPrefs();
            return;
        }
        if (type == 2) {
            return;
        }
        AppSettings.recordTrip = true;
        AppSettings.shownTripPrivacy = true;
        AppSettings.saveTripPrefs();
    }
}
