/*
 * Coroutine body that passes its five captured arguments to ReminderRepo.loadReminders and returns
 * that result. create rebuilds the job with the same arguments for a new continuation. invoke runs
 * invokeSuspend at once and returns its value, so the caller receives the loaded reminders rather
 * than Unit.
 */
package app.records2;

public final class RecordLoadJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final boolean ascending;
    public final boolean includeAll;
    public final int limit;
    public final String filter;
    public final long startTime;

    /**
     * The arity passed to super is fixed at 2, matching the scope and continuation that invoke
     * receives.
     */
    public RecordLoadJob(long startTime, int limit, String filter, boolean ascending, boolean includeAll, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.startTime = startTime;
        this.limit = limit;
        this.filter = filter;
        this.ascending = ascending;
        this.includeAll = includeAll;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new RecordLoadJob(this.startTime, this.limit, this.filter, this.ascending, this.includeAll, continuation);
    }


    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((RecordLoadJob) this.create(scope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // Arguments are passed in this order: start time, limit, filter, ascending, includeAll.
        return ReminderRepo.loadReminders(this.startTime, this.limit, this.filter, this.ascending, this.includeAll);
    }
}
