package app.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public abstract class CallStateUtils {
    public static final f6.j_2 telephonyManagerLazy = new f6.j_2(ServiceSupplier.telephonyKind);
    public static final f6.j_2 telecomManagerLazy = new f6.j_2(ServiceSupplier.telecomKind);
    public static final boolean isApi28OrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

    public static int getCallState() {
        // From API 31 (S) on, 0 (CALL_STATE_IDLE) is returned without READ_PHONE_STATE instead of
        // querying the manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (G.g_2.a(AppHolder.app, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return 0;
            }
        }

        final TelephonyManager tm = (TelephonyManager) telephonyManagerLazy.getValue();
        // A missing TelephonyManager also reads as 0.
        return tm != null ? tm.getCallState() : 0;
    }
}
