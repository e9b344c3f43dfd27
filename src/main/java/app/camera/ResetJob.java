/*
 * Coroutine launched by CommandLambda action 1. It empties CommandQueue through cancelAll and,
 * only when its flag is true, inserts a new kind 2 Command at position 0 with RESET_ON_ENABLE as
 * the callback. create copies the flag into each fresh instance.
 */
package app.camera;

/** Clears the command queue and, when enabled, queues a kind 2 command. */
public final class ResetJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final boolean enabled;

    public ResetJob(boolean enabled, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.enabled = enabled;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ResetJob(enabled, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        ResetJob job = (ResetJob) create(coroutineScope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // Runs even when the flag is false, so a failed result still empties the queue.
        CommandQueue.cancelAll();
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        if (!enabled) {
            return unit;
        }
        // RESET_ON_ENABLE is action 0, so the result of this command launches NoopJob.
        CommandQueue.insert(new Command(2, 0, CommandLambda.RESET_ON_ENABLE), false, 0);
        return unit;
    }
}
