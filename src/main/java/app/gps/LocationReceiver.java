package app.gps;

import android.location.Location;

/** Takes location fixes (null when the location was lost): BaseTypeHolder.updateLocation hands each one on. */
public interface LocationReceiver {
    void onLocation(Location location);
}
