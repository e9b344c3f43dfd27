/*
 * Runs once discovery ends or fails to start: it clears DeviceRegistry.discoveryStarted and then
 * calls every queued no-argument action in list order.
 */
package app.ble;

import java.util.ArrayList;

import kotlin.ResultKt;

public final class PendingActionsFlush extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public PendingActionsFlush(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new PendingActionsFlush(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PendingActionsFlush) this.create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        DeviceRegistry.discoveryStarted = false;
        Iterable actions = DeviceRegistry.pendingActions;
        // The list is replaced before any action runs, so an action that queues more work on
        // DeviceRegistry.pendingActions adds it to the new list, which waits for the next flush,
        // rather than to the list being iterated.
        DeviceRegistry.pendingActions = new ArrayList<>();
        for (kotlin.jvm.functions.Function0 action : (Iterable<kotlin.jvm.functions.Function0>) actions) {
            action.invoke();
        }

        return kotlin.Unit.INSTANCE;
    }
}
