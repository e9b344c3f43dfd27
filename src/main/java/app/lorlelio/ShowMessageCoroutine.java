/*
 * Shows a message in a Snackbar anchored to the root layout of an ActPrefsTrips screen, all within
 * a coroutine body. create copies the activity and message into a new instance for each start, and
 * invoke runs the body and returns Unit.
 */
package app.lorlelio;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelderex.vespasnoop.databinding.ActPrefsTripsBinding;

import com.pelderex.vespasnoop.ui.prefs.ActPrefsTrips;

public final class ShowMessageCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String message;
    public final ActPrefsTrips activity;

    public ShowMessageCoroutine(ActPrefsTrips activity, String message, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ShowMessageCoroutine(this.activity, this.message, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ShowMessageCoroutine showMessageCoroutine = (ShowMessageCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
        showMessageCoroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        ActPrefsTrips actPrefsTrips = this.activity;
        // binding must already be set; when it is null, the root lookup throws
        // NullPointerException.
        ActPrefsTripsBinding binding = actPrefsTrips.binding;
        // Duration -1 is Snackbar.LENGTH_SHORT. The root is cast to ConstraintLayout, so the
        // layout's root view must be one.
        com.google.android.material.snackbar.Snackbar.make(
                        (ConstraintLayout) (binding != null ? binding : null).root,
                        this.message,
                        -1
                )
                .show();
        return kotlin.Unit.INSTANCE;
    }
}
