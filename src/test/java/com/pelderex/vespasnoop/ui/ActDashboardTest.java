package com.pelderex.vespasnoop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import app.dalritec.AppFlags;
import app.dalritec.HandlerHolder;
import app.storage.DisplayQueue;
import app.util.AppSettings;
import com.pelderex.vespasnoop.repos.entities.RecGpsFull;
import host.HostRunner;
import host.Session;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The live dashboard, analog and digital, shows the session's GPS fix and its dash messages. */
@RunWith(HostRunner.class)
public class ActDashboardTest {
    private AppFlags session;

    @After
    public void stop() throws InterruptedException {
        Session.stop(session);
    }

    @Test
    public void bothLayoutsShowTheFixAndTheStatusMessage() throws Exception {
        session = Session.start();
        for (int layout = 0; layout < 2; layout++) {
            AppSettings.sortDirection = layout;
            ActivityController<ActDashboard> screen = Robolectric.buildActivity(ActDashboard.class).setup();
            ActDashboard dashboard = screen.get();
            String text = "Message " + layout;
            // a fix from the GPS thread (message 3, source 3) and a message for the dash queue
            Message fix = HandlerHolder.getHandler().obtainMessage(3, 3, -1,
                    new RecGpsFull(System.currentTimeMillis(), 48.1 + layout, 11.5, 20f, 500f, 8, (short) 0));
            fix.sendToTarget();
            DisplayQueue.post("test:" + layout, 2, 3000L, Collections.singletonList(text), false);

            TextView shown = null;
            long until = System.currentTimeMillis() + 5000;
            while ((shown == null || dashboard.packetGps == null || dashboard.packetGps.latitude != 48.1 + layout)
                    && System.currentTimeMillis() < until) {
                // the session shows the queue on its 1 s tick
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                shown = dashboard.contentView.getRootView()
                        .findViewById(com.google.android.material.R.id.snackbar_text);
                Thread.sleep(10);
            }
            assertNotNull("no Snackbar", shown);
            assertEquals(text, shown.getText().toString());
            assertEquals(48.1 + layout, dashboard.packetGps.latitude, 0.0);
            screen.pause().stop().destroy();
        }
    }
}
