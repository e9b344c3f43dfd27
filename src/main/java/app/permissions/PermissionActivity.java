/*
 * Base activity shared by the app's screens: it keeps lifecycle flags and a count of resumed
 * screens, starts or stops BackgroundService to match stayConnected and the bike's auto-enable
 * setting, and drives a permission sequence. The sequence walks permCheckSet, a list of set codes,
 * one permission at a time. requestPermissionAt asks for a permission, the answer comes back
 * through onActivityResult or onRequestPermissionsResult into N0, and advancePermission moves on
 * or ends the run via C0. Request codes carry both the set index and the permission index.
 * Progress indicator and status dialog updates are forwarded to the main thread.
 */
package app.permissions;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.IntentCompat;
import androidx.core.content.PackageManagerCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.MutableLiveData;

import app.ads.BannerController;
import app.ads.CallbackWrapper;
import app.ads.DialogCancelListener;
import app.ads.ReviewPrompt;
import app.ads.UpdatePrompt;
import app.ui2.ViewUtils;
import app.ui3.TooltipManager;
import app.util.AppSettings;
import app.util.AppState;
import app.util.BondedDeviceLoader;
import app.util.Permissions;
import app.core.SwitchLambda;

import com.pelderex.vespasnoop.R;
import com.pelderex.vespasnoop.comms.BackgroundService;
import com.pelderex.vespasnoop.comms.notifications.NotificationListener;
import com.pelderex.vespasnoop.ui.prefs.ActPrefs;
import com.pelderex.vespasnoop.ui.prefs.ActPrefsOverspeed;

import app.util.BluetoothUtils;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.common.util.concurrent.ListenableFuture;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.evnotia.AppEvents;


/**
 * Base activity: handles the connect toggle, the permission request sequence,
 * progress indicators and starting/stopping the background service.
 */
