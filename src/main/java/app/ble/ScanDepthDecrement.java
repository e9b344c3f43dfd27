/*
 * Ends one nested scan request from RefCountIncrement. It lowers scanDepth, and when the depth
 * reaches zero with scanStarted set it clears scanStarted and publishes the state if refCount
 * holders remain. It publishes but does not call restartScan.
 */
package app.ble;

import kotlin.ResultKt;

public final class ScanDepthDecrement extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public ScanDepthDecrement(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new ScanDepthDecrement(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ScanDepthDecrement) this.create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Pre-decrement: depth 1 becomes 0 and triggers the reset, while depth 2 becomes 1 and
        // does nothing.
        if (--DeviceRegistry.scanDepth == 0 && DeviceRegistry.scanStarted) {
            DeviceRegistry.scanStarted = false;
            if (DeviceRegistry.refCount > 0) {
                DeviceRegistry.publishState();
            }
        }

        return kotlin.Unit.INSTANCE;
    }
}
