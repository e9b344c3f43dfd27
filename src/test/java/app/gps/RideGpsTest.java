package app.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import app.dalritec.DalriTecHandler;
import app.dalritec.HandlerHolder;
import app.util.AppSettings;
import com.pelderex.vespasnoop.comms.BackgroundService;
import host.HostRunner;
import host.RidePermissions;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

/** With a bike configured, the ride service tracks the phone's GPS while it runs, and stops after. */
@RunWith(HostRunner.class)
public class RideGpsTest {
    private ServiceController<BackgroundService> service;

    @After
    public void leaveStopped() {
        if (BackgroundService.instance != null) {
            service.destroy();
        }
        RidePermissions.reset();
    }

    @Test
    public void rideServiceTracksFixesForTheSessionUntilItStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RidePermissions.grant();
        ShadowLocationManager location = Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        location.setLocationEnabled(true);
        location.setProviderEnabled(LocationManager.FUSED_PROVIDER, true);
        AppSettings.selectBike("00:11:22:33:44:55", false);

        service = Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1);
        Location fix = new Location(LocationManager.FUSED_PROVIDER);
        fix.setLongitude(16.37);
        DalriTecHandler session = null;
        int received = 0;
        long until = System.currentTimeMillis() + 10000;
        // ten seconds of the host clock, a fix each second; the GPS thread ticks every 100 ms
        for (int tick = 0; tick < 100 && System.currentTimeMillis() < until; tick++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (tick % 10 == 0) {
                fix.setLatitude(48.2 + tick * 0.00001);
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                location.simulateLocation(fix);
            }
            Thread.sleep(20);
            session = HandlerHolder.current();
            if (session != null && session.gps != null) {
                received++;
            } else {
                assertEquals("tracking stopped while fixes came", 0, received);
            }
        }
        assertNotNull("no session", session);
        assertTrue("no fix reached the session", received > 0);
        assertEquals(48.2009, session.gps.latitude, 1e-9);

        service.destroy();
        assertTrue("GPS still tracked after the service stopped", location.getLocationUpdateListeners().isEmpty());
    }
}
