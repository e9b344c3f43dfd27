/*
 * Coroutine body that saves a fixed array of reminders through ReminderRepo.upsertReminders and
 * returns Unit. The array is captured at construction. invoke builds a fresh instance via create,
 * bound to the given continuation, and runs invokeSuspend at once, which finishes without
 * suspending.
 */
package app.records2;

import app.reminder.ServiceReminder;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Unit;

import java.util.Arrays;

// ── save reminders ──

public final class DeleteRemindersJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ServiceReminder[] $reminders;

    public DeleteRemindersJob(ServiceReminder[] serviceReminderArr, Continuation continuation) {
        super(2, continuation);
        this.$reminders = serviceReminderArr;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new DeleteRemindersJob(this.$reminders, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((DeleteRemindersJob) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure; otherwise the write below runs.
        ResultKt.throwOnFailure(result);
        // Arrays.copyOf makes a new array of the same length that holds the same reminder objects,
        // and that array is what the varargs parameter receives.
        ReminderRepo.upsertReminders((ServiceReminder[]) Arrays.copyOf(this.$reminders, this.$reminders.length));
        return Unit.INSTANCE;
    }
}
