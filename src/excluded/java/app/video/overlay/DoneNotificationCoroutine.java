package app.video.overlay;

import app.util.AppState;
import app.util.NotificationHelper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.widget.Toast;

import com.pelderex.vespasnoop.MyApp;
import com.pelderex.vespasnoop.ui.video.ActVideoOverlay;

import j0.d0_2;

import java.text.SimpleDateFormat;

import y6.B_2;

/**
 * Coroutine body run once the export ends. It clears the processing state and reports the result,
 * as a toast when the screen is in front and otherwise as a notification.
 */
public final class DoneNotificationCoroutine extends l6.f_2
        implements r6.c_2 {

    public final ActVideoOverlay overlay;
    public final String message;

    public DoneNotificationCoroutine(ActVideoOverlay act, String text,
            j6.e_2 continuation) {
        super(2, continuation);
        overlay = act;
        message = text;
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object value) {
        return new DoneNotificationCoroutine(overlay, message, continuation);
    }

    @Override
    public final Object m(Object scope, Object continuation) {
        return ((DoneNotificationCoroutine) this.a((j6.e_2) continuation, (I7.u_2) scope)).q(f6.m_2.a);
    }

    @Override
    public final Object q(Object result) {
        B_2.u(result);
        SimpleDateFormat dateFormat = ActVideoOverlay.dateFormat;
        ActVideoOverlay act = overlay;
        // The state is reset and the status dialog hidden before either branch, so the screen is
        // usable again even when only a notification is shown.
        act.processState = 0;
        act.showStatusDialog(null, null);
        act.refreshUi();

        if (act.resumed) {
            MyApp app = AppState.app;
            // Duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(app != null ? app : null, message, 1).show();
            return f6.m_2.a;

        } else {
            MyApp intentApp = AppState.app;
            // CLEAR_TOP plus SINGLE_TOP reuse an existing overlay screen instead of stacking a new
            // one.
            Intent intent = (new Intent(intentApp != null ? intentApp : null, ActVideoOverlay.class))
                    .addFlags(603979776).setAction("android.intent.action.VIEW");
            MyApp pendingApp = AppState.app;
            // 67108864 is FLAG_IMMUTABLE, which newer Android versions require on a PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(pendingApp != null ? pendingApp : null, 0,
                    intent, 67108864);
            NotificationHelper.ensureChannel("videoOverlay", "Video overlay", true);
            // The body is the result message, a newline, then the settings description.
            String text = d0_2.j(message, "\n", act.settings.description);
            MyApp builderApp = AppState.app;
            G.s_2 builder = new G.s_2(builderApp != null ? builderApp : null, "videoOverlay");

            Notification notification = builder.r;
            notification.icon = 2131230999;
            builder.g = pendingIntent;
            builder.m = true;
            notification.vibrate = new long[]{0L};
            builder.c(8);
            builder.e = G.s_2.b("Video processing finished");
            builder.f = G.s_2.b(text);
            builder.o = 1;
            NotificationManager manager = NotificationHelper.getNotificationManager();
            // With no manager the result is dropped silently. Id 3 means each finished export
            // replaces the previous notice.
            if (manager != null) {
                manager.notify(3, builder.a());
            }
            return f6.m_2.a;
        }
    }
}
