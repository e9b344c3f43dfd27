package app.permissions;

import A0.H_2;

import I7.v_2;

import N2.F_2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.lifecycle.C_2;
import androidx.lifecycle.I_2;
import androidx.lifecycle.d0_2;

import bike.DeviceLookup;

import com.pelderex.vespasnoop.R;
import com.pelderex.vespasnoop.comms.BackgroundService;
import com.pelderex.vespasnoop.comms.notifications.NotificationListener;
import com.pelderex.vespasnoop.ui.prefs.ActPrefs;
import com.pelderex.vespasnoop.ui.prefs.PrefsSafetyAlarmFrag;

import core.AppGlobals;
import app.util.BluetoothUtils;
import core.Config;
import core.DeviceLookupJob;
import core.PermissionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import observers.ActivityLifecycleObserver;
import observers.ActivityWatcher;
import observers.CancelHandler;
import observers.ObserverAdapter;
import observers.WeakActivityObserver;

import s6.w_2;

import app.evnotia.AppEvents;

import utils.ActivityUtils;
import utils.UiUtils;

import widgets.DismissHandler;
import widgets.HintHelper;

import workers.Workers;

/**
 * Base activity: handles the connect toggle, the permission request sequence,
 * progress indicators and starting/stopping the background service.
 */
public abstract class PermissionActivity extends h.j_2 implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    public static final int DEFAULT_FLAGS = 0;
    public static final int DEFAULT_OPTIONS;

    static {
        DEFAULT_OPTIONS = 0;
    }

    // request code = 100 + (set index << 8) + permission index
    private static final int CONNECT_PERM_REQ_CODE = 100;

    public boolean isForegrounded; // true between onResume and onPause
    public boolean keepServiceRunning;
    public ContentLoadingProgressBar progressBarView;
    public int progressBarCnt;
    public boolean progressBarAbs;
    public h.h_2 progressDialog;
    public h.h_2 permRationaleDialog;
    public boolean isPairing;
    public boolean currentlyUpdatingWidget;
    public final HintHelper mainViewAccess;
    public Integer[] permCheckSet;

    public PermissionActivity() {
        ((F_2) K_3.J).f("androidx:appcompat", new Q1.a_2(this));
        h0(new h.i(this));
        mainViewAccess = new HintHelper(this);
        permCheckSet = new Integer[0];
    }

    @Override
    public void onCreate(Bundle icicle) {
        F0(icicle);
        if (icicle != null) {
            progressBarCnt = icicle.getInt("progressBarCnt");
            progressBarAbs = icicle.getBoolean("progressBarAbs");
        }
        K0();

        v_2.q(d0_2.g(this), null, 0, new CreateJob(this, null), 3);
        new ActivityWatcher(this);
        C_2 lifecycle = H;
        lifecycle.a(new ActivityLifecycleObserver());
        WeakActivityObserver observer = new WeakActivityObserver();
        observer.activity = new WeakReference<>(null);
        observer.activity = new WeakReference<>(this);
        lifecycle.a(observer);

        I_2 events = AppEvents.state;
        events.e(this, new ObserverAdapter(new StateObserver(this, 0), 3));
    }

    public final void F0(Bundle icicle) {
        getTheme().applyStyle(R.style.Base_AppTheme, false);
        super.onCreate(icicle);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (findViewById(R.id.stay_connected) != null) {
            v_2.q(d0_2.g(this), null, 0, new StartJob(this, null), 3);
        }
    }

    @Override
    public void onResume() {
        I0();
        B0();
        U0(false);
        A0();
        final var device = Config.bike.address;
        DeviceLookup lookup = new DeviceLookup(device, this);
        v_2.q(AppGlobals.appScope, null, 0, new DeviceLookupJob(lookup, null), 3);
    }

    public final void I0() {
        super.onResume();
        AppGlobals.resumedActivities++;
        isForegrounded = true;
    }

    public void A0() {
        CompoundButton connectBtn = (CompoundButton) findViewById(R.id.stay_connected);
        if (connectBtn != null) {
            connectBtn.setVisibility(!Config.bike.autoConnect ? View.VISIBLE : View.GONE);
            connectBtn.setChecked(BackgroundService.stayConnected);
            if (!Config.bike.autoConnect) {
                final var deviceName = Config.bike.address;
                if (deviceName != null && deviceName.length() != 0 && findViewById(R.id.stay_connected) != null) {
                    mainViewAccess.showHint(R.id.stay_connected, 1040, "actBaseConnect", "Connect");
                }
            }
        }
    }

    @Override
    public void onPause() {
        if (keepServiceRunning && Config.bike.autoConnect && AppGlobals.resumedActivities == 0) {
            UiUtils.scheduleIdleStop(10000L);
        }
        H0();
    }

    public final void H0() {
        AppGlobals.resumedActivities--;
        isForegrounded = false;
        super.onPause();
    }

    @Override
    public void onStop() {
        progressBarView = null;
        ActivityUtils.dismiss(progressDialog);
        progressDialog = null;
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle icicle) {
        icicle.putInt("progressBarCnt", progressBarCnt);
        icicle.putBoolean("progressBarAbs", progressBarAbs);
        super.onSaveInstanceState(icicle);
    }

    @Override
    public void onDestroy() {
        ActivityUtils.dismiss(permRationaleDialog);
        permRationaleDialog = null;
        T0(null, null);
        G0();
    }

    public final void G0() {
        ActivityUtils.onDestroyed(this);
        super.onDestroy();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        final var connectBtn = (CompoundButton) findViewById(R.id.stay_connected);
        if (connectBtn != null) {
            connectBtn.setOnCheckedChangeListener(this);
            v_2.q(d0_2.g(this), null, 0, new ConnectButtonJob(this, null), 3);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode >= CONNECT_PERM_REQ_CODE) {
            final var code = requestCode - CONNECT_PERM_REQ_CODE;
            final var set  = (code >> 8) & 0xff;
            boolean result = true;
            if (set < permCheckSet.length && permCheckSet[set] == 1) {
                result = PermissionUtils.isIgnoringBatteryOptimizations();
            } else if (set < permCheckSet.length && permCheckSet[set] == 6) {
                result = w0();
            }
            N0(requestCode, result);
        }
    }

    /**
     * Forwards the outcome of a permission request to the permission sequence;
     * the request counts as granted only when every requested permission was granted.
     *
     * @param requestCode    The code used when requesting the permission
     * @param permissions    The permissions that were requested
     * @param grantResults   The result of the permission request
     */
    @Override
    public void onRequestPermissionsResult(
            final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (CONNECT_PERM_REQ_CODE <= requestCode && requestCode < 2660) {
            int granted = 0;
            for (var result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) granted++;
            }
            N0(requestCode, granted == grantResults.length);
        }
    }

    public final void N0(final int requestCode, final boolean result) {
        final var code = requestCode - CONNECT_PERM_REQ_CODE;
        final var set  = (code >> 8) & 0xff;
        final var perm = (code     ) & 0xff; // 0..255
        if (set >= 0 && set < permCheckSet.length) {
            M0(set, perm, result);
            return;
        }
        B0();
        C0();
    }

    public final void B0() {
        final var offscreen = (ViewGroup) findViewById(R.id.permissions_popup);
        if (offscreen != null) {
            final boolean finished = J0(D0());
            offscreen.setVisibility(finished ? View.GONE : View.VISIBLE);
            offscreen.findViewById(R.id.perm_scanner).setVisibility(finished ? View.VISIBLE : View.GONE);
            offscreen.findViewById(R.id.permissions_permitted).setVisibility(!finished ? View.VISIBLE : View.GONE);
            final View rclView = offscreen.findViewById(R.id.recycler_view);
            rclView.setVisibility(!finished ? View.VISIBLE : View.GONE);
            rclView.setOnClickListener(this);
        }
    }

    public final void C0() {
        permCheckSet = new Integer[0];
        x0();
        if (isPairing) {
            isPairing = false;
            Q0(true);
            z0(true, true);
        }
    }

    @Override public void onClick(View v) {
        if (v == null) return;
        if (v.getId() == R.id.recycler_view) {
            isPairing = false;
            permCheckSet = D0();
            L0(0, 0);
        }
    }

    public void x0() {}
    public void y0() {}
    public Integer[] D0() { return new Integer[0]; }

    public final void z0(boolean e, boolean p) {
        if (currentlyUpdatingWidget) return;
        final var connect = (CompoundButton) findViewById(R.id.stay_connected);
        final boolean checked = connect.isChecked();
        if (checked) {
            if (!p && !J0(E0())) {
                Q0(false);
                isPairing = true;
                permCheckSet = E0();
                L0(0, 0);
                return;
            }
            final var device = Config.bike.address;
            if (device != null && device.length() != 0 && !BluetoothUtils.isEnabled()) {
                Q0(false);
                final var b = new O3.b_2(this);
                b.a.f = "Bluetooth is not enabled";
                b.c(android.R.string.ok, null).a();
                return;
            }
            final var device1 = Config.bike.address;
            if ((device1 == null || device1.length() == 0) && !Config.gpsEnabled && !Config.gpsLoggingEnabled) {
                Q0(false);
                final var b = new O3.b_2(this)
                        .f("Not Configured");
                b.a.f = "Please enable either Bike or GPS in settings";
                b.a.m = true;
                if (this instanceof ActPrefs) {
                    b.e("Settings", new ActivityClickListener(this, 1));
                } else if (!(this instanceof PrefsSafetyAlarmFrag)) {
                    b.e("Settings", new ActivityClickListener(this, 2));
                } else {
                    b.d(android.R.string.ok, null);
                }
                b.a();
                return;
            }
            // Piaggio MIA connect conflict check
            if (!e) {
                boolean empty;
                synchronized (NotificationListener.class) {
                    empty = NotificationListener.conflictingNotifications.isEmpty();
                }
                if (!empty) {
                    Q0(false);
                    final var b = new O3.b_2(this)
                            .f("Conflict with Piaggio MIA");
                    b.a.f = "The Piaggio MIA app is active.  Please force stop it before connecting with Vespa Snoop.";
                    b.a.m = true;
                    final var b1 = b.c(android.R.string.cancel, null);
                    b1.e("Ignore", new ActivityClickListener(this, 3));
                    b1.a();
                    return;
                }
            }
        }
        BackgroundService.stayConnected = checked;
        U0(true);
    }

    // Permission sets: 1 battery optimisation, 6 notification access,
    // 7 unused app restrictions, 10 Open Street Maps opt-in, others are runtime permission groups
    public static String[] O0(final int perm) {
        switch (perm) {
        case 1:
        case 6:
            return new String[0];
        case 2:
            return PermissionUtils.locationUpTo12;
        case 3:
            return PermissionUtils.location13Plus;
        case 4:
            return PermissionUtils.bluetoothUpTo11;
        case 5:
            return PermissionUtils.bluetooth12Plus;
        case 7:
            return new String[0];
        case 8:
            return PermissionUtils.nearbyDevices;
        case 9:
            return PermissionUtils.streets;
        case 10:
            return new String[0];
        default:
            throw new AssertionError();
        }
    }

    // Sets needed to connect; notification access only when a feature uses it
    public static Integer[] E0() {
        final Integer[] permSet = {};
        final Integer[] notificationSet;
        if (!Config.mediaControlEnabled && !Config.navigationEnabled && !Config.notificationsEnabled) {
            notificationSet = new Integer[0];
        } else {
            notificationSet = new Integer[] {6};
        }
        final int length = notificationSet.length;
        final Integer[] withNotifications = Arrays.copyOf(permSet, 6 + length);
        System.arraycopy(notificationSet, 0, withNotifications, 6, length);
        final Integer[] restrictionsSet = {7};
        final int length1 = withNotifications.length;
        final Integer[] result = Arrays.copyOf(withNotifications, length1 + 1);
        System.arraycopy(restrictionsSet, 0, result, length1, 1);
        return result;
    }

    public final void L0(final int i, final int p) {
        B0();
        if (i >= 0 && i < permCheckSet.length) {
            final int set = permCheckSet[i];
            final int code = (i << 8) + CONNECT_PERM_REQ_CODE + p;
            if (code < CONNECT_PERM_REQ_CODE || code > 2660) {
                throw new AssertionError("bad perm code set=" + set + " perm=" + code);
            }
            switch (set) {
            case 1: {
                if (PermissionUtils.isIgnoringBatteryOptimizations()) {
                    M0(i, p, true);
                } else {
                    var intent = new Intent()
                            .setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                            .setData(Uri.parse("package:" + AppGlobals.app.getPackageName()));
                    startActivityForResult(intent, code);
                }
            } break;
            case 10: {
                if (!Config.osmSpeedLimitEnabled && !Config.osmStreetEnabled) {
                    final var optIn = new StreetsOptIn(this, i, p);
                    final var b = new O3.b_2(this)
                            .f("Open Street Maps");
                    b.a.f = "Find current street and speed limit using Open Street Maps.";
                    b.a.m = true;
                    b.a.n = new PermissionCancelListener(this, i, p, 0);
                    b.a.k = "Privacy";
                    b.a.l = new ActivityClickListener(this, 0);
                    b.a.i = "";
                    b.a.j = new OptInClickListener(optIn, 0);
                    b.e("Yes", new OptInClickListener(optIn, 1));
                    b.a();
                } else {
                    M0(i, p, true);
                }
            } break;
            case 6: {
                if (w0()) {
                    M0(i, p, true);
                } else {
                    final var b = new O3.b_2(this)
                            .f("Notifications read permissions");
                    b.a.f = "On the next screen grant Vespa Snoop permission to access notifications.  This is required for features such as Music control and Google Maps navigation.";
                    b.a.m = true;
                    b.a.n = new PermissionCancelListener(this, i, p, 3);
                    b.a.i = "Skip";
                    b.a.j = new SkipClickListener(this, i, p, 1);
                    b.e("Next", new RequestCodeClickListener(this, code, 0));
                    b.a();
                }
            } break;
            case 7: {
                // Query the unused app restrictions status, then continue on the main thread
                final var statusRef = new s6.r_2();
                final var future = new w.m_2();
                if (!ActivityUtils.isUserUnlocked(this)) {
                    future.k(0);
                    Log.e("PackageManagerCompat", "User is in locked direct boot mode");
                } else if (!o3.e_2.d(getPackageManager())) {
                    future.k(1);
                } else {
                    final int targetSdkVersion = getApplicationInfo().targetSdkVersion;
                    if (targetSdkVersion < 30) {
                        future.k(0);
                        Log.e("PackageManagerCompat", "Target SDK version below API 30");
                    } else {
                        final int sdk = Build.VERSION.SDK_INT;
                        if (sdk >= 31) {
                            if (I.j_2.a(this)) {
                                future.k(targetSdkVersion >= 31 ? 5 : 4);
                            } else {
                                future.k(2);
                            }
                        } else if (sdk == 30) {
                            future.k(I.j_2.a(this) ? 4 : 2);
                        } else {
                            final var connection = new I.l_2(this);
                            future.a(new H_2(13, connection), Executors.newSingleThreadExecutor());
                            if (connection.J) {
                                throw new IllegalStateException("Each UnusedAppRestrictionsBackportServiceConnection can only be bound once.");
                            }
                            connection.J = true;
                            connection.H_3 = future;
                            bindService(new Intent("android.support.unusedapprestrictions.action.CustomUnusedAppRestrictionsBackportService")
                                    .setPackage(o3.e_2.s(getPackageManager())), connection, 1);
                        }
                    }
                }
                statusRef.H = future;
                final var listener = new RestrictionsStatusListener(statusRef, this, i, p, code);
                final Executor executor;
                if (Build.VERSION.SDK_INT >= 28) {
                    executor = I.d_2.e(this);
                } else {
                    executor = new O.l_2(new Handler(getMainLooper()), 1);
                }
                future.a(listener, executor);
            } break;
            default: {
                final var perms = O0(set);
                if (p >= 0 && p < perms.length) {
                    final var permission = perms[p];
                    if (G.g_2.a(AppGlobals.app, permission) == 0) {
                        M0(i, p, true);
                    } else if (permission.equals("android.permission.ACCESS_BACKGROUND_LOCATION")) {
                        final var b = new O3.b_2(this).f("Location permissions");
                        final var builder = new SpannableStringBuilder("Please select '");
                        final var allowText = new SpannableString("Allow all the time");
                        allowText.setSpan(new StyleSpan(1), 0, allowText.length(), 33);
                        final var message = SpannableString.valueOf(builder.append(allowText)
                                .append("' on the next screen to allow Vespa Snoop to remain connected after turning off the screen."));
                        b.a.f = message;
                        b.a.m = true;
                        b.a.n = new PermissionCancelListener(this, i, p, 1);
                        b.e("Next", new PermissionClickListener(this, permission, code));
                        b.a();
                    } else {
                        G.g_2.j(this, new String[] {permission}, code);
                    }
                } else {
                    M0(i, p, true);
                }
            } break;
            }
            return;
        }
        C0();
    }

    public static boolean J0(final Integer[] permCheckSet) {
        for (final var set : permCheckSet) {
            boolean success;
            switch (set) {
            case 1:
                success = PermissionUtils.isIgnoringBatteryOptimizations();
                break;
            case 2:
                success = PermissionUtils.areGranted(PermissionUtils.locationUpTo12);
                break;
            case 3:
                success = PermissionUtils.areGranted(PermissionUtils.location13Plus);
                break;
            case 4:
                success = PermissionUtils.areGranted(PermissionUtils.bluetoothUpTo11);
                break;
            case 5:
                success = PermissionUtils.hasBluetooth12Plus();
                break;
            case 6:
                success = w0();
                break;
            case 8:
                success = PermissionUtils.areGranted(PermissionUtils.nearbyDevices);
                break;
            case 9:
                success = PermissionUtils.areGranted(PermissionUtils.streets);
                break;
            case 10:
                success = Config.osmStreetEnabled || Config.osmSpeedLimitEnabled;
                break;
            default:
                success = false;
                break;
            }
            if (!success) return false;
        }
        return true;
    }

    public final void M0(final int set, final int perm, boolean result) {
        B0();
        if (set >= 0 && set < permCheckSet.length) {
            final int code = permCheckSet[set];
            final var perms = O0(code);
            if (!result && code != 6) {
                String dialogM;
                if (perm >= 0 && perm < perms.length) {
                    // Turn the permission name into readable capitalised words
                    Iterable words = H7.g_2.k0((CharSequence) g6.k_2.n0(H7.g_2.k0(perms[perm], new char[] {})),
                            new char[] {});
                    ArrayList<String> lower = new ArrayList<>(g6.m_2.R(words, 10));
                    for (String word : (Iterable<String>) words) {
                        lower.add(word.toLowerCase(Locale.ROOT));
                    }
                    ArrayList<String> capitalised = new ArrayList<>(g6.m_2.R(lower, 10));
                    for (String word : lower) {
                        capitalised.add(String.valueOf(word.charAt(0)).toUpperCase(Locale.ROOT).concat(word.substring(1)));
                    }
                    dialogM = "Manually granting permissions may be required.\n\nPermission: "
                            .concat(g6.k_2.l0(capitalised, " ", null, null, null, 62));
                } else {
                    dialogM = "Manually granting permissions may be required.";
                }
                final var b = new O3.b_2(this).f("Permission request failed");
                b.a.f = dialogM;
                b.a.m = true;
                final var b1 = b.c(android.R.string.cancel, null);
                b1.e("Settings", new ActivityClickListener(this, 4));
                b1.a();
                C0();
                return;
            }
            if (perm >= 0 && perm < perms.length - 1) {
                // Onto next permission...
                L0(set, perm + 1);
                return;
            }
            L0(set + 1, 0);
            return;
        }
        C0();
    }

    public static boolean w0() {
        final String name = NotificationListener.class.getName();
        final Context context = AppGlobals.app;
        final String enabled = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        HashSet<String> listenerClasses;
        synchronized (PermissionUtils.class) {
            // Re-parse the setting only when it changed
            if (!w_2.a(enabled, PermissionUtils.lastListenersSetting)) {
                HashSet<String> set = new HashSet<>();
                if (enabled != null) {
                    Iterator iterator = H7.g_2.l0(enabled, new String[] {":"}).iterator();
                    while (iterator.hasNext()) {
                        ComponentName component = ComponentName.unflattenFromString((String) iterator.next());
                        if (component != null) {
                            set.add(component.getClassName());
                        }
                    }
                }
                PermissionUtils.lastListenersSetting = enabled;
                PermissionUtils.listenerClasses = set;
            }
            listenerClasses = PermissionUtils.listenerClasses;
        }
        return listenerClasses.contains(name);
    }

    @Override public void onCheckedChanged(final CompoundButton buttonView, boolean state) {
        if (buttonView == null) return;
        if (buttonView.getId() == R.id.stay_connected) {
            final var d = new ConnectAction(state, this, 0);
            if (!Config.connectInfoShown && state) {
                final var b = new O3.b_2(this).f("Connect");
                b.a.f = "Vespa Snoop will remain running in the background until turned stopped by the user.";
                b.a.m = true;
                final h.g_2 button = b.d(android.R.string.ok, new ActionClickListener(0, d));
                button.a.n = new ConnectCancelListener(buttonView, this, d, 0);
                button.a();
            } else {
                d.run();
            }
        }
    }

    @Override public void onCheckedChanged(RadioGroup group, int i) {
    }

    public final void P0(final boolean state) {
        boolean arm = keepServiceRunning && Config.bike.autoConnect || BackgroundService.stayConnected;
        if (BackgroundService.instance != null && arm) {
            if (state) T0("Restarting service", null);
            Workers.executeSerial(new ActivityTask(state, this, 1));
        } else {
            U0(state);
        }
    }

    public final void Q0(final boolean check) {
        currentlyUpdatingWidget = true;
        ((CompoundButton) findViewById(R.id.stay_connected)).setChecked(check);
        currentlyUpdatingWidget = false;
    }

    public final void U0(final boolean manual) {
        if (BackgroundService.instance == null) {
            if (keepServiceRunning && Config.bike.autoConnect || BackgroundService.stayConnected) {
                if (manual) T0("Starting service", null);
                Workers.execute(new ActivityTask(manual, this, 4));
            }
        } else if (!Config.bike.autoConnect && !BackgroundService.stayConnected) {
            if (manual) T0("Stopping service", null);
            Workers.executeSerial(new ActivityTask(manual, this, 5));
        }
    }

    public final void R0(final boolean animate) {
        if (isDestroyed()) return;
        if (!w_2.a(Looper.getMainLooper(), Looper.myLooper())) {
            AppGlobals.mainHandler.post(() -> R0(animate));
            return;
        }
        progressBarAbs = animate;
        K0();
    }

    public final void S0(final boolean increaseNotDecrease) {
        if (isDestroyed()) return;
        if (!w_2.a(Looper.getMainLooper(), Looper.myLooper())) {
            AppGlobals.mainHandler.post(() -> S0(increaseNotDecrease));
            return;
        }
        if (increaseNotDecrease) {
            progressBarCnt++;
        } else {
            progressBarCnt--;
        }
        K0();
    }

    public final void K0() {
        if (isDestroyed()) return;
        if (progressBarCnt > 0 || progressBarAbs) {
            if (progressBarView == null) progressBarView = findViewById(R.id.main_progress);
            if (progressBarView != null) {
                progressBarView.setVisibility(View.VISIBLE);
                progressBarView.show();
            }
        } else {
            if (progressBarView != null) {
                progressBarView.hide();
                progressBarView.setVisibility(View.GONE);
            }
        }
    }

    public final void T0(String msg, final Runnable runOnHide) {
        if (isDestroyed()) return;
        if (!w_2.a(Looper.getMainLooper(), Looper.myLooper())) {
            AppGlobals.mainHandler.post(() -> T0(msg, runOnHide));
            return;
        }
        if (msg == null || msg.length() == 0) {
            if (progressDialog != null) {
                ActivityUtils.dismiss(progressDialog);
                progressDialog = null;
            }
        } else if (progressDialog == null) {
            h.h_2 dialog = null;
            try {
                final h.g_2 b = new O3.b_2(this);
                b.a.t = null;
                b.a.s = R.layout.dialog_progress;
                b.a.m = false;
                b.a.o = new DismissHandler();
                b.a.n = new CancelHandler(1);
                final h.h_2 created = b.a();
                UiUtils.setMessage(created, msg);
                if (runOnHide == null) {
                    var d = created.findViewById(R.id.skip_button);
                    if (d != null) {
                        d.setOnClickListener(null);
                        d.setVisibility(View.GONE);
                    }
                } else {
                    var d = created.findViewById(R.id.skip_button);
                    if (d != null) {
                        d.setOnClickListener(v -> runOnHide.run());
                        d.setVisibility(View.VISIBLE);
                    }
                }
                dialog = created;
            } catch (Throwable ignored) {
            }
            progressDialog = dialog;
        } else {
            final String v;
            {
                var t = (TextView) progressDialog.findViewById(android.R.id.text1);
                CharSequence text;
                if (t != null && (text = t.getText()) != null) v = text.toString();
                else v = null;
            }

            if (!w_2.a(v, msg)) {
                UiUtils.setMessage(progressDialog, msg);
            }
            if (runOnHide == null) {
                if (progressDialog != null) {
                    var d = progressDialog.findViewById(R.id.skip_button);
                    if (d != null) {
                        d.setOnClickListener(null);
                        d.setVisibility(View.GONE);
                    }
                }
            } else {
                if (progressDialog != null) {
                    var d = progressDialog.findViewById(R.id.skip_button);
                    if (d != null) {
                        d.setOnClickListener(v5 -> runOnHide.run());
                        d.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
