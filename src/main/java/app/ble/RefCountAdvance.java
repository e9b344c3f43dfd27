/*
 * Coroutine step that adds one holder: it adjusts the registry's counts by step, raises refCount
 * and, unless nothing relevant changed, may restart the scan, then stores and publishes the new
 * state.
 */
package app.ble;

import kotlin.ResultKt;

public final class RefCountAdvance extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int step;

    public RefCountAdvance(int step, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.step = step;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new RefCountAdvance(step, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RefCountAdvance) this.create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        boolean discovering = DeviceRegistry.discovering;
        DeviceRegistry.adjustRefs(step, 1);
        int state = DeviceRegistry.currentState();
        int previous = DeviceRegistry.refCount++;
        // The early exit needs all three conditions: holders already existed, currentState equals
        // lastState, and the registry is active. Example: for a first holder previous is 0 and
        // refCount becomes 1, so there is no restart, but lastState is stored and published; a
        // second holder arriving with unchanged state while active returns here.
        if (previous != 0 && DeviceRegistry.lastState == state && DeviceRegistry.active) {
            return kotlin.Unit.INSTANCE;
        } else {
            if (DeviceRegistry.refCount > 1 && DeviceRegistry.active) {
                DeviceRegistry.restartScan();
            }

            DeviceRegistry.lastState = state;
            DeviceRegistry.publishState();
            return kotlin.Unit.INSTANCE;
        }
    }
}
