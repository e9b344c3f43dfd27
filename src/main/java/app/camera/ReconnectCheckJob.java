/*
 * Carries a checkAndRefresh call onto the owner thread. BleController.checkAndRefresh launches
 * this job when it is called from another thread. invokeSuspend, running on the scope's single
 * thread, calls it again with the same flag, and this time the thread test passes.
 */
package app.camera;

/** Runs BleController.checkAndRefresh on the GoPro owner thread. */
public final class ReconnectCheckJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final boolean enabled;

    public ReconnectCheckJob(boolean enabled, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.enabled = enabled;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ReconnectCheckJob(enabled, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        ReconnectCheckJob job = (ReconnectCheckJob) create(coroutineScope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // Here the thread check inside checkAndRefresh passes, so the call does not relaunch this
        // job.
        BleController.checkAndRefresh(enabled);
        return kotlin.Unit.INSTANCE;
    }
}
