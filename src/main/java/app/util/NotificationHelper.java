/*
 * Creates each notification channel once per id per process and hands out a lazily created
 * NotificationManager.
 */
package app.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import app.media.PlatformUtil;

import java.util.HashSet;

public abstract class NotificationHelper {
    public static final kotlin.Lazy<NotificationManager> managerLazy = kotlin.LazyKt.lazy(ServiceSupplier.notificationKind);

    public static NotificationManager getNotificationManager() {
        return (NotificationManager) managerLazy.getValue();
    }

    public static final HashSet<String> createdChannelIds = new HashSet<>();

    public static void ensureChannel(String id, String name, boolean withSound) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return; // ---->
        // The id is recorded before the manager is checked, so if the manager is null, the channel
        // for that id is never created later.
        if (!createdChannelIds.contains(id)) {
            createdChannelIds.add(id);

            PlatformUtil.doNothing();
            NotificationChannel chan = PlatformUtil.createChannel(id, name);
            // Sound is turned off only when withSound is false. Every channel gets the vibration
            // pattern {0} and a hidden badge.
            if (!withSound) PlatformUtil.disableSound(chan);
            chan.setVibrationPattern(new long[]{ 0 });
            PlatformUtil.hideBadge(chan);

            NotificationManager manager = getNotificationManager();
            if (manager != null) manager.createNotificationChannel(chan);
        }
    }
}
