package com.pelderex.vespasnoop.comms.notifications;

import android.app.Notification;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.notify.InitNotificationCoroutine;
import app.notify.MediaNotificationHandler;
import app.notify.NavigationState;
import app.notify.NotificationParser;
import app.notify.PackageInitCoroutine;
import app.notify.ReverseLongComparator;
import app.notify.TripNotificationParser;
import app.dalritec.HandlerHolder;
import app.storage.DisplayQueue;
import app.util.AppSettings;
import app.util.AppState;
import kotlin.Pair;

/**
 * Bound by the system once notification access is granted. Feeds the navigation parsers and the
 * music state of app/notify, forwards the notifications the filters let through to the dash,
 * keeps the notification history shown by the filter dialog, and
 * tracks the live-tracking notifications of the maker's own app that conflict with our bike link.
 */
public class NotificationListener extends NotificationListenerService {
    /**
     * Packages whose notifications are parsed for navigation, in parser order.
     */
    public static final String[] packageNames = {NotificationParser.instance.packageName, TripNotificationParser.instance.packageName};

    /**
     * Keys of the conflicting notifications now showing; guarded by the class lock.
     */
    public static final HashSet<String> conflictingNotifications = new HashSet<>();

    /**
     * How many times the system connected this listener; 0 while it never ran.
     */
    public static volatile int connectCount;

    /**
     * Wall-clock time of the last posted notification; 0 until one arrives.
     */
    public static volatile long lastPostTime;

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        connectCount++;
        kotlinx.coroutines.BuildersKt.launch(AppState.backgroundScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new InitNotificationCoroutine(2, null));
        kotlinx.coroutines.BuildersKt.launch(AppState.backgroundScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new PackageInitCoroutine(2, null));
        // The notifications already showing are taken in, newest first.
        StatusBarNotification[] active;
        try {
            active = getActiveNotifications();
        } catch (Throwable t) {
            active = null;
        }
        if (active == null) {
            return;
        }
        ArrayList<Pair> byTime = new ArrayList<>();
        for (StatusBarNotification sbn : active) {
            byTime.add(new Pair(sbn, sbn.getPostTime()));
        }
        byTime.sort(new ReverseLongComparator());
        for (Pair pair : byTime) {
            handlePosted((StatusBarNotification) pair.getFirst());
        }
    }

    @Override
    public void onListenerDisconnected() {
        synchronized (NotificationListener.class) {
            conflictingNotifications.clear();
        }
        MediaNotificationHandler.INSTANCE.clearMusicState();
        super.onListenerDisconnected();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        lastPostTime = System.currentTimeMillis();
        handlePosted(sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        if (sbn == null) {
            return;
        }
        synchronized (NotificationListener.class) {
            conflictingNotifications.remove(sbn.getKey());
        }
        MediaNotificationHandler.INSTANCE.onNotificationRemoved(sbn);
        DisplayQueue.remove("noti:" + sbn.getKey(), false);
        // A removed navigation notification ends the guidance it showed.
        NavigationState parser = parserFor(sbn.getPackageName());
        if (parser != null) {
            parser.resetIfStale();
            MediaNotificationHandler.refreshService();
        }
    }

    public static NavigationState parserFor(String packageName) {
        if (NotificationParser.instance.packageName.equals(packageName)) {
            return NotificationParser.instance;
        }
        if (TripNotificationParser.instance.packageName.equals(packageName)) {
            return TripNotificationParser.instance;
        }
        return null;
    }

    public static void handlePosted(StatusBarNotification sbn) {
        if (sbn == null || sbn.getNotification() == null) {
            return;
        }
        if (MediaNotificationHandler.isLiveTrackingNotification(sbn)) {
            synchronized (NotificationListener.class) {
                conflictingNotifications.add(sbn.getKey());
            }
        }
        Notification notification = sbn.getNotification();
        addToHistory(sbn, notification);
        if (MediaNotificationHandler.INSTANCE.updateFromMediaNotification(sbn)) {
            return;
        }
        // The options of the notifications page: maps navigation (showTripMap), OsmAnd navigation
        // (filtersEnabled) and the forwarding of other notifications (showNotifications).
        boolean parsed = false;
        if (NotificationParser.instance.packageName.equals(sbn.getPackageName())) {
            parsed = AppSettings.showTripMap && NotificationParser.instance.parseNotification(notification);
        } else if (TripNotificationParser.instance.packageName.equals(sbn.getPackageName())) {
            parsed = AppSettings.filtersEnabled && TripNotificationParser.instance.parseNotification(notification);
        } else if (AppSettings.showNotifications) {
            forward(sbn, notification);
        }
        if (parsed) {
            MediaNotificationHandler.refreshService();
        }
    }

    /**
     * A notification that one of the notification filters matches is shown on the dash while a
     * session runs: its title and text as a popup, until it is removed or 10 s pass.
     */
    public static void forward(StatusBarNotification sbn, Notification notification) {
        if (notification.extras == null || HandlerHolder.current() == null) {
            return;
        }
        String titleText = extra(notification, "android.title").trim();
        String bodyText = extra(notification, "android.text").trim();
        if (!AppSettings.matchesNotiFilter(sbn.getPackageName(), titleText, bodyText)) {
            return;
        }
        List<String> lines = new ArrayList<>(2);
        if (titleText.length() != 0) {
            lines.add(titleText);
        }
        if (bodyText.length() != 0) {
            lines.add(bodyText);
        }
        if (!lines.isEmpty()) {
            DisplayQueue.post("noti:" + sbn.getKey(), 2, 10000L, lines, false);
        }
    }

    /** A text extra of the notification, "" when it has none. */
    private static String extra(Notification notification, String key) {
        CharSequence value = notification.extras.getCharSequence(key);
        return value == null ? "" : value.toString();
    }

    /**
     * The history the filter dialog lists: one {key, package, title, text} row per notification,
     * a repost replacing the earlier row of the same key.
     */
    public static void addToHistory(StatusBarNotification sbn, Notification notification) {
        if (notification.extras == null) {
            return;
        }
        String[] row = {sbn.getKey(), sbn.getPackageName(), extra(notification, "android.title"), extra(notification, "android.text")};
        synchronized (AppSettings.cachedBikes) {
            Iterator it = AppSettings.cachedBikes.iterator();
            while (it.hasNext()) {
                if (((String[]) it.next())[0].equals(row[0])) {
                    it.remove();
                }
            }
            AppSettings.cachedBikes.add(row);
        }
    }
}
