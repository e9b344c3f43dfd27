/*
 * Coroutine body that acts when BleController is in state 2: it cancels the timeout, resets
 * connectStep to 0, enters state 3 and begins discovery and subscription.
 */
package app.camera;

public final class ScanStartHandler extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public ScanStartHandler(int arity, kotlin.coroutines.Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new ScanStartHandler(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ScanStartHandler handler = (ScanStartHandler) create(scope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        handler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // In any other state the call does nothing, so a repeated trigger can't restart setup.
        if (BleController.state == 2) {
            BleController.cancelTimeout();
            // Resetting to 0 starts the per-pair subscription walk that DescriptorWriteHandler
            // advances on each CCCD write.
            BleController.connectStep = 0;
            BleController.setState(3);
            BleController.discoverAndSubscribe();
        }

        return kotlin.Unit.INSTANCE;
    }
}
