/*
 * Coroutine body that, while at least one refCount holder exists, calls DeviceRegistry.restartScan
 * and then publishState. When refCount is zero or below it does nothing.
 */
package app.ble;

import kotlin.ResultKt;

public final class StopScanAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public StopScanAction(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new StopScanAction(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((StopScanAction) this.create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        if (DeviceRegistry.refCount > 0) {
            DeviceRegistry.restartScan();
            DeviceRegistry.publishState();
        }

        return kotlin.Unit.INSTANCE;
    }
}
