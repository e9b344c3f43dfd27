/*
 * Dismisses the activity's status dialog, then asks the system to open the captured Uri with a
 * VIEW intent started from AppState.app. create copies the activity and Uri onto a new
 * continuation, and invoke runs that copy at once.
 */
package app.trips;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.util.AppState;
import com.pelderex.vespasnoop.ui.trips.ActTrip;

public final class OpenUriLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public OpenUriLambda(ActTrip viewModel_, Uri uri, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.trip = viewModel_;
        this.uri = uri;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object object, kotlin.coroutines.Continuation continuation) {
        return new OpenUriLambda(this.trip, this.uri, continuation);
    }

    @Override
    public Object invoke(Object object, Object object2) {
        return ((OpenUriLambda) this.create((kotlinx.coroutines.CoroutineScope) object, (kotlin.coroutines.Continuation) object2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        kotlin.ResultKt.throwOnFailure(object);
        // The dialog is dismissed before the launch attempt, so it is gone whether or not an app
        // handles the intent.
        this.trip.showStatusDialog(null, null);
        try {
            Intent intent = new Intent("android.intent.action.VIEW", this.uri);
            // Both flags are set on the intent itself, so they go with it to whichever activity
            // receives it.
            intent.addFlags(268435456);
            intent.addFlags(1);
            AppState.app.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no installed app can view the file
        }
        return kotlin.Unit.INSTANCE;
    }

    public final ActTrip trip;
    public final Uri uri;
}
