package app.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import app.util.AppSettings;
import app.util.NotificationHelper;
import app.util.Permissions;
import com.google.android.gms.measurement.AppMeasurementService;
import com.pelderex.vespasnoop.R;
import com.pelderex.vespasnoop.comms.BackgroundService;
import com.pelderex.vespasnoop.comms.notifications.NotificationListener;
import com.pelderex.vespasnoop.ui.ActMenu;
import com.pelderex.vespasnoop.ui.prefs.ActPrefsGps;
import host.HostRunner;

import java.time.Duration;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The "stay connected" toggle: the first-time Connect dialog, the permission sequence, then the
 * ride service asked to start, and to stop when switched off; the permission banner of a settings
 * page runs its page's permission set.
 */
@RunWith(HostRunner.class)
public class ConnectToggleTest {
    private Application app;
    private ServiceController<BackgroundService> service;

    @Before
    public void disclaimerShown() {
        app = RuntimeEnvironment.getApplication();
        AppSettings.shownDisclaimer = true;
    }

    @After
    public void leaveStopped() {
        if (BackgroundService.instance != null) {
            service.destroy();
        }
        // The channels are made once per process; the next test class has a new application.
        NotificationHelper.createdChannelIds.clear();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        BackgroundService.stayConnected = false;
        Shadows.shadowOf((PowerManager) Permissions.powerManager.getValue())
                .setIgnoringBatteryOptimizations(app.getPackageName(), false);
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** Idles until the supplier gives a value or 5 s passed (the start runs on an executor). */
    private static <T> T await(Supplier<T> supplier) throws InterruptedException {
        long until = System.currentTimeMillis() + 5000;
        T value;
        while ((value = supplier.get()) == null && System.currentTimeMillis() < until) {
            Thread.sleep(10);
            idle();
        }
        return value;
    }

    /** Answers every screen the sequence opens for a result, granting what it asks for. */
    private void grantSequence(Activity activity) {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        for (int step = 0; step < 30; step++) {
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                // The explanations before a request (location, notification access, map opt-in).
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                idle();
                continue;
            }
            ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
            if (request == null) {
                return;
            }
            Intent result = new Intent();
            String action = request.intent.getAction();
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(action)) {
                String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                Shadows.shadowOf(app).grantPermissions(names);
                int[] results = new int[names.length];
                result.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names);
                result.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
            } else if (Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS.equals(action)) {
                Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                        new ComponentName(app, NotificationListener.class).flattenToString());
            } else if (Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS.equals(action)) {
                Shadows.shadowOf((PowerManager) Permissions.powerManager.getValue())
                        .setIgnoringBatteryOptimizations(app.getPackageName(), true);
            }
            shadow.receiveResult(request.intent, Activity.RESULT_OK, result);
            idle();
        }
    }

    @Test
    public void toggleRunsThePermissionsThenStartsAndStopsTheService() throws Exception {
        ActMenu menu = Robolectric.buildActivity(ActMenu.class).setup().get();
        idle();
        CompoundButton toggle = menu.findViewById(R.id.stay_connected);
        toggle.performClick();
        idle();
        AlertDialog connect = (AlertDialog) ShadowDialog.getLatestDialog();
        connect.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(AppSettings.shownConnect);

        grantSequence(menu);
        // the app's start also starts the analytics client's own service
        Intent start = await(() -> {
            Intent next = Shadows.shadowOf(app).getNextStartedService();
            return next != null && next.getComponent().getClassName().equals(AppMeasurementService.class.getName())
                    ? null : next;
        });
        assertNotNull("the service was not asked to start", start);
        assertEquals(BackgroundService.class.getName(), start.getComponent().getClassName());
        assertTrue(toggle.isChecked());
        assertTrue(BackgroundService.stayConnected);
        service = Robolectric.buildService(BackgroundService.class, start).create().startCommand(0, 1);

        toggle.performClick();
        idle();
        assertFalse(BackgroundService.stayConnected);
        assertNotNull("the service was not asked to stop", await(() -> Shadows.shadowOf(app).getNextStoppedService()));
    }

    @Test
    public void bannerRunsThePagesPermissionsAndHidesWhenGranted() throws Exception {
        Shadows.shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        ActPrefsGps gps = Robolectric.buildActivity(ActPrefsGps.class).setup().get();
        idle();
        View banner = gps.findViewById(R.id.permissions_popup);
        assertEquals(View.VISIBLE, banner.getVisibility());
        gps.findViewById(R.id.recycler_view).performClick();
        idle();
        grantSequence(gps);
        assertEquals(View.GONE, banner.getVisibility());
        assertFalse("the banner connected", BackgroundService.stayConnected);
    }
}
