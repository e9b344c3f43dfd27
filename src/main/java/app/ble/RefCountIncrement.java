/*
 * Nestable scan request. Each run raises DeviceRegistry.scanDepth, and only the outermost one,
 * found while scanStarted is false, sets scanStarted and restarts the scan if any refCount holder
 * exists. It pairs with ScanDepthDecrement, which lowers the depth and clears scanStarted at zero.
 */
package app.ble;

import kotlin.ResultKt;

public final class RefCountIncrement extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public RefCountIncrement(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new RefCountIncrement(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RefCountIncrement) this.create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        ++DeviceRegistry.scanDepth;
        if (!DeviceRegistry.scanStarted) {
            DeviceRegistry.scanStarted = true;
            if (DeviceRegistry.refCount > 0) {
                DeviceRegistry.restartScan();
            }
        }

        return kotlin.Unit.INSTANCE;
    }
}
