package app.trips;

import ui.dialog.RoundedAlertDialogBuilder;
import com.pelderex.vespasnoop.ui.trips.ActTrip;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * Shows message in a dialog with a single OK button, using trip as the context.
 */
public final class ShowMessageTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ActTrip trip;

    public final String message;

    public ShowMessageTask(ActTrip trip, String message, Continuation continuation) {
        super(2, continuation);
        this.trip = trip;
        this.message = message;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ShowMessageTask(this.trip, this.message, continuation);
    }

    @Override
    public final Object invoke(Object first, Object second) {
        CoroutineScope scope = (CoroutineScope) first;
        ShowMessageTask task = (ShowMessageTask) this.create(scope, (Continuation) second);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    /**
     * The dialog is built and shown here, so this must run where the activity's UI may be touched.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        RoundedAlertDialogBuilder builder = new RoundedAlertDialogBuilder(this.trip);
        builder.params.message = this.message;
        // No listener is attached to the OK button.
        builder.withPositiveButton(android.R.string.ok, null).show();
        return Unit.INSTANCE;
    }
}
