/*
 * Coroutine body that asks the location service to refresh GPS assistance data. When an enabled
 * provider named "gps" exists, it sends the platform's force-injection extra command. Failures
 * from the location service are swallowed, so only a failed result passed to throwOnFailure can
 * throw.
 */
package app.util;

import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import java.util.List;

public final class GpsInjectJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public GpsInjectJob(int i, kotlin.coroutines.Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // 2 is the arity handed to SuspendLambda, matching Function2; the value argument is not
        // used.
        return new GpsInjectJob(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        GpsInjectJob job = (GpsInjectJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // A SecurityException or any other error from the location service is caught and ignored
        // below.
        try {
            LocationManager locationManager = LocationManagerHolder.getLocationManager();
            if (locationManager != null) {
                // getProviders(true) lists only enabled providers, so a disabled GPS provider
                // skips the command.
                List<String> providers = locationManager.getProviders(true);
                if (providers.contains("gps")) {
                    // API 29 and later get the "force_psds_injection" command name, and older
                    // releases get "force_xtra_injection"; the empty Bundle carries no extras.
                    locationManager.sendExtraCommand("gps",
                            Build.VERSION.SDK_INT >= 29 ? "force_psds_injection" : "force_xtra_injection", new Bundle());
                }
            }
        } catch (Throwable unused) {
        }
        return kotlin.Unit.INSTANCE;
    }
}
