/*
 * Reads the call state through a lazily created TelephonyManager, returning 0 when the manager is
 * unavailable or, from API 31 on, when READ_PHONE_STATE is not granted.
 */
package app.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public abstract class CallStateUtils {
    public static final kotlin.Lazy<android.telephony.TelephonyManager> telephonyManagerLazy = kotlin.LazyKt.lazy(ServiceSupplier.telephonyKind);
    public static final kotlin.Lazy<android.telecom.TelecomManager> telecomManagerLazy = kotlin.LazyKt.lazy(ServiceSupplier.telecomKind);
    public static final boolean isApi28OrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

    public static int getCallState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(AppState.app, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // 0 is TelephonyManager.CALL_STATE_IDLE, so a missing permission reads as idle
                // instead of making getCallState throw.
                return 0;
            }
        }

        final TelephonyManager tm = (TelephonyManager) telephonyManagerLazy.getValue();
        return tm != null ? tm.getCallState() : 0;
    }
}
