/*
 * Coroutine body that loads one page of service log entries matching a text pattern and returns
 * that list as its result. The skip, limit and pattern are fixed at construction and are copied
 * into each instance that create makes.
 */
package app.records2;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Unit;

// ── query services ──

public final class LoadServicesJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long $skip;
    public final int $limit;
    public final String $pattern;

    public LoadServicesJob(long skip, int limit, String pattern, Continuation continuation) {
        super(2, continuation);
        this.$skip = skip;
        this.$limit = limit;
        this.$pattern = pattern;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LoadServicesJob(this.$skip, this.$limit, this.$pattern, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((LoadServicesJob) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // loadServices takes the page size first and the offset second. With skip 20 and limit 10
        // it returns rows 21 to 30 of its sorted result. A null or empty pattern matches any
        // non-null title or notes.
        return ReminderRepo.loadServices(this.$limit, this.$skip, this.$pattern);
    }
}
