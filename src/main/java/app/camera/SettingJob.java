/*
 * Runs CommandQueue.removeCommandsNow(mode, enable) on BleController's scope, so the removal
 * happens on the scope's single thread. The two fields only carry the arguments into the fresh
 * instance made by create.
 */
package app.camera;

/**
 * Removes queued commands of a mode code on the GoPro scope.
 */
public final class SettingJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final int mode;
    public final boolean enable;

    public SettingJob(int mode, boolean enable, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.mode = mode;
        this.enable = enable;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new SettingJob(mode, enable, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        SettingJob job = (SettingJob) create(coroutineScope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // Both values are passed unchanged; what enable does is decided inside CommandQueue.
        CommandQueue.removeCommandsNow(mode, enable);
        return kotlin.Unit.INSTANCE;
    }
}
