/*
 * Holds the app's foreground status notification and its shared HTTP client as static state.
 * showRunningNotification resets title, body and subText, builds the notification with
 * buildForegroundNotification, and either starts the service in the foreground or posts it under
 * id 1. updateStatusNotification later rewrites those fields and re-posts id 1 only while that
 * notification is active. buildForegroundNotification reads AppState.app and mainActivityClass,
 * which nothing in this class assigns. getHttpClient creates one OkHttpClient on first use and
 * returns it afterwards.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import com.pelderex.vespasnoop.comms.BackgroundService;

import java.io.File;
import java.util.concurrent.TimeUnit;

public abstract class AppUtil {

    public static String label;


    // region STATUS NOTIFICATION
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    public static String title;
    /**
     * Together with title above and subText below, these hold the text last given to the status
     * notification. updateStatusNotification compares against them to skip repeats.
     */
    public static String body;
    public static String subText;

    public static void showRunningNotification(BackgroundService service) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return; // Not supported.

        // The fields are reset even if the manager lookup below fails, so later update calls
        // compare against these values.
        title = "Vespa Snoop";
        body = "";
        subText = "";

        NotificationManager notiManager = NotificationHelper.getNotificationManager();
        // Without a NotificationManager the service is never moved to the foreground.
        if (notiManager == null) return;

        NotificationCompat.Builder builder = buildForegroundNotification();
        builder.setContentTitle(title);
        builder.setContentText(body);
        builder.setSubText(subText);
        Notification notification = builder.build();

        // From API 26 notifications need a channel, so ensureChannel creates "running" first. From
        // API 29 the three-argument startForeground uses the service types declared in the
        // manifest. Below API 26 the notification is only posted, with no startForeground call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.ensureChannel("running", "Running in the background", false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                service.startForeground(1, notification, android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
            } else service.startForeground(1, notification);
        } else notiManager.notify(1, notification);
    }

    /** Only updates the notification if it has already been created. */
    @SuppressWarnings({"RedundantIfStatement", "unused"})
    public static void updateStatusNotification(String newTitle, String newBody) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        // An unchanged title and body with subText already null return early. The first call after
        // showRunningNotification always proceeds, because subText is "" there, not null.
        if (kotlin.jvm.internal.Intrinsics.areEqual(title, newTitle) && kotlin.jvm.internal.Intrinsics.areEqual(body, newBody) && kotlin.jvm.internal.Intrinsics.areEqual(subText, null))
            return; // No change.

        // The fields are updated before looking for id 1, so a call while the notification is gone
        // posts nothing but still changes what later calls compare against.
        title = newTitle;
        body = newBody;
        subText = null;
        NotificationManager notificationManager = NotificationHelper.getNotificationManager();
        if (notificationManager != null) {
            // getActiveNotifications needs API 23, which the check above ensures. Only an active
            // id 1 is replaced, so a dismissed notification is not recreated.
            StatusBarNotification [] actives = notificationManager.getActiveNotifications();
            if (actives != null) {
                for (StatusBarNotification it : actives) {
                    if (it.getId() == 1) {
                        NotificationCompat.Builder builder = buildForegroundNotification();
                        builder.setContentTitle(newTitle);
                        builder.setContentText(newBody);
                        builder.setSubText(null);
                        Notification notification = builder.build();
                        notificationManager.notify(1, notification);
                        break;
                    }
                }
            }
        }
    }

    /** Builds the ongoing notification that opens the main activity and offers a "Close app" action. */
    public static NotificationCompat.Builder buildForegroundNotification() {
        android.content.Context app = AppState.app;
        Intent intent = new Intent(app, mainActivityClass);
        // SINGLE_TOP with CLEAR_TOP brings an existing main activity to the front instead of
        // stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction("android.intent.action.VIEW");
        PendingIntent contentIntent = PendingIntent.getActivity(app, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        Intent stopIntent = new Intent(app, BackgroundService.class);
        stopIntent.setAction("vespasnoop.service.stop");
        PendingIntent stopPendingIntent = PendingIntent.getService(app, 0, stopIntent, PendingIntent.FLAG_IMMUTABLE);

        // The channel id matches the "running" channel that showRunningNotification creates
        // through ensureChannel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, "running");
        builder.setSmallIcon(2131230999);
        builder.setContentIntent(contentIntent);
        builder.setLocalOnly(true);
        builder.setSound(null);
        // setOnlyAlertOnce, the null sound and the vibrate pattern {0} keep re-posts from
        // updateStatusNotification from alerting again.
        builder.setVibrate(new long[]{0L});
        builder.setOngoing(true);
        builder.setOnlyAlertOnce(true);
        builder.addAction(new NotificationCompat.Action(0, "Close app", stopPendingIntent));
        builder.setVisibility(1);
        return builder;
    }

    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    // endregion STATUS NOTIFICATION


    // region REST NETWORK
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    public static okhttp3.OkHttpClient session;
    /** Size of the shared response cache in the app's cache folder. */
    public static final long CACHE_SIZE = 50L * 1024 * 1024;
    public static final long READ_TIMEOUT_SECONDS = 30L;
    /** Responses from URLs starting with this get cached for a year (CacheControlInterceptor). */
    public static String cachedText;

    /**
     * Every caller synchronises on AppUtil.class. The first call builds the client with a disk
     * cache of 50 × 1024 × 1024 bytes under cacheDir/okhttp, a 30-second read timeout and a
     * CacheControlInterceptor. Each later call returns that same instance. The first call needs
     * AppState.app to be set.
     */
    public static okhttp3.OkHttpClient getHttpClient() {
        synchronized (AppUtil.class) {
            if (session == null) {
                okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();

                builder.cache(new okhttp3.Cache(
                        new File(AppState.app.getCacheDir(), "okhttp"), CACHE_SIZE
                ));

                builder.readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS);

                CacheControlInterceptor myTimeoutInterceptor = new CacheControlInterceptor();
                builder.addInterceptor(myTimeoutInterceptor);

                session = new okhttp3.OkHttpClient(builder);
            }
            return session;
        }
    }

    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    // endregion REST NETWORK

    public static Class mainActivityClass;
}
