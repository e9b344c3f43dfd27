package actions;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.LifecycleOwner;

import app.reminder.ServiceLogEntry;
import app.servicelist.ServiceDialogs;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.pelderex.vespasnoop.ui.trips.ActTrip;

/**
 * Actions started from the trip list and the pro-only features.
 */
public final class TripActions {
    private TripActions() {
    }

    /**
     * Opens one trip (tripId) in ActTrip, limited to the time window from..to; Long.MIN_VALUE and
     * Long.MAX_VALUE leave that end open. ActTrip's TripLoader reads these extras. The list
     * refreshes when ActTrip returns with the extra "refresh" (request 11).
     */
    public static void applyFilter(Activity activity, short tripId, long from, long to, boolean includeHidden) {
        Intent intent = new Intent(activity, ActTrip.class);
        intent.putExtra("trip_id", (int) tripId);
        intent.putExtra("timeMin", from);
        intent.putExtra("timeMax", to);
        intent.putExtra("mapOnly", false);
        intent.putExtra("includeHidden", includeHidden);
        activity.startActivityForResult(intent, 11);
    }

    /**
     * Opens a service log entry (a sticker on the trip graph) in the service editor; its "cmd"
     * result goes to callback while owner is started.
     */
    public static void openRide(FragmentManager fragmentManager, LifecycleOwner owner, ServiceLogEntry entry, FragmentResultListener callback) {
        ServiceDialogs.showServiceEditor(fragmentManager, owner, entry, callback);
    }

    /**
     * Tells the user that the feature needs the pro version. It unlocks nothing: the pro state
     * only changes through a purchase (the upgrade row of the main menu).
     */
    public static void showProRequired(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        new MaterialAlertDialogBuilder(activity)
                .setTitle("Pro feature")
                .setMessage("This feature needs the Pro version. You can upgrade from the main menu.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
