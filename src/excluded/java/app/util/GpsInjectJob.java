package app.util;

import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import java.util.List;

/**
 * Asks the GPS provider to force injection of assistance data. Any failure is ignored.
 */
public final class GpsInjectJob extends l6.f_2 implements r6.c_2 {
    public GpsInjectJob(int i, j6.e_2 continuation) {
        super(i, continuation);
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object value) {
        return new GpsInjectJob(2, continuation);
    }

    @Override
    public final Object m(Object scope, Object continuation) {
        GpsInjectJob job = (GpsInjectJob) a((j6.e_2) continuation, (I7.u_2) scope);
        f6.m_2 unit = f6.m_2.a;
        job.q(unit);
        return unit;
    }

    @Override
    public final Object q(Object result) {
        y6.B_2.u(result);
        try {
            LocationManager locationManager = LocationManagerHolder.getLocationManager();
            if (locationManager != null) {
                // Only enabled providers are listed, so nothing is sent while GPS is off.
                List<String> providers = locationManager.getProviders(true);
                if (providers.contains("gps")) {
                    locationManager.sendExtraCommand("gps",
                            Build.VERSION.SDK_INT >= 29 ? "force_psds_injection" : "force_xtra_injection", new Bundle());
                }
            }
        } catch (Throwable unused) {
        }
        return f6.m_2.a;
    }
}
