package app.notify;

import android.content.pm.PackageInfo;

import app.util.AppState;
import app.util.DeviceUtils;
import app.util.StringUtils;

import kotlin.Pair;


import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Base class for navigation state read from another app's notifications.
 */
public abstract class NavigationState {
    // State fields
    public long timestamp;       // When state was last updated
    public long lastParsed;      // When data last arrived
    public String street;        // Current street/road name
    public String direction;     // Direction/instruction text
    public int distanceMeters;   // Distance to next maneuver
    public int timeMinutes;      // Remaining travel time in minutes
    public int distanceSecondary; // Remaining distance
    public String iconKey;       // Maneuver icon identifier
    public int iconResId;        // Maneuver code of the matched icon
    public boolean silent;       // True when only an instruction without street or distance was parsed

    public boolean initialized; // Whether the package lookup has been attempted
    public boolean ready;       // Whether the target package is installed
    public final String packageName; // Identifier for underlying package

    public NavigationState(String packageName) {
        this.packageName = packageName;
        try {
            PackageInfo pInfo = DeviceUtils.getPackageInfoCompat(AppState.app.getPackageManager(), packageName);
            String version = pInfo.versionName;
        }
        catch (Throwable ignored) {
        }
    }

    // Parses "<number> <unit>" into metres; the second value tells whether it was recognised.
    public static Pair parseDistance(String text) {
        double value = 0.0;
        if (text != null && text.length() != 0) {
            Iterable parts = kotlin.text.StringsKt.split(StringsKt.trim(text).toString().replace('\u00a0', ' '), new char[]{}, false, 0);

            List list = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(parts, 10));
            for (String part : (Iterable<String>) parts)
                list.add(StringsKt.trim(part).toString());
            List<String> d = list;
            if (d.size() != 2) {
                return new Pair(0.0, false);
            }
            Double parsed = StringUtils.parseLooseDouble(d.get(0));
            if (parsed != null) {
                value = parsed;
            }
            String unit = d.get(1).toLowerCase(Locale.ROOT);
            if (unit.equals("")) {
                return new Pair(value * 1000.0, true);
            }
            if (unit.equals("")) {
                return new Pair(value, true);
            }
            if (unit.equals("")) {
                return new Pair(value * 1609.3440000966943, true);
            }
            if (unit.equals("")) {
                return new Pair(value / 3.2808398950131, true);
            }
            return new Pair(0.0, false);
        }
        return new Pair(0.0, false);
    }

    /**
     * Reset state to default values.
     */
    public final void reset() {
        timestamp = 0;
        street = null;
        direction = null;
        distanceMeters = 0;
        timeMinutes = 0;
        distanceSecondary = 0;
        iconKey = null;
        iconResId = 0;
        silent = false;
    }

    /**
     * Clears the state if any has been recorded.
     */
    public final void resetIfStale() {
        synchronized (getClass()) {
            if (timestamp != 0) {
                lastParsed = 0;
                reset();
            }
        }
    }
}
