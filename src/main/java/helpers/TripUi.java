package helpers;

import android.view.Menu;
import android.view.SubMenu;

import app.metrics.Zero60Helpers;
import app.ui3.DataPoint;
import app.util.AppSettings;

import java.util.ArrayList;

/**
 * Graph and menu pieces shared by the trip screens (ActTrip, ActTrips).
 */
public final class TripUi {
    /** Runtime menu ids: one zero-to-60 item per speed step from 11 on, and the custom range dialog. */
    public static final int ITEM_ZERO60_FIRST = 11;
    public static final int ITEM_ZERO60_DIALOG = 111;
    /** The zero-to-60 submenu, and the trip screen's menu group with its overspeed settings item. */
    public static final int ITEM_ZERO60_MENU = 1;
    public static final int GROUP_TRIP = 2;
    public static final int ITEM_OVERSPEED = 5;

    private TripUi() {
    }

    /**
     * Marks a gap in a series before the point at time is added. gap holds the longest time
     * between two samples that is still drawn as one line, in ms shifted left by 8 bits, and in
     * its low byte how a longer gap is drawn: 2 drops the line to baseline across the gap, 3
     * keeps the previous value until just before the next sample. A gap of 0 never breaks the
     * line (counters such as distance or odometer). For example 15360002 is a minute (60000 ms)
     * with drop, 921600002 an hour.
     */
    public static void addGapPoint(ArrayList<DataPoint> points, DataPoint prev, long time, float value, int gap, float baseline) {
        if (prev == null || gap == 0) {
            return;
        }
        long gapMs = gap >>> 8;
        int mode = gap & 0xff;
        if (time - prev.timestamp <= gapMs) {
            return;
        }
        if (mode == 2) {
            points.add(new DataPoint(prev.timestamp + 1, baseline));
            points.add(new DataPoint(time - 1, baseline));
        } else if (mode == 3) {
            points.add(new DataPoint(time - 1, prev.value));
        }
    }

    /**
     * Adds the zero-to-60 items to a trip menu: one per speed step (ids from 11) and the custom
     * range dialog (111), in a submenu of group (id 1, which the trip screen hides for several
     * trips). The trip screen's group (2) also gets its overspeed settings item (5).
     */
    public static void addTripItems(int group, Menu menu) {
        if (menu == null) return;
        SubMenu zero60 = menu.addSubMenu(group, ITEM_ZERO60_MENU, Menu.NONE, "Acceleration runs");
        kotlin.Triple[] steps = Zero60Helpers.getSpeedSteps();
        for (int i = 0; i < steps.length; i++) {
            double from = ((Number) steps[i].getFirst()).doubleValue();
            double to = ((Number) steps[i].getSecond()).doubleValue();
            if (AppSettings.useMiles) {
                from /= 1.609344;
                to /= 1.609344;
            }
            zero60.add(group, ITEM_ZERO60_FIRST + i, Menu.NONE,
                    Math.round(from) + "-" + Math.round(to) + (AppSettings.useMiles ? " mph" : " km/h"));
        }
        zero60.add(group, ITEM_ZERO60_DIALOG, Menu.NONE, "Custom…");
        if (group == GROUP_TRIP) {
            menu.add(group, ITEM_OVERSPEED, Menu.NONE, "Overspeed settings");
        }
    }
}
