/*
 * Stores the id of the thread it runs on in BleController.ownerThreadId. ExecutorScope launches it
 * as the first job on the single-thread scope, so the stored id is that executor thread's id and
 * assertGattThread accepts only that thread. create always passes arity 2, whatever value the
 * constructor received.
 */
package app.camera;

/** Bind current thread as GoPro owner. Launched on the scope it will own. */
public final class ThreadBindJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public ThreadBindJob(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ThreadBindJob(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        ThreadBindJob job = (ThreadBindJob) create(coroutineScope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // Until this runs, ownerThreadId is 0 and assertGattThread rejects every thread.
        BleController.ownerThreadId = Thread.currentThread().getId();
        return kotlin.Unit.INSTANCE;
    }
}
