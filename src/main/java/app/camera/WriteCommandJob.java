/*
 * Delivers a command result on BleController's scope. invokeSuspend calls the stored Function2
 * with the withResponse flag boxed as a Boolean and the payload bytes. A CommandLambda callback
 * reads these as its success flag and response bytes.
 */
package app.camera;

/**
 * Invokes a command callback with its result on the GoPro scope.
 */
public final class WriteCommandJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final kotlin.jvm.functions.Function2 callback;
    public final boolean withResponse;
    public final byte[] payload;

    public WriteCommandJob(kotlin.jvm.functions.Function2 callback, boolean withResponse, byte[] payload, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.callback = callback;
        this.withResponse = withResponse;
        this.payload = payload;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // The same array is handed to the new instance, so both instances share it.
        byte[] data = payload;
        return new WriteCommandJob(callback, withResponse, data, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        WriteCommandJob job = (WriteCommandJob) create(coroutineScope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        Boolean success = withResponse;
        byte[] data = payload;
        // The callback runs inline on the scope thread, so anything it throws fails this job.
        callback.invoke(success, data);
        return kotlin.Unit.INSTANCE;
    }
}
