/*
 * Coroutine body that clears BleController's writing flag and then drains the write queue, so the
 * next pending write can proceed.
 */
package app.camera;

public final class ResetHandler extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public ResetHandler(int arity, kotlin.coroutines.Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // The arity given to the constructor is not carried over: create() always passes 2.
        return new ResetHandler(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // invoke runs the body on a fresh copy without suspending and returns Unit.
        ResetHandler handler = (ResetHandler) create(scope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        handler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // writing is cleared before the queue is processed, so the next queued write goes out.
        BleController.writing = false;
        BleController.INSTANCE.processWriteQueue();
        return kotlin.Unit.INSTANCE;
    }
}
