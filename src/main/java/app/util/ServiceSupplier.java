/*
 * Supplies the initializers behind the app's kotlin lazies: each shared constant carries a kind,
 * and invoke(), run by its lazy on first access, switches on that kind. Depending on the kind it
 * fetches a system service from AppState.app, sets up Firebase and returns analytics, counts
 * processors or threads, or builds a Moshi instance. The system-service kinds catch any Throwable
 * and return null, so code using those lazies must handle null. The adapter kind reads
 * BluetoothUtils' manager lazy, and kind 9 reads DeviceUtils.primaryLazy.
 */
package app.util;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Set;

/**
 * This is used like:  val foo by lazy(bar)
 */
public final class ServiceSupplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    /**
     * Each constant is shared by every lazy of its kind; arity 0 matches invoke taking no
     * arguments. No constant here uses kind 12, and wifiKind is served by invoke's default branch.
     */
    public static final ServiceSupplier bluetoothAdapterKind = new ServiceSupplier(0, 0);
    public static final ServiceSupplier bluetoothManagerKind = new ServiceSupplier(0, 1);
    public static final ServiceSupplier clipboardKind = new ServiceSupplier(0, 2);
    public static final ServiceSupplier inputMethodKind = new ServiceSupplier(0, 3);
    public static final ServiceSupplier telecomKind = new ServiceSupplier(0, 4);
    public static final ServiceSupplier telephonyKind = new ServiceSupplier(0, 5);
    public static final ServiceSupplier firebaseAnalyticsKind = new ServiceSupplier(0, 6);
    public static final ServiceSupplier locationKind = new ServiceSupplier(0, 7);
    public static final ServiceSupplier processorCountKind = new ServiceSupplier(0, 8);
    public static final ServiceSupplier threadCountKind = new ServiceSupplier(0, 9);
    public static final ServiceSupplier moshiAdapterKind = new ServiceSupplier(0, 10);
    public static final ServiceSupplier notificationKind = new ServiceSupplier(0, 11);
    public static final ServiceSupplier audioKind = new ServiceSupplier(0, 13);
    public static final ServiceSupplier batteryKind = new ServiceSupplier(0, 14);
    public static final ServiceSupplier connectivityKind = new ServiceSupplier(0, 15);
    public static final ServiceSupplier powerKind = new ServiceSupplier(0, 16);
    public static final ServiceSupplier wifiKind = new ServiceSupplier(0, 17);

    /**
     * Set once at construction and read only by invoke's switch.
     */
    public final int kind;

    public ServiceSupplier(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                BluetoothAdapter result = null;
                try {
                    // The manager comes from BluetoothUtils' own lazy, so the service lookup
                    // happens once, and a null manager gives a null adapter.
                    final BluetoothManager manager = (BluetoothManager) BluetoothUtils.bluetoothManagerLazy.getValue();
                    result = manager != null ? manager.getAdapter() : null;
                } catch (final Throwable t) {
                    // Swallow.
                }
                return result;
            }
            case 1: {
                BluetoothManager result = null;
                try {
                    // getSystemService can return null; that null and any Throwable both leave
                    // result null, the same as in the other service branches.
                    result = (BluetoothManager) AppState.app.getSystemService(Context.BLUETOOTH_SERVICE);
                } catch (final Throwable t) {
                    // Swallow.
                }
                return result;
            }
            case 2: {
                ClipboardManager result = null;
                try {
                    result = (ClipboardManager) AppState.app.getSystemService(Context.CLIPBOARD_SERVICE);
                } catch (final Throwable t) {
                    // Swallow.
                }
                return result;
            }
            case 3: {
                InputMethodManager result = null;
                try {
                    result = (InputMethodManager) AppState.app.getSystemService(Context.INPUT_METHOD_SERVICE);
                } catch (final Throwable t) {
                    // Swallow.
                }
                return result;
            }
            case 4: {
                TelecomManager result = null;
                try {
                    result = (TelecomManager) AppState.app.getSystemService(Context.TELECOM_SERVICE);
                } catch (final Throwable t) {
                    // Swallow.
                }
                return result;
            }
            case 5: {
                TelephonyManager result = null;
                try {
                    result = (TelephonyManager) AppState.app.getSystemService(Context.TELEPHONY_SERVICE);
                } catch (final Throwable t) {
                    // Swallow.
                }
                return result;
            }
            case 6: {
                SystemClock.elapsedRealtime();

                // Initialize the default Firebase app unless it already exists.
                final Context context = AppState.app;
                // The check for "[DEFAULT]" and the creation both go through FirebaseApp, which
                // creates the default app under its own lock.
                if (FirebaseApp.getApps(context).isEmpty()) {
                    // Reached only when no FirebaseApp exists at all, default or named;
                    // fromResource reads the options from the app's resources and gives null when
                    // they are absent.
                    final FirebaseOptions options = FirebaseOptions.fromResource(context);
                    if (options == null) {
                        Log.w("FirebaseApp",
                                "Default FirebaseApp failed to initialize because no default options were found. This usually means that com.google.gms:google-services was not applied to your gradle project.");
                    } else {
                        FirebaseApp.initializeApp(context, options);
                    }
                }
                // getInstance is called even after the warning path has left no default app.
                FirebaseAnalytics objectToReturn = FirebaseAnalytics.getInstance(AppState.app);
                return objectToReturn;
            }
            case 7: {
                LocationManager result = null;
                try {
                    result = (LocationManager) AppState.app.getSystemService(Context.LOCATION_SERVICE);
                } catch (final Throwable t) {
                    // Swallow.
                }
                return result;
            }
            case 8:
                // Boxed as an Integer; the lazy keeps the count seen on first access.
                return Runtime.getRuntime().availableProcessors();
            case 9:
                // At least 2: a primaryLazy value of 1 yields 2, and 8 yields 8. The cast to
                // Number requires primaryLazy to hold a numeric value.
                return Math.max(((Number) DeviceUtils.primaryLazy.getValue()).intValue(), 2);
            // Each call builds a new Moshi, so holding it behind one lazy means the adapter setup
            // runs only once.
            case 10: {
                // Generated adapters serve the app's classes; the Uri adapter's @ToJson and
                // @FromJson methods are added on top.
                return new com.squareup.moshi.Moshi.Builder().add(new com.pelderex.vespasnoop.tools.Moshi.UriAdapter()).build();
            }
            case 11: {
                NotificationManager result = null;
                try {
                    result = (NotificationManager) AppState.app.getSystemService(Context.NOTIFICATION_SERVICE);
                } catch (final Throwable t) {
                    // Swallow.
                }
                return result;
            }
            case 13: {
                AudioManager result = null;
                try {
                    result = (AudioManager) AppState.app.getSystemService(Context.AUDIO_SERVICE);
                } catch (final Throwable t) {
                    // Swallow.
                }
                return result;
            }
            case 14: {
                BatteryManager result = null;
                try {
                    result = (BatteryManager) AppState.app.getSystemService(Context.BATTERY_SERVICE);
                } catch (final Throwable t) {
                    // Swallow.
                }
                return result;
            }
            case 15: {
                ConnectivityManager result = null;
                try {
                    result = (ConnectivityManager) AppState.app.getSystemService(Context.CONNECTIVITY_SERVICE);
                } catch (final Throwable t) {
                    // Swallow.
                }
                return result;
            }
            case 16: {
                PowerManager result = null;
                try {
                    result = (PowerManager) AppState.app.getSystemService(Context.POWER_SERVICE);
                } catch (final Throwable t) {
                    // Swallow.
                }
                return result;
            }
            // Kind 17 and any kind without its own case, 12 included, end here and get the
            // WifiManager.
            default: {
                WifiManager result = null;
                try {
                    result = (WifiManager) AppState.app.getSystemService(Context.WIFI_SERVICE);
                } catch (final Throwable t) {
                    // Swallow.
                }
                return result;
            }
        }
    }
}
