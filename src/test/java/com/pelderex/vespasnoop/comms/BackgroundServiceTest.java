package com.pelderex.vespasnoop.comms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.service.quicksettings.Tile;

import app.dalritec.AppFlags;
import app.dalritec.HandlerHolder;
import app.util.NotificationHelper;
import com.pelderex.vespasnoop.appwidget.MyTileService;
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

/**
 * The ride service: a tap on the quick-settings tile starts it in the foreground with its
 * notification and the session thread; the notification's "Close app" stops it again.
 */
@RunWith(HostRunner.class)
public class BackgroundServiceTest {
    private ServiceController<MyTileService> tile;
    private ServiceController<BackgroundService> service;

    @After
    public void leaveStopped() {
        if (BackgroundService.instance != null) {
            service.destroy();
        }
        if (tile != null) {
            tile.get().onStopListening();
        }
        idle(100);
        BackgroundService.keepAlive = false;
        BackgroundService.paused = false;
        RidePermissions.reset();
    }

    @Test
    public void tileTapRunsTheServiceAndItsNotificationClosesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RidePermissions.grant();
        assertNull(BackgroundService.instance);
        // Robolectric resets its notification service for each test while the app's statics stay:
        // as in a new process, no channel is made yet.
        NotificationHelper.createdChannelIds.clear();

        // The panel opens: the tile shows the stopped service and follows the service's ticks.
        int collectors = BackgroundService.events.getSubscriptionCount().getValue();
        tile = Robolectric.buildService(MyTileService.class).create();
        tile.get().onStartListening();
        Tile qsTile = tile.get().getQsTile();
        assertEquals(Tile.STATE_INACTIVE, qsTile.getState());
        // Real time: the Robolectric clock stands still while the test waits for other threads.
        long until = System.currentTimeMillis() + 5000;
        while (BackgroundService.events.getSubscriptionCount().getValue() <= collectors
                && System.currentTimeMillis() < until) {
            Thread.sleep(10);
        }

        // The tap asks Android for the foreground service; Android then creates and starts it.
        tile.get().onClick();
        Intent start = Shadows.shadowOf(app).getNextStartedService();
        assertNotNull("the tap started no service", start);
        assertEquals(BackgroundService.class.getName(), start.getComponent().getClassName());
        service = Robolectric.buildService(BackgroundService.class, start).create().startCommand(0, 1);
        BackgroundService running = service.get();
        assertTrue(BackgroundService.isRunning());

        Notification notification = Shadows.shadowOf(running).getLastForegroundNotification();
        assertEquals(1, Shadows.shadowOf(running).getLastForegroundNotificationId());
        assertEquals("running", notification.getChannelId());
        // The channel is made once per process, through the manager the app holds.
        assertNotNull(NotificationHelper.getNotificationManager().getNotificationChannel("running"));
        assertEquals("Close app", notification.actions[0].title.toString());

        AppFlags session = running.scannerThread;
        while (HandlerHolder.current() == null && System.currentTimeMillis() < until) {
            Thread.sleep(10);
        }
        assertNotNull("the session thread did not start", HandlerHolder.current());

        // The service tick, 50 ms after the start, brings the tile up to date.
        idle(50);
        while (qsTile.getState() != Tile.STATE_ACTIVE && System.currentTimeMillis() < until) {
            Thread.sleep(10);
        }
        assertEquals(Tile.STATE_ACTIVE, qsTile.getState());

        // "Close app" sends the stop intent to the service, which asks Android to stop it.
        Intent close = Shadows.shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        assertEquals("vespasnoop.service.stop", close.getAction());
        service.withIntent(close).startCommand(0, 2);
        Intent stop = Shadows.shadowOf(app).getNextStoppedService();
        assertNotNull("close did not stop the service", stop);
        assertEquals(BackgroundService.class.getName(), stop.getComponent().getClassName());
        service.destroy();

        assertNull(BackgroundService.instance);
        assertFalse(BackgroundService.keepAlive);
        assertNull(HandlerHolder.current());
        assertFalse(session.isAlive());
        assertNull(session.handler);
        idle(50);
        assertFalse(BackgroundService.paused);
        until = System.currentTimeMillis() + 5000;
        while (qsTile.getState() != Tile.STATE_INACTIVE && System.currentTimeMillis() < until) {
            Thread.sleep(10);
        }
        assertEquals(Tile.STATE_INACTIVE, qsTile.getState());
    }

    private static void idle(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
