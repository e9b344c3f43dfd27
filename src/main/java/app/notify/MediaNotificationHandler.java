/*
 * Tracks the media currently playing, read from notifications, in the static musicState, and
 * pushes changes outward. updateFromMediaNotification fills the state from MediaStyle
 * notifications and the audio manager, then calls refreshService only when the state differs from
 * a copy taken beforehand. onNotificationRemoved clears the state when the removed notification's
 * key is the stored one. refreshService sends a snapshot through AppEvents when the background
 * service's data source is one; otherwise it posts message 15 to the shared handler. The instance
 * methods lock on INSTANCE, while musicState itself is static.
 */
package app.notify;

import app.dalritec.AppFlags;
import app.dalritec.HandlerHolder;

import app.evnotia.AppEvents;
import app.evnotia.ConnectionControl;

import app.util.Permissions;

import android.app.Notification;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.service.notification.StatusBarNotification;

import com.pelderex.vespasnoop.comms.BackgroundService;
import com.pelderex.vespasnoop.comms.notifications.NotificationListener;

import kotlin.jvm.internal.Intrinsics;

public final class MediaNotificationHandler {
    public static final MediaNotificationHandler INSTANCE = new MediaNotificationHandler();
    public static MusicState musicState = new MusicState();

    /**
     * True only for notifications from packages starting with "it.piaggio." on API 26 or later,
     * since notification channels exist only from there, that are posted on the
     * "liveTrackingNotificationChannelId" channel. A null notification yields false.
     */
    public static final boolean isLiveTrackingNotification(StatusBarNotification sbn) {
        String[] packageNames = NotificationListener.packageNames;
        if (sbn.getPackageName().startsWith("it.piaggio.") && Build.VERSION.SDK_INT >= 26) {
            Notification notification = sbn.getNotification();
            if (Intrinsics.areEqual(notification != null ? notification.getChannelId() : null, "liveTrackingNotificationChannelId")) {
                return true;
            }
        }
        return false;
    }

    public static void refreshService() {
        ConnectionControl evnoTiaImplementation = null;
        BackgroundService service = BackgroundService.instance;
        // With no running service the data source stays null, so control takes the handler path.
        if (service != null) {
            evnoTiaImplementation = service.dataSource;
        }
        if (evnoTiaImplementation instanceof AppEvents) {
            AppEvents evnoTia = (AppEvents) evnoTiaImplementation;
            evnoTia.sendSnapshot(null);
        } else {
            boolean enabled = AppFlags.enabled;
            Handler handler = HandlerHolder.getHandler();
            // A null handler means the change is dropped silently.
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(15));
            }
        }
    }

    public synchronized void clearMusicState() {
        // Java evaluates the copy of the old state before the assignment in the argument runs, so
        // the old values are compared with a blank state. refreshService therefore runs only if
        // anything was set; clearing an already blank state sends nothing.
        if (!MusicState.copy(musicState).equals(musicState = new MusicState())) {
            refreshService();
        }
    }

    public synchronized boolean updateFromMediaNotification(StatusBarNotification sbn) {
        Bundle extras = sbn.getNotification().extras;
        boolean handled = false;
        if (extras != null) {
            CharSequence template = extras.getCharSequence("android.template");
            // The check is case-sensitive and matches the substring anywhere in the template name.
            // Notifications without it are ignored and return false.
            if (template != null && kotlin.text.StringsKt.contains(template.toString(), "MediaStyle", false)) {
                MusicState previous = MusicState.copy(musicState);
                musicState.musicKey = sbn.getKey();
                // String.valueOf turns a missing title into the text "null", so the field is never
                // null after an update.
                musicState.musicTitle = kotlin.text.StringsKt.trim(String.valueOf(extras.getCharSequence("android.title"))).toString();
                musicState.musicArtistAlbum = kotlin.text.StringsKt.trim(String.valueOf(extras.getCharSequence("android.text"))).toString();
                MusicState state = musicState;
                boolean musicActive = false;
                AudioManager audioManager = (AudioManager) Permissions.audioService.getValue();
                if (audioManager != null) {
                    musicActive = audioManager.isMusicActive();
                }
                state.musicActive = musicActive;
                // Comparing with the copy taken before the in-place edits means an identical
                // repeat notification triggers no refresh.
                if (!previous.equals(musicState)) {
                    refreshService();
                }
                // True for any MediaStyle notification, even when nothing changed.
                handled = true;
            }
        }
        return handled;
    }

    public synchronized void onNotificationRemoved(StatusBarNotification sbn) {
        String key = sbn.getKey();
        // Removals of other notifications leave the state untouched.
        if (Intrinsics.areEqual(musicState.musicKey, key)) {
            clearMusicState();
        }
    }
}
