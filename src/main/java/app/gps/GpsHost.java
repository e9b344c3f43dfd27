package app.gps;

import android.location.Location;
import android.os.Handler;

/** What a GpsProvider reports to: its start, and each location, on the host's handler. */
public interface GpsHost {
    void onProviderStarted(GpsProvider provider);

    void onLocation(Location location);

    Handler getHandler();

    /** Hands a location to the host's thread, from any thread. */
    void postLocation(Location location);
}
