package app.records2;

import continuations.Continuation;
import functions.Function2;
import lambdas.SuspendLambda;
import results.CoroutineUtils;
import units.UnitValue;

// ── query services ──

public final class LoadServicesJob extends SuspendLambda implements Function2 {
    /**
     * A row offset. It is passed as loadServices' afterTime argument, which binds as the LIMIT
     * offset.
     */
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
    public final Continuation create(Continuation continuation, Object value) {
        return new LoadServicesJob(this.$skip, this.$limit, this.$pattern, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((LoadServicesJob) create((Continuation) continuation, coroutineScope)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        // The argument order is limit first, then skip. For example, skip 20 and limit 10 return
        // rows 21 to 30 of the ordered list.
        return ReminderRepo.loadServices(this.$limit, this.$skip, this.$pattern);
    }
}
