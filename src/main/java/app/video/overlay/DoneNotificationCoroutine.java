/*
 * Runs once after an export ends to return ActVideoOverlay to its idle state and tell the user the
 * outcome. The activity's processState, status dialog and UI are reset first. The message then
 * goes to a toast if the activity is resumed, or otherwise to a notification whose tap reopens
 * ActVideoOverlay. invokeSuspend has no suspension point, so one call does all of it.
 */
package app.video.overlay;

import app.util.AppState;
import app.util.NotificationHelper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.pelderex.vespasnoop.MyApp;
import com.pelderex.vespasnoop.ui.video.ActVideoOverlay;

import java.text.SimpleDateFormat;

import kotlin.ResultKt;

public final class DoneNotificationCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda
        implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final ActVideoOverlay overlay;
    public final String message;

    public DoneNotificationCoroutine(ActVideoOverlay act, String text,
            kotlin.coroutines.Continuation continuation) {
        // The 2 is the lambda's arity, matching the scope and continuation arguments of Function2.
        super(2, continuation);
        overlay = act;
        message = text;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // Returns a fresh instance bound to the new continuation that shares the same activity and
        // message; invoke runs that copy, not this one.
        return new DoneNotificationCoroutine(overlay, message, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DoneNotificationCoroutine) this.create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failed resumption result before any UI state is touched.
        ResultKt.throwOnFailure(result);
        SimpleDateFormat dateFormat = ActVideoOverlay.dateFormat;
        ActVideoOverlay act = overlay;
        // The reset and refresh come before either branch, so the activity ends idle whichever way
        // the user is told.
        act.processState = 0;
        act.showStatusDialog(null, null);
        act.refreshUi();

        // A resumed activity gets a toast; otherwise the result is posted as a notification.
        if (act.resumed) {
            MyApp app = AppState.app;
            Toast.makeText(app != null ? app : null, message, 1).show();
            return kotlin.Unit.INSTANCE;

        } else {
            MyApp intentApp = AppState.app;
            Intent intent = (new Intent(intentApp != null ? intentApp : null, ActVideoOverlay.class))
                    .addFlags(603979776).setAction("android.intent.action.VIEW");
            MyApp pendingApp = AppState.app;
            PendingIntent pendingIntent = PendingIntent.getActivity(pendingApp != null ? pendingApp : null, 0,
                    intent, 67108864);
            // The channel is ensured before the builder below refers to the same "videoOverlay"
            // id.
            NotificationHelper.ensureChannel("videoOverlay", "Video overlay", true);
            // E.g. message "Done" and filename "trip.mp4" give the two-line text "Done\ntrip.mp4";
            // a failed export puts the exception text on the first line instead.
            String text = message + "\n" + act.settings.filename;
            MyApp builderApp = AppState.app;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(builderApp != null ? builderApp : null, "videoOverlay");

            builder.setSmallIcon(2131230999);
            builder.setContentIntent(pendingIntent);
            builder.setLocalOnly(true);
            builder.setVibrate(new long[]{0L});
            builder.setOnlyAlertOnce(true);
            builder.setContentTitle("Video processing finished");
            builder.setContentText(text);
            builder.setVisibility(1);
            NotificationManager manager = NotificationHelper.getNotificationManager();
            if (manager != null) {
                // With the fixed id 3, a later finish replaces this notification rather than
                // adding another. With no manager nothing is posted and the coroutine still ends
                // normally.
                manager.notify(3, builder.build());
            }
            return kotlin.Unit.INSTANCE;
        }
    }
}
