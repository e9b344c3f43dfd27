/*
 * Dialog button listener that starts ActPrefsTrips.startUriTask for a stored Uri. Mode 0 passes
 * false as the flag, and every other mode passes true. The pressed button is ignored, so each
 * button needs its own listener.
 */
package app.lorlelio;

import android.content.DialogInterface;
import android.net.Uri;

import com.pelderex.vespasnoop.ui.prefs.ActPrefsTrips;

public final class TripUriDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Uri uri;
    public final ActPrefsTrips activity;

    public TripUriDialogListener(ActPrefsTrips actPrefsTrips, Uri uri, int mode) {
        this.mode = mode;
        this.activity = actPrefsTrips;
        this.uri = uri;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ActPrefsTrips actPrefsTrips = this.activity;
        switch (this.mode) {
            case 0:
                ActPrefsTrips.startUriTask(actPrefsTrips, this.uri, false);
                return;
            default:
                ActPrefsTrips.startUriTask(actPrefsTrips, this.uri, true);
                return;
        }
    }
}
