/*
 * Thin static wrappers around Android and Java calls that exist only on newer API levels, such as
 * notification channels (API 26) and non-exported receiver registration (API 33), so a device must
 * be at those levels before they are called.
 */
package app.media;

public abstract class PlatformUtil {

    public static void disableSound(android.app.NotificationChannel ch) { ch.setSound(null, null); }

    /**
     * The four register methods are identical: each passes RECEIVER_NOT_EXPORTED, so the receiver
     * does not get broadcasts sent by other apps.
     */
    public static void registerReceiver(android.content.Context c, android.content.BroadcastReceiver r, android.content.IntentFilter f) { c.registerReceiver(r, f, android.content.Context.RECEIVER_NOT_EXPORTED); }

    public static void registerNotificationReceiver(android.content.Context c, android.content.BroadcastReceiver r, android.content.IntentFilter f) { c.registerReceiver(r, f, android.content.Context.RECEIVER_NOT_EXPORTED); }

    /**
     * This channel id is the same literal that findOfflineChannel looks up, so changing one means
     * changing the other.
     */
    public static android.app.NotificationChannel createOfflineChannel(int importance) { return new android.app.NotificationChannel("offline_notification_channel", "AdMob Offline Notifications", importance); }

    public static android.app.NotificationChannel findOfflineChannel(android.app.NotificationManager m) { return m.getNotificationChannel("offline_notification_channel"); }

    /**
     * Channels made here use default importance; the id is what later lookups and notifications
     * refer to.
     */
    public static android.app.NotificationChannel createChannel(String id, String name) { return new android.app.NotificationChannel(id, name, android.app.NotificationManager.IMPORTANCE_DEFAULT); }

    public static void doNothing() {}

    public static void startForegroundService(android.app.Application app, android.content.Intent service) { app.startForegroundService(service); }

    public static void hideBadge(android.app.NotificationChannel ch) { ch.setShowBadge(false); }

    public static void registerSessionReceiver(android.content.Context c, android.content.BroadcastReceiver r, android.content.IntentFilter f) { c.registerReceiver(r, f, android.content.Context.RECEIVER_NOT_EXPORTED); }

    public static void registerPlaybackReceiver(android.content.Context c, android.content.BroadcastReceiver r, android.content.IntentFilter f) { c.registerReceiver(r, f, android.content.Context.RECEIVER_NOT_EXPORTED); }

    public static void setPreferredColorSpace(android.graphics.BitmapFactory.Options o, android.graphics.ColorSpace cs) { o.inPreferredColorSpace = cs; }

    public static void destroyProcess(Process p) { p.destroyForcibly(); }

    /**
     * Waits at most 1000 of the given unit and discards waitFor's boolean, so the caller cannot
     * tell a timeout from a normal exit.
     */
    public static void waitForProcess(Process p, java.util.concurrent.TimeUnit unit) throws InterruptedException { p.waitFor(1000, unit); }

    public static void setEntryLastModifiedTime(java.util.zip.ZipEntry entry, java.nio.file.attribute.FileTime time) { entry.setLastModifiedTime(time); }
}
