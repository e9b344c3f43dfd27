/*
 * Coroutine body that registers DeviceRegistry.receiver on the application context for discovery
 * start and finish, adapter connection-state changes, adapter on/off changes and found devices.
 * Registering on the application context ties the receiver to the process rather than to any one
 * activity. Every run registers the receiver again with a freshly built filter.
 */
package app.ble;

import android.content.Context;
import android.content.IntentFilter;

import app.util.AppState;

import kotlin.ResultKt;

public final class ReceiverRegistration extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public ReceiverRegistration(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new ReceiverRegistration(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ReceiverRegistration) this.create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        boolean discovering = DeviceRegistry.discovering;
        // The receiver gets only these five actions through this registration; other Bluetooth
        // broadcasts are not delivered to it this way.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
        filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
        filter.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        filter.addAction("android.bluetooth.device.action.FOUND");
        Context context = AppState.app;
        context.registerReceiver(DeviceRegistry.receiver, filter);
        return kotlin.Unit.INSTANCE;
    }
}
