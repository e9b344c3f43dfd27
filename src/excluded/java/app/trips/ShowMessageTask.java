/*
 * Coroutine body that shows an alert dialog with a given message on an ActTrip screen. The
 * launcher calls invoke with a scope and a continuation. invoke builds a fresh copy through create
 * and runs invokeSuspend on it once. invokeSuspend builds a rounded dialog for the activity, sets
 * its message, adds an OK button with no click handler and shows it. It never suspends, so the
 * result is always the unit value.
 */
package app.trips;

import ui.dialog.RoundedAlertDialogBuilder;
import com.pelderex.vespasnoop.ui.trips.ActTrip;
import continuations.Continuation;
import core.UnitValue;
import coroutines.SuspendLambda;
import functions.Function2;
import results.CoroutineUtils;
import scope.CoroutineScope;

public final class ShowMessageTask extends SuspendLambda implements Function2 {

    public final ActTrip trip;

    public final String message;

    public ShowMessageTask(ActTrip trip, String message, Continuation continuation) {
        super(2, continuation);
        this.trip = trip;
        this.message = message;
    }

    @Override
    public final Continuation create(Continuation continuation, Object value) {
        return new ShowMessageTask(this.trip, this.message, continuation);
    }

    @Override
    public final Object invoke(Object first, Object second) {
        CoroutineScope scope = (CoroutineScope) first;
        ShowMessageTask task = (ShowMessageTask) this.create((Continuation) second, scope);
        UnitValue unit = UnitValue.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failure carried by the resumed value before any UI work starts.
        CoroutineUtils.throwOnFailure(result);
        RoundedAlertDialogBuilder builder = new RoundedAlertDialogBuilder(this.trip);
        builder.params.message = this.message;
        builder.withPositiveButton(android.R.string.ok, null).show();
        return UnitValue.INSTANCE;
    }
}
