/*
 * Device and platform helpers. They name and classify paired devices by type string, and read
 * package data through the API 33 flag objects or the older int overloads. They also read
 * preferences that may hold either a number or its text, round values to chart ticks, and launch
 * background jobs. scanJob is the only mutable state: restartScanJob cancels it and replaces it.
 * Coroutine work runs in AppState.backgroundScope or in a lifecycle scope.
 */
package app.util;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public abstract class DeviceUtils {

    public static final app.model.LazyValue<Integer> primaryLazy = new app.model.LazyValue<>(ServiceSupplier.processorCountKind);
    public static final kotlin.Lazy<Integer> secondaryLazy = kotlin.LazyKt.lazy(ServiceSupplier.threadCountKind);
    /**
     * Each thread gets its own Random from ThreadLocalFactory(12).
     */
    public static final ThreadLocal<java.util.Random> calendarSlot12 = new ThreadLocalFactory(12);
    /**
     * Prefixes that classifyDevice maps to class 3 when they are followed by ":".
     */
    public static final String[] knownDeviceNames =
            new String[]{"PMP3", "NOPAIR"};
    /**
     * volatile, so a job launched on one thread is visible to the thread that later cancels it.
     */
    public static volatile kotlinx.coroutines.Job scanJob;

    /**
     * Only "BT-ROUTER" and "PMP" get a suffix: the last five characters of address with colons
     * removed. For example, "PMP" with an address ending "EE:FF" becomes "PMP:EEFF". Shorter
     * addresses are used whole, and other types, including null, come back unchanged.
     */
    public static String normalizeDeviceId(String deviceType, String address) {
        if (kotlin.jvm.internal.Intrinsics.areEqual(deviceType, "BT-ROUTER") || kotlin.jvm.internal.Intrinsics.areEqual(deviceType, "PMP")) {
            int length = address.length();
            int iMin = Math.min(5, length);
            String substring = address.substring(length - iMin);
            deviceType = deviceType + ":" + substring.replace(":", "");
        }
        return deviceType;
    }

    /**
     * Returns 3 for a name starting with "PMP3:" or "NOPAIR:", 2 for exactly "BT-ROUTER" and 1 for
     * exactly "PMP". Anything else returns 0 if allowUnknown is set and 2 if not. Suffixed names
     * from normalizeDeviceId, such as "PMP:EEFF", match neither exact test and take the last
     * branch; null takes it too.
     */
    public static int classifyDevice(String deviceType, boolean allowUnknown) {
        if (deviceType != null) {
            String next = null;
            for (String prefix : knownDeviceNames) {
                if (deviceType.startsWith(prefix + ":")) {
                    next = prefix;
                    break;
                }
            }
            if (next != null) {
                return 3;
            }
        }
        if (kotlin.jvm.internal.Intrinsics.areEqual(deviceType, "BT-ROUTER")) {
            return 2;
        }
        if (kotlin.jvm.internal.Intrinsics.areEqual(deviceType, "PMP")) {
            return 1;
        }
        return allowUnknown ? 0 : 2;
    }

    public static int versionCodeOf(PackageInfo packageInfo) {
        if (Build.VERSION.SDK_INT >= 33) {
            // On API 33 and later the low 32 bits of the long version code are kept; earlier
            // releases read the int versionCode field.
            return (int) (packageInfo.getLongVersionCode() & 0xFFFFFFFFL);
        }
        return packageInfo.versionCode;
    }

    /**
     * Any job still held in scanJob is passed to cancel(null) before the new GarbageCollectJob replaces
     * it.
     */
    public static void restartScanJob() {
        kotlinx.coroutines.Job jobHandle = scanJob;
        if (jobHandle != null) {
            jobHandle.cancel(null);
        }
        kotlinx.coroutines.CoroutineScope dispatcher = AppState.backgroundScope;
        // The launch lambda ignores its scope and runs GarbageCollectJob with the coroutine's
        // continuation.
        scanJob = kotlinx.coroutines.BuildersKt.launch(dispatcher, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> GarbageCollectJobKt.GarbageCollectJob(continuation));
    }

    // rounds up to a 1, 2 or 5 step of the value's decade, keeping the sign
    public static final float roundToTick(float f) {
        double tick;
        if (f == 0.0f) {
            tick = 0.0d;
        } else {
            double abs = Math.abs(f);
            // ceil(log10) picks the decade. For 37, log10 is about 1.57 and its ceiling is 2, so
            // pow is 10 and d is 3.7.
            double dCeil = Math.ceil(Math.log10(abs));
            double pow = Math.pow(10.0d, dCeil - 1);
            double d = abs / pow;
            // d below 5 rounds up to a half step (3.7 becomes 4, giving 40). d from 5 up to 7.5
            // rounds up to a whole step (6.2 becomes 7, giving 70). d of 7.5 or more rounds up to
            // ten (8 becomes 10, giving 100).
            double multiplier = d >= 7.5d ? 0.1d : 2.0d;
            if (d >= 5.0d && d < 7.5d) {
                multiplier = 1.0d;
            }
            tick = (Math.ceil(d * multiplier) / multiplier) * pow * Math.signum(f);
        }
        return (float) tick;
    }

    public static final void launchCollectJob(kotlinx.coroutines.flow.Flow flowWithSwitch, androidx.lifecycle.LifecycleOwner dashboard, kotlin.jvm.functions.Function1 callback) {
        // Launched in the owner's lifecycleScope, so DelayedRequestJob is cancelled when that
        // lifecycle is destroyed.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(dashboard), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> DelayedRequestJobKt.DelayedRequestJob(flowWithSwitch, callback, continuation));
    }

    public static ApplicationInfo getApplicationInfoCompat(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        if (Build.VERSION.SDK_INT >= 33) {
            // API 33 and later need the flags object; earlier releases take the same value as a
            // plain int.
            return packageManager.getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(128L));
        }
        return packageManager.getApplicationInfo(packageName, (int) 128L);
    }

    /**
     * Reads a float even if it was stored as text. If getFloat throws, as it does for a String
     * value, the stored string is parsed instead, so "2.5" gives 2.5. A missing key, a null or
     * empty string, or unparseable text returns the default f.
     */
    public static float getFloatSafe(SharedPreferences sharedPreferences, String key, float f) {
        if (sharedPreferences.contains(key)) {
            try {
                return sharedPreferences.getFloat(key, f);
            } catch (Throwable unused) {
                try {
                    String string = sharedPreferences.getString(key, null);
                    return (string == null || string.length() == 0) ? f : Float.parseFloat(string);
                } catch (Throwable unused2) {
                    return f;
                }
            }
        }
        return f;
    }

    /**
     * Same fallback as getFloatSafe, for ints: a stored "12" gives 12, while "1.5" or "" return i.
     */
    public static int getIntSafe(SharedPreferences sharedPreferences, String key, int i) {
        if (sharedPreferences.contains(key)) {
            try {
                return sharedPreferences.getInt(key, i);
            } catch (Throwable unused) {
                try {
                    String string = sharedPreferences.getString(key, null);
                    return (string == null || string.length() == 0) ? i : Integer.parseInt(string);
                } catch (Throwable unused2) {
                    return i;
                }
            }
        }
        return i;
    }

    public static PackageInfo getPackageInfoCompat(PackageManager packageManager, String packageName) {
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                return packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0L));
            }
            return packageManager.getPackageInfo(packageName, (int) 0L);
        } catch (Throwable th) {
            // sneakyThrow passes NameNotFoundException through unchecked, so callers can receive
            // it even though this method declares no exception.
            throw sneakyThrow(th);
        }
    }

    public static final void sleepQuietly(long millis) {
        try {
            // An interrupt ends the sleep early and is swallowed; when Thread.sleep throws, it has
            // already cleared the thread's interrupted status.
            Thread.sleep(millis);
        } catch (InterruptedException unused) {
        }
    }

    public static String formatVersion(int i) {
        // Bits 8 to 15 give the part before the dot and bits 0 to 7 the part after. For example,
        // 259 (0x0103) gives "1.3"; higher bits are dropped.
        return ((65280 & i) >> 8) + "." + (i & 255);
    }

    public static String formatRevision(int i) {
        // Bits 4 to 7 give the part before the dot and bits 0 to 3 the part after, so 37 (0x25)
        // gives "2.5".
        return ((i & 240) >> 4) + "." + (i & 15);
    }

    /**
     * An empty prefix matches any data, and data shorter than prefix never matches.
     */
    public static boolean startsWithBytes(byte[] data, byte[] prefix) {
        if (data.length < prefix.length) {
            return false;
        }
        int length = prefix.length;
        for (int i = 0; i < length; i++) {
            if (data[i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tries the Android thread priority first. If that throws SecurityException, it sets the Java
     * priority of the current thread instead, and a second SecurityException is ignored.
     */
    public static void setThreadPriorityCompat(int priority, int fallbackPriority) {
        try {
            android.os.Process.setThreadPriority(priority);
        } catch (SecurityException unused) {
            try {
                Thread.currentThread().setPriority(fallbackPriority);
            } catch (SecurityException unused2) {
            }
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
