/*
 * Sends user properties and events to Firebase Analytics, but only while
 * AppSettings.analyticsEnabled is true; otherwise each call does nothing. The client comes from
 * analyticsLazy, which is built on first use and shared with AppInstanceIdJob.
 */
package app.util;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class AnalyticsLogger {

    public static final kotlin.Lazy analyticsLazy = kotlin.LazyKt.lazy(ServiceSupplier.firebaseAnalyticsKind);

    public static void logStringEvent(String name, String value) {
        if (AppSettings.analyticsEnabled) {
            FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) analyticsLazy.getValue();
            // getClass() acts only as a null check, so a null client throws here before any call
            // reaches it.
            firebaseAnalytics.getClass();
            firebaseAnalytics.setUserProperty(name, value);
        }
    }

    public static void logEvent(String name, Bundle bundle) {
        if (AppSettings.analyticsEnabled) {
            FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) analyticsLazy.getValue();
            firebaseAnalytics.getClass();
            firebaseAnalytics.logEvent(name, bundle);
        }
    }
}
