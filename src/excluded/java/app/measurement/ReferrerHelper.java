/*
 * Stores and inspects referrer campaign parameters in the preference store. storeReferrer, on the
 * worker thread, turns a bundle into a URI-style string and saves it with the current wall-clock
 * time; hasStoredReferrer and isReferrerExpired read that time back and compare its age with a
 * configured expiry. isSupported answers by mode: mode 0 checks an installed package's version,
 * other modes check debug logging.
 */
package app.measurement;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.packages.PackageManagers;
import app.pm.PackageInfoSource;

public final class ReferrerHelper {
    public final MeasurementContext app;
    /**
     * Selects the isSupported branch; the ServiceContext constructor always uses 0.
     */
    public final int mode;

    public ReferrerHelper(MeasurementContext app, int mode) {
        this.mode = mode;
        this.app = app;
    }

    public ReferrerHelper(ServiceContext serviceContext) {
        this.mode = 0;
        this.app = serviceContext.measurementContext;
    }

    public void storeReferrer(String str, Bundle bundle) {
        MeasurementContext application = this.app;
        WorkerExecutor worker = application.worker;
        MeasurementContext.ensureComponentReady(worker);
        worker.checkOnWorkerThread();
        if (application.isEnabled()) {
            return;
        }
        String campaignParams;
        if (bundle.isEmpty()) {
            campaignParams = null;
        } else {
            // An empty path becomes "auto"; for example, an empty str with a bundle holding a=1
            // builds "auto?a=1".
            String path = str.isEmpty() ? "auto" : str;
            Uri.Builder builder = new Uri.Builder();
            builder.path(path);
            for (String key : bundle.keySet()) {
                builder.appendQueryParameter(key, bundle.getString(key));
            }
            campaignParams = builder.build().toString();
        }
        // An empty bundle leaves campaignParams null, which returns here without touching
        // preferences.
        if (TextUtils.isEmpty(campaignParams)) {
            return;
        }
        PreferenceStore preferenceStore = application.prefs;
        MeasurementContext.ensureStoreReady(preferenceStore);
        // The params are written before the timestamp, and hasStoredReferrer looks only at the
        // timestamp.
        preferenceStore.referrerParams.set(campaignParams);
        MeasurementContext.ensureStoreReady(preferenceStore);
        long currentTime = System.currentTimeMillis();
        preferenceStore.referrerTimestamp.set(currentTime);
    }

    public boolean isSupported() {
        boolean exists = false;
        switch (this.mode) {
            case 0: {
                MeasurementContext application = this.app;
                // Minimum version code the package named below must have for mode 0 to report
                // support.
                int versionCode = 80837300;
                try {
                    PackageInfoSource packageManager = PackageManagers.forContext(application.context);
                    if (packageManager == null) {
                        Logger2 logger2 = application.logger;
                        MeasurementContext.ensureComponentReady(logger2);
                        logger2.debugLog.log("Failed to get PackageManager for Install Referrer Play Store compatibility check");
                        return exists;
                    }
                    PackageInfo packageInfo = packageManager.getPackageInfo("com.android.vending", 128);
                    int code = packageInfo.versionCode;
                    if (code >= versionCode) {
                        exists = true;
                    }
                    return exists;
                }
                catch (Exception exception) {
                    Logger2 logger2 = application.logger;
                    MeasurementContext.ensureComponentReady(logger2);
                    logger2.debugLog.logWithValue("Failed to retrieve Play Store version for Install Referrer", exception);
                    return exists;
                }
            }
            default: {
                MeasurementContext theApp = this.app;
                // Other modes report support only when no debug override is set and the logger's
                // tag is loggable at level 3, the DEBUG level.
                boolean empty = TextUtils.isEmpty(theApp.debugOverride);
                if (empty) {
                    Logger2 logger2 = theApp.logger;
                    MeasurementContext.ensureComponentReady(logger2);
                    if (Log.isLoggable(logger2.getLogTag(), 3)) {
                        exists = true;
                    }
                }
            }
        }
        return exists;
    }

    public boolean hasStoredReferrer() {
        PreferenceStore preferenceStore = this.app.prefs;
        MeasurementContext.ensureStoreReady(preferenceStore);
        long storedAt = preferenceStore.referrerTimestamp.get();
        // A timestamp of zero or below counts as no stored referrer.
        boolean stored = storedAt > 0L;
        return stored;
    }

    public boolean isReferrerExpired() {
        // With nothing stored, the referrer is never treated as expired.
        if(!ReferrerHelper.this.hasStoredReferrer()) {
            return false;
        }
        MeasurementContext application = this.app;
        long localTime = System.currentTimeMillis();
        PreferenceStore preferenceStore = application.prefs;
        MeasurementContext.ensureStoreReady(preferenceStore);
        long referrerTimestamp = preferenceStore.referrerTimestamp.get();
        ConfigFlag trafficSourceExpiry = ConfigKeys.TRAFFIC_SOURCE_EXPIRY;
        referrerTimestamp = localTime - referrerTimestamp;
        // Expired only when the age is strictly greater than the configured expiry; for example,
        // stored at 1000 and now 5000 gives age 4000, which is expired under an expiry of 3000 but
        // not under 4000.
        return referrerTimestamp > application.config.getLong(null,trafficSourceExpiry);
    }

}
