package tripmenu;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import helpers.TripUi;

import com.pelderex.vespasnoop.ui.trips.ActTrip;

/**
 * Menu items the trip screens add at runtime, and the trip map launcher.
 */
public final class TripMenuHelper {
    /** Runtime item ids of the trip list menu (see ActTrips.onOptionsItemSelected). */
    public static final int ITEM_SHARE_SUMMARY = 201;
    public static final int ITEM_ZERO60_FIRST = TripUi.ITEM_ZERO60_FIRST;
    public static final int ITEM_ZERO60_DIALOG = TripUi.ITEM_ZERO60_DIALOG;

    private TripMenuHelper() {
    }

    /**
     * Adds the runtime items of a trip list menu: the summary to share and the zero-to-60 filters,
     * one per speed step (ids from 11) plus the custom range dialog (111).
     */
    public static void setupMenu(int group, Menu menu) {
        if (menu == null) return;
        menu.add(group, ITEM_SHARE_SUMMARY, Menu.NONE, "Share summary");
        TripUi.addTripItems(group, menu);
    }

    /**
     * Opens the trip screen as a map of every trip between from and to (tripId -1), or of one
     * trip. Long.MIN_VALUE and Long.MAX_VALUE leave that end open.
     */
    public static void showTripsMap(Activity activity, short tripId, long from, long to, boolean includeHidden) {
        Intent intent = new Intent(activity, ActTrip.class);
        intent.putExtra("trip_id", (int) tripId);
        intent.putExtra("timeMin", from);
        intent.putExtra("timeMax", to);
        intent.putExtra("mapOnly", true);
        intent.putExtra("includeHidden", includeHidden);
        activity.startActivityForResult(intent, 11);
    }
}
