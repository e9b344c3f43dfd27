package app.util;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.Y_2;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * While AppSettings.analyticsEnabled is false, nothing is sent and the client is never fetched.
 */
public abstract class AnalyticsLogger {

    public static final f6.j_2 analyticsLazy = new f6.j_2(ServiceSupplier.firebaseAnalyticsKind);

    public static void logStringEvent(String name, String value) {
        if (AppSettings.analyticsEnabled) {
            FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) analyticsLazy.getValue();
            // This throws NullPointerException if the lazy value is null, before anything is
            // queued.
            firebaseAnalytics.getClass();
            firebaseAnalytics.a.b(new Y_2(firebaseAnalytics.a, null, name, value, false, 2));
        }
    }

    public static void logEvent(String name, Bundle bundle) {
        if (AppSettings.analyticsEnabled) {
            FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) analyticsLazy.getValue();
            firebaseAnalytics.getClass();
            firebaseAnalytics.a.b(new Y_2(firebaseAnalytics.a, null, name, bundle, false, 1));
        }
    }
}
