/*
 * Holds one lazily obtained LocationManager from ServiceSupplier.locationKind; callers such as
 * GpsInjectJob check the returned value for null.
 */
package app.util;

import android.location.LocationManager;

public abstract class LocationManagerHolder {
    public static final kotlin.Lazy<android.location.LocationManager> locationLazy = kotlin.LazyKt.lazy(ServiceSupplier.locationKind);

    public static final LocationManager getLocationManager() {
        return (LocationManager) locationLazy.getValue();
    }
}
