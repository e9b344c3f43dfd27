package com.pelderex.vespasnoop.ui.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.util.AppSettings;
import app.util.LocationManagerHolder;
import com.pelderex.vespasnoop.comms.BackgroundService;
import host.HostRunner;
import host.RidePermissions;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

/** The GPS page's provider menu lists the phone's providers; the choice is saved and the GPS handler tracks with it. */
@RunWith(HostRunner.class)
public class ActPrefsGpsTest {
    private ServiceController<BackgroundService> service;

    @After
    public void leaveStopped() {
        if (BackgroundService.instance != null) {
            service.destroy();
        }
        RidePermissions.reset();
    }

    @Test
    public void providerMenuChoiceIsSavedAndTracked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RidePermissions.grant();
        // the page and the location checks ask the manager the app keeps for the whole run; the GPS
        // handler's provider requests updates from the current app's
        ShadowLocationManager phone = Shadows.shadowOf(LocationManagerHolder.getLocationManager());
        phone.setLocationEnabled(true);
        phone.setProviderEnabled(LocationManager.FUSED_PROVIDER, true);
        ShadowLocationManager location = Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));

        ActivityController<ActPrefsGps> page = Robolectric.buildActivity(ActPrefsGps.class).setup();
        assertEquals("fused", page.get().binding.providerButton.getText().toString());
        page.get().binding.providerButton.performClick();
        PopupWindow popup = Shadows.shadowOf(app).getLatestPopupWindow();
        assertNotNull("no provider menu", popup);
        ListView items = (ListView) popup.getContentView();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            shown.add(((MenuItem) items.getAdapter().getItem(i)).getTitle().toString());
        }
        assertEquals(List.of("GPS", "FUSED"), shown);
        items.performItemClick(null, shown.indexOf("GPS"), 0);
        // the new provider asks for the ride service's restart when the page pauses
        assertTrue(page.get().scanPending);
        assertEquals("gps", page.get().binding.providerButton.getText().toString());
        page.pause().stop().destroy();
        assertEquals("gps", AppSettings.prefs.getString("gpsType", null));

        service = Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1);
        for (int i = 0; i < 50 && location.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertFalse("no GPS request", location.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        assertTrue(location.getLocationRequests(LocationManager.FUSED_PROVIDER).isEmpty());
    }
}
