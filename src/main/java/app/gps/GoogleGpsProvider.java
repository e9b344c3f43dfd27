package app.gps;

import android.annotation.SuppressLint;
import android.location.Location;

import androidx.annotation.NonNull;

import app.util.AppState;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

/** Location updates from Play services' fused location provider. */
public final class GoogleGpsProvider extends GpsProvider {
    private final LocationCallback callback = new LocationCallback() {
        @Override
        public void onLocationResult(@NonNull LocationResult result) {
            Location location = result.getLastLocation();
            if (location != null) {
                host.onLocation(location);
            }
        }
    };
    private FusedLocationProviderClient client;

    public GoogleGpsProvider(GpsHost host) {
        super(host);
    }

    @Override
    @SuppressLint("MissingPermission")
    protected boolean request() {
        try {
            if (client == null) {
                client = LocationServices.getFusedLocationProviderClient(AppState.app);
            }
            LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000L).build();
            client.requestLocationUpdates(request, callback, host.getHandler().getLooper());
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    protected void remove() {
        if (client != null) {
            client.removeLocationUpdates(callback);
        }
    }
}
