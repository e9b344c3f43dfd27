package com.pelderex.vespasnoop.comms.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import app.dalritec.AppFlags;
import app.notify.NotificationParser;
import app.storage.DisplayQueue;
import host.HostRunner;
import host.Session;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Phone notifications to the dash: while a session runs, one that a notification filter matches
 * (the default one: "android", "charging") is queued for the dash with its title and text;
 * one no filter matches is not.
 */
@RunWith(HostRunner.class)
public class NotificationForwardTest {
    private AppFlags session;

    @After
    public void stop() throws InterruptedException {
        if (session != null) Session.stop(session);
        DisplayQueue.clear();
    }

    private static StatusBarNotification posted(String pkg, int id, String title, String text) {
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "test")
                .setContentTitle(title).setContentText(text).build();
        return new StatusBarNotification(pkg, pkg, id, null, 1000, 0, notification,
                Process.myUserHandle(), null, System.currentTimeMillis());
    }

    private static String queued() {
        synchronized (DisplayQueue.class) {
            DisplayQueue.Entry entry = DisplayQueue.showing != null ? DisplayQueue.showing : DisplayQueue.current;
            return entry == null ? null : entry.key + " " + entry.lines;
        }
    }

    @Test
    public void filteredNotificationReachesTheDashQueue() throws Exception {
        session = Session.start();
        DisplayQueue.clear();

        NotificationListener.handlePosted(posted("other.chat", 7, "Anna", "See you"));
        assertNull("a notification no filter matches was queued", queued());

        StatusBarNotification charging = posted("android", 3, "Charging", "80 %");
        NotificationListener.handlePosted(charging);
        assertEquals("noti:" + charging.getKey() + " " + Arrays.asList("Charging", "80 %"), queued());
    }

    @Test
    public void previousTurnIconFarOffIsNoMatch() {
        int[] white = new int[20 * 20];
        Arrays.fill(white, 0xffffffff);
        int[] black = new int[20 * 20];
        Arrays.fill(black, 0xff000000);
        NotificationParser.lastIconWidth = 20;
        NotificationParser.iconCache.put("turn", black);
        Bitmap arrow = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        arrow.setPixels(white, 0, 20, 0, 0, 20, 20);
        assertNull(NotificationParser.instance.matchIcon(Icon.createWithBitmap(arrow), "turn"));
        NotificationParser.iconCache.clear();
    }
}
