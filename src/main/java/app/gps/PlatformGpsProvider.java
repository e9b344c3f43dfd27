package app.gps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import app.util.AppSettings;
import app.util.AppState;

/** Location updates from the platform LocationManager, for the provider chosen in the settings. */
public final class PlatformGpsProvider extends GpsProvider implements LocationListener {
    public PlatformGpsProvider(GpsHost host) {
        super(host);
    }

    private static String providerName() {
        String name = AppSettings.gpsProvider;
        // "google" falls back here when Play services are missing.
        if (name == null || name.length() == 0 || "google".equals(name)) {
            return LocationManager.GPS_PROVIDER;
        }
        return name;
    }

    @Override
    @SuppressLint("MissingPermission")
    protected boolean request() {
        LocationManager manager = (LocationManager) AppState.app.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        try {
            manager.requestLocationUpdates(providerName(), 1000L, 0.0f, this, host.getHandler().getLooper());
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    protected void remove() {
        LocationManager manager = (LocationManager) AppState.app.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        host.onLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
