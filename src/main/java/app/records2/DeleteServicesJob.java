/*
 * Coroutine body that saves a fixed array of service log entries through
 * ReminderRepo.upsertServices and returns Unit. The array is captured at construction. invoke
 * makes a fresh instance via create and runs invokeSuspend straight away, with no suspension
 * point.
 */
package app.records2;

import app.reminder.ServiceLogEntry;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Unit;

import java.util.Arrays;

// ── save services ──

public final class DeleteServicesJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ServiceLogEntry[] $services;

    public DeleteServicesJob(ServiceLogEntry[] serviceLogEntryArr, Continuation continuation) {
        super(2, continuation);
        this.$services = serviceLogEntryArr;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new DeleteServicesJob(this.$services, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((DeleteServicesJob) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure before any write happens.
        ResultKt.throwOnFailure(result);
        // The varargs call gets a new array of the same length holding the same entry objects.
        ReminderRepo.upsertServices((ServiceLogEntry[]) Arrays.copyOf(this.$services, this.$services.length));
        return Unit.INSTANCE;
    }
}