public abstract class PermissionActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    public static final int DEFAULT_FLAGS = 0;
    public static final int CODE_DEFAULT;

    static {
        CODE_DEFAULT = 0;
    }

    // request code = 100 + (set index << 8) + permission index
    private static final int CONNECT_PERM_REQ_CODE = 100;

    public boolean resumed; // true between onResume and onPause
    public boolean started; // true between onStart and onStop
    public boolean immersive; // the system bars are hidden again whenever the window regains focus
    /**
     * When true and the current bike has auto-enable on, U0 and restartService treat the service
     * as wanted even if stayConnected is false, and onPause may schedule an idle stop.
     */
    public boolean autoConnect;
    /**
     * Cached lookup of R.id.main_progress; K0 fills it lazily and onStop clears it, so a null
     * value only means the next K0 looks it up again.
     */
    public ContentLoadingProgressBar progressBarView;
    /**
     * Net count of showProgress(true) calls minus showProgress(false) calls; the indicator stays
     * visible while it is above zero. It is saved and restored across recreation, so two loads
     * started before a rotation still need two decrements afterwards.
     */
    public int progressBarCnt;
    /**
     * Forces the indicator visible whatever progressBarCnt is; it is also kept across recreation.
     */
    public boolean progressBarAbs;
    /**
     * The single status dialog managed by showStatusDialog; it is null while none is shown and is
     * set back to null whenever it is dismissed here or in onStop.
     */
    public AlertDialog progressDialog;
    /**
     * Dismissed and cleared in onDestroy.
     */
    public AlertDialog pendingDialog;
    /**
     * True while a permission sequence started by the connect toggle in z0 is running; C0 then
     * re-checks the toggle and retries the connect with the permission gate skipped. onClick
     * starts its sequences with this false.
     */
    public boolean isPairing;
    /**
     * Set only for the duration of Q0's setChecked call; z0 returns at once while it is true.
     */
    public boolean currentlyUpdatingWidget;
    public final TooltipManager tutorialHelper;
    /**
     * Set codes (see O0) of the running permission sequence; the index into this array is the set
     * part of every request code. Empty means no sequence is running. The constructor starts it
     * empty and it is never saved, so it does not survive recreation.
     */
    public Integer[] permCheckSet;

    public PermissionActivity() {
        tutorialHelper = new TooltipManager(this);
        permCheckSet = new Integer[0];
    }

    /**
     * F0 must run first so the theme is applied before super.onCreate. K0 here may find no
     * progress view yet; that only leaves progressBarView null for a later call to fill.
     */
    @Override
    public void onCreate(Bundle icicle) {
        F0(icicle);
        if (icicle != null) {
            progressBarCnt = icicle.getInt("progressBarCnt");
            progressBarAbs = icicle.getBoolean("progressBarAbs");
        }
        K0();

        // Runs in the lifecycle scope, so the coroutine is cancelled when this activity is
        // destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ServiceFinisherKt.serviceFinisher(this, continuation));
        new BannerController(this);
        Lifecycle lifecycle = getLifecycle();
        lifecycle.addObserver(new UpdatePrompt());
        ReviewPrompt observer = new ReviewPrompt();
        observer.ownerRef = new WeakReference<>(null);
        // The observer holds this activity only through a weak reference, so it doesn't keep a
        // destroyed activity reachable.
        observer.ownerRef = new WeakReference<>(this);
        lifecycle.addObserver(observer);

        MutableLiveData events = AppEvents.pairedLive;
        // Observing with this activity as owner means callbacks arrive only while it is at least
        // started, and they stop when it is destroyed.
        events.observe(this, new CallbackWrapper(new PairingFailureAction(this, 0), 3));
    }

    /**
     * With force set to false, attributes already set by the current theme are kept and only those
     * missing are filled in from Base_AppTheme.
     */
    public final void F0(Bundle icicle) {
        getTheme().applyStyle(R.style.Base_AppTheme, false);
        super.onCreate(icicle);
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        // The background starter is launched only on screens whose layout has the stay_connected
        // toggle.
        if (findViewById(R.id.stay_connected) != null) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> BackgroundStarterKt.backgroundStarter(this, continuation));
        }
    }

    /**
     * Order matters here. I0 calls super.onResume and counts this screen first, B0 refreshes the
     * permission popup, U0(false) starts or stops the service without a status dialog, and then
     * the toggle is synced with stayConnected.
     */
    @Override
    public void onResume() {
        I0();
        B0();
        U0(false);
        onConnectionChanged();
        final var device = AppSettings.currentBike.getMac();
        SwitchLambda lookup = new SwitchLambda(device, this);
        // Launched in AppState.backgroundScope rather than this activity's lifecycle scope.
        BuildersKt.launch(AppState.backgroundScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BondedDeviceLoader(lookup, null));
    }

    public final void I0() {
        super.onResume();
        // Incremented here and decremented in H0, so visibleActivities counts screens between
        // onResume and onPause.
        AppState.visibleActivities++;
        resumed = true;
    }

    /**
     * The toggle is shown only when the bike's auto-enable is off, and its checked state mirrors
     * BackgroundService.stayConnected.
     */
    public void onConnectionChanged() {
        CompoundButton connectBtn = (CompoundButton) findViewById(R.id.stay_connected);
        if (connectBtn != null) {
            connectBtn.setVisibility(!AppSettings.currentBike.getAutoEnable() ? View.VISIBLE : View.GONE);
            connectBtn.setChecked(BackgroundService.stayConnected);
            if (!AppSettings.currentBike.getAutoEnable()) {
                final var deviceName = AppSettings.currentBike.getMac();
                // The connect tip is queued only when a bike MAC is configured; an empty MAC
                // string skips it.
                if (deviceName != null && deviceName.length() != 0 && findViewById(R.id.stay_connected) != null) {
                    tutorialHelper.enqueue(R.id.stay_connected, 1040, "actBaseConnect", "Connect");
                }
            }
        }
    }

    @Override
    public void onPause() {
        // This screen is still counted until H0 below, so 1 means no other screen is showing.
        if (autoConnect && AppSettings.currentBike.getAutoEnable() && AppState.visibleActivities == 1) {
            UiUtils.scheduleIdleStop(10000L);
        }
        H0();
    }

    /**
     * Mirrors I0: it undoes the count and the resumed flag before calling super.onPause.
     */
    public final void H0() {
        AppState.visibleActivities--;
        resumed = false;
        super.onPause();
    }

    @Override
    public void onStop() {
        started = false;
        // Dropping the cached view and the dialog here means the next start looks them up or
        // builds them again.
        progressBarView = null;
        ViewUtils.dismissDialog(progressDialog);
        progressDialog = null;
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Applied each time the window gains focus while immersive is set: navigation is hidden,
        // the screen is fullscreen, and sticky immersive makes edge swipes reveal the bars only
        // temporarily.
        if (hasFocus && immersive) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    // The connect toggle: stay_connected on most screens, actMainStartToggle on the dashboard.
    public final CompoundButton connectButton() {
        final View button = findViewById(R.id.stay_connected);
        // Returns null when the layout has neither view.
        return (CompoundButton) (button != null ? button : findViewById(R.id.actMainStartToggle));
    }

    @Override
    public void onSaveInstanceState(Bundle icicle) {
        // Restored in onCreate, so the indicator state survives recreation; permCheckSet is not
        // saved.
        icicle.putInt("progressBarCnt", progressBarCnt);
        icicle.putBoolean("progressBarAbs", progressBarAbs);
        super.onSaveInstanceState(icicle);
    }

    @Override
    public void onDestroy() {
        ViewUtils.dismissDialog(pendingDialog);
        pendingDialog = null;
        // An empty message is the case in which showStatusDialog dismisses and clears the status
        // dialog.
        showStatusDialog(null, null);
        G0();
    }

    public final void G0() {
        // Views are unhooked before super.onDestroy runs.
        ViewUtils.unhookViews(this);
        super.onDestroy();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Only layouts with the stay_connected toggle get this activity as its listener and the
        // bike selector coroutine; actMainStartToggle is not wired by this method.
        final var connectBtn = (CompoundButton) findViewById(R.id.stay_connected);
        if (connectBtn != null) {
            connectBtn.setOnCheckedChangeListener(this);
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> BikeSelectorKt.bikeSelector(this, continuation));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the results of screens opened by requestPermissionAt for battery optimisation
        // and notification access. Their result codes are ignored and the current state is read
        // again instead. Example: requestCode 100 gives set index 0; with E0's list
        // permCheckSet[0] is 1, so the result is whether battery optimisation is now ignored.
        if (requestCode >= CONNECT_PERM_REQ_CODE) {
            final var code = requestCode - CONNECT_PERM_REQ_CODE;
            final var set  = (code >> 8) & 0xff;
            boolean result = true;
            if (set < permCheckSet.length && permCheckSet[set] == 1) {
                result = Permissions.isBatteryOptimizationIgnored();
            } else if (set < permCheckSet.length && permCheckSet[set] == 6) {
                result = w0();
            }
            // Set codes other than 1 and 6, or an index past the end of permCheckSet, pass true,
            // and N0 decides what happens next.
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
        // Codes below 100 come from other requests and are ignored.
        if (CONNECT_PERM_REQ_CODE <= requestCode && requestCode < 2660) {
            int granted = 0;
            for (var result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) granted++;
            }
            // Granted only if every entry is PERMISSION_GRANTED; an empty grantResults array
            // counts as granted because 0 equals its length.
            N0(requestCode, granted == grantResults.length);
        }
    }

    /**
     * Decodes requestCode the same way requestPermissionAt built it. Example: 613 gives code 513,
     * set index 513 >> 8 = 2 and permission index 513 & 0xff = 1, so advancePermission(2, 1,
     * result) continues the sequence.
     */
    public final void N0(final int requestCode, final boolean result) {
        final var code = requestCode - CONNECT_PERM_REQ_CODE;
        final var set  = (code >> 8) & 0xff;
        final var perm = (code     ) & 0xff; // 0..255
        if (set >= 0 && set < permCheckSet.length) {
            advancePermission(set, perm, result);
            return;
        }
        // No running sequence matches the index, for example after recreation emptied
        // permCheckSet, so the popup is refreshed and the flow is ended.
        B0();
        C0();
    }

    /**
     * Shows permissions_popup while any set from requiredPermissionCodes is missing. Once all are
     * granted the popup hides, perm_scanner shows, and the permitted view and recycler_view are
     * hidden. recycler_view is the view onClick reacts to by starting the sequence.
     */
    public final void B0() {
        final var offscreen = (ViewGroup) findViewById(R.id.permissions_popup);
        if (offscreen != null) {
            final boolean finished = allPermissionsGranted(requiredPermissionCodes());
            offscreen.setVisibility(finished ? View.GONE : View.VISIBLE);
            offscreen.findViewById(R.id.perm_scanner).setVisibility(finished ? View.VISIBLE : View.GONE);
            offscreen.findViewById(R.id.permissions_permitted).setVisibility(!finished ? View.VISIBLE : View.GONE);
            final View rclView = offscreen.findViewById(R.id.recycler_view);
            rclView.setVisibility(!finished ? View.VISIBLE : View.GONE);
            rclView.setOnClickListener(this);
        }
    }

    public final void C0() {
        // Emptying the list first makes any late result land in N0's no-sequence branch.
        permCheckSet = new Integer[0];
        onPermissionFlowDone();
        // Only a sequence started from z0 re-checks the toggle and retries. Passing e = true skips
        // the notification-conflict check and p = true skips the permission gate, so a permission
        // that is still missing doesn't restart the sequence.
        if (isPairing) {
            isPairing = false;
            Q0(true);
            z0(true, true);
        }
    }

    @Override public void onClick(View v) {
        if (v == null) return;
        // Starts the sequence from the popup for this screen's required sets; with isPairing
        // false, finishing it won't touch the connect toggle.
        if (v.getId() == R.id.recycler_view) {
            isPairing = false;
            permCheckSet = requiredPermissionCodes();
            requestPermissionAt(0, 0);
        }
    }

    public void onPermissionFlowDone() {}
    public void onPermissionFlowReset() {}
    /**
     * Subclasses override these hooks; with the empty default, allPermissionsGranted returns true
     * and B0 hides the popup.
     */
    public Integer[] requiredPermissionCodes() { return new Integer[0]; }

    /**
     * Applies the toggle's checked state. When checked, gates run in order: permissions (unless
     * p), Bluetooth enabled when a bike MAC is set, some source configured, and no conflicting
     * notification (unless e). A failing gate unchecks the toggle through Q0 and returns without
     * changing stayConnected. Otherwise stayConnected takes the toggle state and U0(true) starts
     * or stops the service with a status dialog.
     */
    public final void z0(boolean e, boolean p) {
        if (currentlyUpdatingWidget) return;
        final var connect = connectButton();
        final boolean checked = connect.isChecked();
        if (checked) {
            if (!p && !allPermissionsGranted(E0())) {
                Q0(false);
                isPairing = true;
                // isPairing makes C0 come back here once the sequence ends.
                permCheckSet = E0();
                requestPermissionAt(0, 0);
                return;
            }
            final var device = AppSettings.currentBike.getMac();
            if (device != null && device.length() != 0 && !BluetoothUtils.isBluetoothEnabled()) {
                Q0(false);
                final var b = new MaterialAlertDialogBuilder(this);
                b.setMessage("Bluetooth is not enabled");
                b.setNegativeButton(android.R.string.ok, null).show();
                return;
            }
            final var device1 = AppSettings.currentBike.getMac();
            // With no bike MAC, at least one of the two GPS flags must be set; for example, no MAC
            // with gpsEnabled and locationReady both false shows this dialog.
            if ((device1 == null || device1.length() == 0) && !AppSettings.gpsEnabled && !AppSettings.locationReady) {
                Q0(false);
                final var b = new MaterialAlertDialogBuilder(this)
                        .setTitle("Not Configured");
                b.setMessage("Please enable either Bike or GPS in settings");
                b.setCancelable(true);
                // The Settings button depends on the screen: ActPrefs and other screens get
                // ActivityClickListener with 1 and 2 respectively, while ActPrefsOverspeed gets
                // only OK.
                if (this instanceof ActPrefs) {
                    b.setPositiveButton("Settings", new ActivityClickListener(this, 1));
                } else if (!(this instanceof ActPrefsOverspeed)) {
                    b.setPositiveButton("Settings", new ActivityClickListener(this, 2));
                } else {
                    b.setPositiveButton(android.R.string.ok, null);
                }
                b.show();
                return;
            }
            // Piaggio MIA connect conflict check
            if (!e) {
                boolean empty;
                // The list is read while holding the NotificationListener class lock.
                synchronized (NotificationListener.class) {
                    empty = NotificationListener.conflictingNotifications.isEmpty();
                }
                if (!empty) {
                    Q0(false);
                    final var b = new MaterialAlertDialogBuilder(this)
                            .setTitle("Conflict with Piaggio MIA");
                    b.setMessage("The Piaggio MIA app is active.  Please force stop it before connecting with Vespa Snoop.");
                    b.setCancelable(true);
                    final var b1 = b.setNegativeButton(android.R.string.cancel, null);
                    b1.setPositiveButton("Ignore", new ActivityClickListener(this, 3));
                    b1.show();
                    return;
                }
            }
        }
        // Also reached when unchecked, so turning the toggle off clears stayConnected, except
        // while Q0 is updating it.
        BackgroundService.stayConnected = checked;
        U0(true);
    }

    // Permission sets: 1 battery optimisation, 6 notification access,
    // 7 unused app restrictions, 10 Open Street Maps opt-in, others are runtime permission groups
    public static String[] O0(final int perm) {
        // Maps a set code to its runtime permission names. Codes 1, 6, 7 and 10 are not runtime
        // permissions and return empty arrays. Any code outside 1 to 10 throws AssertionError, so
        // permCheckSet must hold only these codes.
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
        // Sequence order: battery, location, Bluetooth, nearby devices, streets, Open Street Maps,
        // optional notification access, then restrictions last. Example: on API 33 with
        // notifications shown the result is {1, 3, 5, 8, 9, 10, 6, 7}; on API 30 with all three
        // features off it is {1, 2, 4, 8, 9, 10, 7}.
        final Integer[] permSet = {1, Build.VERSION.SDK_INT >= 33 ? 3 : 2, Build.VERSION.SDK_INT >= 31 ? 5 : 4, 8, 9, 10};
        final Integer[] notificationSet;
        // Notification access (6) is added only when at least one of these three features is on.
        if (!AppSettings.showNotifications && !AppSettings.showTripMap && !AppSettings.filtersEnabled) {
            notificationSet = new Integer[0];
        } else {
            notificationSet = new Integer[] {6};
        }
        final int length = notificationSet.length;
        // Copying into a longer array leaves null slots after index 5, which arraycopy then fills;
        // the final slot is filled the same way.
        final Integer[] withNotifications = Arrays.copyOf(permSet, 6 + length);
        System.arraycopy(notificationSet, 0, withNotifications, 6, length);
        final Integer[] restrictionsSet = {7};
        final int length1 = withNotifications.length;
        final Integer[] result = Arrays.copyOf(withNotifications, length1 + 1);
        System.arraycopy(restrictionsSet, 0, result, length1, 1);
        return result;
    }

    /**
     * Asks for permission p of the set at index i. The request code packs both as 100 + (i << 8) +
     * p, so i = 2 and p = 1 give 613. Sets that are already satisfied call advancePermission
     * synchronously, so a fully granted list recurses through every entry until i reaches the end
     * and C0 ends the sequence.
     */
    public final void requestPermissionAt(final int i, final int p) {
        B0();
        if (i >= 0 && i < permCheckSet.length) {
            final int set = permCheckSet[i];
            final int code = (i << 8) + CONNECT_PERM_REQ_CODE + p;
            // Codes above 2660 throw; with p = 0 that allows indexes up to 10 (100 + 2560 = 2660).
            if (code < CONNECT_PERM_REQ_CODE || code > 2660) {
                throw new AssertionError("bad perm code set=" + set + " perm=" + code);
            }
            switch (set) {
            case 1: {
                // If battery optimisation is already ignored, the sequence moves on without the
                // system screen; otherwise that screen's answer returns through onActivityResult
                // with this code.
                if (Permissions.isBatteryOptimizationIgnored()) {
                    advancePermission(i, p, true);
                } else {
                    var intent = new Intent()
                            .setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                            .setData(Uri.parse("package:" + AppState.app.getPackageName()));
                    startActivityForResult(intent, code);
                }
            } break;
            case 10: {
                // The opt-in dialog appears only when the privacy notice hasn't been shown and
                // Open Street Maps is off; otherwise the set counts as done.
                if (!AppSettings.openMapsPrivacyShown && !AppSettings.openMaps) {
                    final var optIn = new PrefCheckBoxAction(this, i, p);
                    final var b = new MaterialAlertDialogBuilder(this)
                            .setTitle("Open Street Maps");
                    b.setMessage("Find current street and speed limit using Open Street Maps.");
                    b.setCancelable(true);
                    b.setOnCancelListener(new PermissionCancelListener(this, i, p, 0));
                    b.setNeutralButton("Privacy", new ActivityClickListener(this, 0));
                    b.setNegativeButton("", new OptInClickListener(optIn, 0));
                    b.setPositiveButton("Yes", new OptInClickListener(optIn, 1));
                    b.show();
                } else {
                    advancePermission(i, p, true);
                }
            } break;
            case 6: {
                // When the system screen returns with this code, onActivityResult checks the state
                // again with w0.
                if (w0()) {
                    advancePermission(i, p, true);
                } else {
                    final var b = new MaterialAlertDialogBuilder(this)
                            .setTitle("Notifications read permissions");
                    b.setMessage("On the next screen grant Vespa Snoop permission to access notifications.  This is required for features such as Music control and Google Maps navigation.");
                    b.setCancelable(true);
                    b.setOnCancelListener(new PermissionCancelListener(this, i, p, 3));
                    b.setNegativeButton("Skip", new SkipClickListener(this, i, p, 1));
                    b.setPositiveButton("Next", new RequestCodeClickListener(this, code, 0));
                    b.show();
                }
            } break;
            case 7: {
                // Query the unused app restrictions status, then continue on the main thread
                final var statusRef = new Ref.ObjectRef<ListenableFuture<Integer>>();
                // The future is kept in statusRef for the listener, and the main executor makes
                // the listener's callback run on the main thread.
                final ListenableFuture<Integer> future = PackageManagerCompat.getUnusedAppRestrictionsStatus(this);
                statusRef.element = future;
                final var listener = new RestrictionsStatusListener(statusRef, this, i, p, code);
                future.addListener(listener, ContextCompat.getMainExecutor(this));
            } break;
            default: {
                final var perms = O0(set);
                if (p >= 0 && p < perms.length) {
                    final var permission = perms[p];
                    // 0 is PackageManager.PERMISSION_GRANTED, so a permission that is already
                    // granted is skipped.
                    if (ContextCompat.checkSelfPermission(AppState.app, permission) == 0) {
                        advancePermission(i, p, true);
                    } else if (permission.equals("android.permission.ACCESS_BACKGROUND_LOCATION")) {
                        final var b = new MaterialAlertDialogBuilder(this).setTitle("Location permissions");
                        final var builder = new SpannableStringBuilder("Please select '");
                        final var allowText = new SpannableString("Allow all the time");
                        allowText.setSpan(new StyleSpan(1), 0, allowText.length(), 33);
                        final var message = SpannableString.valueOf(builder.append(allowText)
                                .append("' on the next screen to allow Vespa Snoop to remain connected after turning off the screen."));
                        b.setMessage(message);
                        b.setCancelable(true);
                        b.setOnCancelListener(new PermissionCancelListener(this, i, p, 1));
                        b.setPositiveButton("Next", new PermissionClickListener(this, permission, code));
                        b.show();
                    } else {
                        // One permission per request, so each grant result maps to exactly one set
                        // index and permission index.
                        ActivityCompat.requestPermissions(this, new String[] {permission}, code);
                    }
                } else {
                    // A p past the end of the set's list moves on as if granted.
                    advancePermission(i, p, true);
                }
            } break;
            }
            return;
        }
        // An i past the end of permCheckSet means the sequence is complete.
        C0();
    }

    /**
     * Stops at the first missing set, and an empty array returns true. Codes without a case here
     * count as missing.
     */
    public static boolean allPermissionsGranted(final Integer[] permCheckSet) {
        for (final var set : permCheckSet) {
            boolean success;
            switch (set) {
            case 1:
                success = Permissions.isBatteryOptimizationIgnored();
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
                // Open Street Maps counts as settled once the user has opted in or the privacy
                // notice has been shown.
                success = AppSettings.openMaps || AppSettings.openMapsPrivacyShown;
                break;
            default:
                success = false;
                break;
            }
            if (!success) return false;
        }
        return true;
    }

    /**
     * Continues the sequence after set index set and permission index perm. A failure other than
     * notification access (code 6) shows a failure dialog and ends the sequence through C0. On
     * success it moves to perm + 1 while more permissions remain in the set, otherwise to
     * permission 0 of the next set; a two-permission set at perm 0 goes to perm 1, and at perm 1
     * to the next set.
     */
    public final void advancePermission(final int set, final int perm, boolean result) {
        B0();
        if (set >= 0 && set < permCheckSet.length) {
            final int code = permCheckSet[set];
            final var perms = O0(code);
            if (!result && code != 6) {
                String dialogM;
                if (perm >= 0 && perm < perms.length) {
                    // Turn the permission name into readable capitalised words
                    Iterable words = StringsKt.split((CharSequence) CollectionsKt.last(StringsKt.split(perms[perm], new char[] {'.'}, false, 0)),
                            new char[] {'_'}, false, 0);
                    // Example: android.permission.ACCESS_BACKGROUND_LOCATION keeps the part after
                    // the last '.', splits it on '_' and becomes 'Access Background Location'.
                    ArrayList<String> lower = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(words, 10));
                    for (String word : (Iterable<String>) words) {
                        lower.add(word.toLowerCase(Locale.ROOT));
                    }
                    ArrayList<String> capitalised = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(lower, 10));
                    for (String word : lower) {
                        capitalised.add(String.valueOf(word.charAt(0)).toUpperCase(Locale.ROOT).concat(word.substring(1)));
                    }
                    dialogM = "Manually granting permissions may be required.\n\nPermission: "
                            .concat(CollectionsKt.joinToString(capitalised, " ", "", "", -1, "...", null));
                } else {
                    // Sets 1, 7 and 10 have no permission names, so their failure message names
                    // none.
                    dialogM = "Manually granting permissions may be required.";
                }
                final var b = new MaterialAlertDialogBuilder(this).setTitle("Permission request failed");
                b.setMessage(dialogM);
                b.setCancelable(true);
                final var b1 = b.setNegativeButton(android.R.string.cancel, null);
                b1.setPositiveButton("Settings", new ActivityClickListener(this, 4));
                b1.show();
                // The dialog stays up while C0 ends the sequence, so its buttons act after the
                // flow is over.
                C0();
                return;
            }
            // perms.length - 1 is the last index; an empty list gives -1, so the check fails and
            // the next set follows.
            if (perm >= 0 && perm < perms.length - 1) {
                // Onto next permission...
                requestPermissionAt(set, perm + 1);
                return;
            }
            requestPermissionAt(set + 1, 0);
            return;
        }
        C0();
    }

    /**
     * Reports whether NotificationListener is enabled, read from the secure setting
     * enabled_notification_listeners, which holds flattened component names joined by ':'. Only
     * class names are compared, not packages. A null setting yields an empty set, so the answer is
     * false.
     */
    public static boolean w0() {
        final String name = NotificationListener.class.getName();
        final Context context = AppState.app;
        final String enabled = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        HashSet<String> listenerClasses;
        // The raw setting and the parsed set are cached together in PermissionUtils under its
        // class lock, so callers on different threads see a matching pair.
        synchronized (PermissionUtils.class) {
            // Re-parse the setting only when it changed
            if (!Intrinsics.areEqual(enabled, PermissionUtils.lastListenersSetting)) {
                HashSet<String> set = new HashSet<>();
                if (enabled != null) {
                    Iterator iterator = StringsKt.split(enabled, new String[] {":"}, false, 0).iterator();
                    while (iterator.hasNext()) {
                        ComponentName component = ComponentName.unflattenFromString((String) iterator.next());
                        // Entries that don't unflatten to a component are skipped.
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

    /**
     * The first time the toggle is turned on, an explanation dialog appears and ConnectAction runs
     * only when OK is pressed; cancelling goes to ConnectCancelListener. Turning it off, or on
     * once shownConnect is set, runs the action at once.
     */
    @Override public void onCheckedChanged(final CompoundButton buttonView, boolean state) {
        if (buttonView == null) return;
        if (buttonView.getId() == R.id.stay_connected || buttonView.getId() == R.id.actMainStartToggle) {
            final var d = new ConnectAction(state, this, 0);
            if (!AppSettings.shownConnect && state) {
                final var b = new MaterialAlertDialogBuilder(this).setTitle("Connect");
                b.setMessage("Vespa Snoop will remain running in the background until turned stopped by the user.");
                b.setCancelable(true);
                final MaterialAlertDialogBuilder button = b.setPositiveButton(android.R.string.ok, new ActionClickListener(0, d));
                button.setOnCancelListener(new ConnectCancelListener(buttonView, this, d, 0));
                button.show();
            } else {
                d.run();
            }
        }
    }

    @Override public void onCheckedChanged(RadioGroup group, int i) {
    }

    /**
     * Restarts only when the service exists and is wanted, through autoConnect with auto-enable or
     * through stayConnected; otherwise U0 starts or stops it as needed. The restart task and U0's
     * stop task both run on AsyncTask.SERIAL_EXECUTOR, so they execute one at a time in submission
     * order.
     */
    public final void restartService(final boolean state) {
        boolean arm = autoConnect && AppSettings.currentBike.getAutoEnable() || BackgroundService.stayConnected;
        if (BackgroundService.instance != null && arm) {
            if (state) showStatusDialog("Restarting service", null);
            AsyncTask.SERIAL_EXECUTOR.execute(new ActivityTask(state, this, 1));
        } else {
            U0(state);
        }
    }

    /**
     * Sets the toggle while currentlyUpdatingWidget is true, so z0 returns early if it is reached
     * during this call.
     */
    public final void Q0(final boolean check) {
        currentlyUpdatingWidget = true;
        connectButton().setChecked(check);
        currentlyUpdatingWidget = false;
    }

    /**
     * There are three outcomes. With no service and the service wanted, ActivityTask 4 is queued
     * on AppState.executor and announced as 'Starting service'. A running service with neither
     * auto-enable nor stayConnected gets ActivityTask 5. Anything else does nothing. autoConnect
     * only affects starting: with autoConnect false and auto-enable on, this neither starts nor
     * stops the service. manual decides whether a status dialog is shown.
     */
    public final void U0(final boolean manual) {
        if (BackgroundService.instance == null) {
            if (autoConnect && AppSettings.currentBike.getAutoEnable() || BackgroundService.stayConnected) {
                if (manual) showStatusDialog("Starting service", null);
                AppState.executor.execute(new ActivityTask(manual, this, 4));
            }
        } else if (!AppSettings.currentBike.getAutoEnable() && !BackgroundService.stayConnected) {
            if (manual) showStatusDialog("Stopping service", null);
            AsyncTask.SERIAL_EXECUTOR.execute(new ActivityTask(manual, this, 5));
        }
    }

    public final void setProgressBarAbsolute(final boolean animate) {
        if (isDestroyed()) return;
        // When called from another thread, the call is re-posted to the main looper and repeated
        // there, so these fields change only on the main thread.
        if (!Intrinsics.areEqual(Looper.getMainLooper(), Looper.myLooper())) {
            AppState.mainHandler.post(() -> setProgressBarAbsolute(animate));
            return;
        }
        progressBarAbs = animate;
        K0();
    }

    public final void showProgress(final boolean increaseNotDecrease) {
        if (isDestroyed()) return;
        if (!Intrinsics.areEqual(Looper.getMainLooper(), Looper.myLooper())) {
            AppState.mainHandler.post(() -> showProgress(increaseNotDecrease));
            return;
        }
        // Each true must be matched by a false: two overlapping loads raise the count to 2, and
        // the indicator hides only after both decrement it.
        if (increaseNotDecrease) {
            progressBarCnt++;
        } else {
            progressBarCnt--;
        }
        K0();
    }

    public final void K0() {
        if (isDestroyed()) return;
        // The view is shown while work is counted or absolute mode is on; show() and hide() are
        // ContentLoadingProgressBar's delayed variants.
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

    /**
     * Manages the single status dialog. A null or empty msg dismisses it, the first message builds
     * a non-cancelable dialog, and later messages update the text only when it differs. A non-null
     * runOnHide is wired to the skip button, and a null one hides that button. It can be called
     * from any thread because it re-posts itself to the main thread.
     */
    public final void showStatusDialog(String msg, final Runnable runOnHide) {
        if (isDestroyed()) return;
        if (!Intrinsics.areEqual(Looper.getMainLooper(), Looper.myLooper())) {
            AppState.mainHandler.post(() -> showStatusDialog(msg, runOnHide));
            return;
        }
        if (msg == null || msg.length() == 0) {
            if (progressDialog != null) {
                ViewUtils.dismissDialog(progressDialog);
                progressDialog = null;
            }
        } else if (progressDialog == null) {
            AlertDialog dialog = null;
            // Any failure while building the dialog leaves progressDialog null, so the next call
            // with a message tries again.
            try {
                final MaterialAlertDialogBuilder b = new MaterialAlertDialogBuilder(this);
                b.setView(R.layout.dialog_progress);
                b.setCancelable(false);
                b.setOnDismissListener(new DismissHandler());
                b.setOnCancelListener(new DialogCancelListener(1));
                final AlertDialog created = b.show();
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
                // The current text is read from android.R.id.text1 so that updates which would
                // change nothing are skipped.
                var t = (TextView) progressDialog.findViewById(android.R.id.text1);
                CharSequence text;
                if (t != null && (text = t.getText()) != null) v = text.toString();
                else v = null;
            }

            if (!Intrinsics.areEqual(v, msg)) {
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
        // The up button closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
