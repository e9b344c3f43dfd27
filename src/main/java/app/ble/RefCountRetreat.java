/*
 * Coroutine step that removes one holder: it adjusts the registry's counts by step with a minus
 * sign, lowers refCount and restarts the scan unless nothing relevant changed.
 */
package app.ble;

import kotlin.ResultKt;

public final class RefCountRetreat extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int step;

    public RefCountRetreat(int step, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.step = step;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new RefCountRetreat(step, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RefCountRetreat) this.create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        boolean discovering = DeviceRegistry.discovering;
        DeviceRegistry.adjustRefs(step, -1);
        int state = DeviceRegistry.currentState();
        int remaining = --DeviceRegistry.refCount;
        // Nothing happens while holders remain and currentState still equals lastState. Otherwise
        // the scan restarts, and the state is stored and published only if holders remain.
        // Example: refCount 1 drops to 0, so restartScan runs but lastState keeps its old value
        // and nothing is published. Unlike RefCountAdvance, this does not check active.
        if (remaining != 0 && state == DeviceRegistry.lastState) {
            return kotlin.Unit.INSTANCE;
        } else {
            DeviceRegistry.restartScan();
            if (DeviceRegistry.refCount > 0) {
                DeviceRegistry.lastState = state;
                DeviceRegistry.publishState();
            }

            return kotlin.Unit.INSTANCE;
        }
    }
}
