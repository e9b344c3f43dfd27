package app.trips;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.util.AppState;
import com.pelderex.vespasnoop.ui.trips.ActTrip;

/**
 * Closes the status dialog and asks another app to view uri.
 */
public final class OpenUriLambda extends l6.f_2 implements r6.c_2 {
    public OpenUriLambda(ActTrip viewModel_, Uri uri, j6.e_2 continuation) {
        super(2, continuation);
        this.trip = viewModel_;
        this.uri = uri;
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object object) {
        return new OpenUriLambda(this.trip, this.uri, continuation);
    }

    @Override
    public Object m(Object object, Object object2) {
        return ((OpenUriLambda) this.a((j6.e_2) object2, (I7.u_2) object)).q(f6.m_2.a);
    }

    @Override
    public final Object q(Object object) {
        y6.B_2.u(object);
        // The dialog is closed before the launch attempt, so it is gone even when no app handles
        // the uri.
        this.trip.showStatusDialog(null, null);
        // If no app can handle the intent, the exception is swallowed and nothing is shown.
        try {
            Intent intent = new Intent("android.intent.action.VIEW", this.uri);
            // The activity is started from the application object, not from the activity, with
            // these flags added.
            intent.addFlags(268435456);
            intent.addFlags(1);
            AppState.application.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no installed app can view the file
        }
        return f6.m_2.a;
    }

    public final ActTrip trip;
    public final Uri uri;
}
