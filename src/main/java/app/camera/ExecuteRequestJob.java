/*
 * Coroutine body that inserts one prepared Command into CommandQueue by calling insert(request,
 * force, -1) on BleController's scope, so the queue changes only on that thread. create copies the
 * command and flag into a fresh instance, and invoke runs it once with Unit.
 */
package app.camera;

/**
 * Insert command into queue on the GoPro scope.
 */
public final class ExecuteRequestJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final Command request;
    public final boolean force;

    public ExecuteRequestJob(Command command, boolean force, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.request = command;
        this.force = force;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ExecuteRequestJob(request, force, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        ExecuteRequestJob job = (ExecuteRequestJob) create(coroutineScope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // Position -1 is passed unchanged; ResetJob and TimeSyncJob pass 0 at this spot instead.
        CommandQueue.insert(request, force, -1);
        return kotlin.Unit.INSTANCE;
    }
}
