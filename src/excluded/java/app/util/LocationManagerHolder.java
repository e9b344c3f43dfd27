package app.util;

import android.location.LocationManager;

public abstract class LocationManagerHolder {
    public static final f6.j_2 locationLazy = new f6.j_2(ServiceSupplier.locationKind);

    /**
     * Callers such as GpsInjectJob treat a null result as no location service.
     */
    public static final LocationManager getLocationManager() {
        return (LocationManager) locationLazy.getValue();
    }
}
