package app.location;

import android.location.Location;

import app.gps.GpsLocationHandler;

/** Fixes from a GPS provider on their way to the GPS thread's handler. */
public final class LocationCallbacks {
    private LocationCallbacks() {
    }

    /**
     * A fix ends the start timeout of the handler's tick (pendingTicks), so a provider that
     * delivers keeps running; the fix is then handled on the GPS thread.
     */
    public static void onLocation(GpsLocationHandler handler, Location location) {
        handler.pendingTicks = 0;
        handler.postLocation(location);
    }
}
