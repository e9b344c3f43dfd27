/*
 * Tries to start classic Bluetooth discovery and sets DeviceRegistry.discoveryStarted only when
 * startDiscovery reports success. If permissions are missing, the adapter is absent or off,
 * startDiscovery returns false, or anything throws, it launches PendingActionsFlush instead, so
 * queued actions do not wait for a discovery that never runs. On success they wait for the
 * discovery finished broadcast to flush them.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;

import app.util.BluetoothUtils;
import app.util.Permissions;

import kotlin.ResultKt;

public final class StartDiscoveryAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public StartDiscoveryAction(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new StartDiscoveryAction(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((StartDiscoveryAction) this.create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        try {
            if (Permissions.hasBluetoothPermissions()) {
                BluetoothAdapter adapter = BluetoothUtils.getBluetoothAdapter();
                // The short-circuit order matters: isEnabled and startDiscovery are never called
                // on a null adapter, and startDiscovery is not tried while the adapter is off.
                if (adapter != null && adapter.isEnabled() && adapter.startDiscovery()) {
                    DeviceRegistry.discoveryStarted = true;
                    return kotlin.Unit.INSTANCE;
                }
            }
        } catch (Throwable ignored) {
        }

        // discovery did not start, so run the waiting actions now
        kotlinx.coroutines.BuildersKt.launch(DeviceRegistry.coroutineScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new PendingActionsFlush(2, null));
        return kotlin.Unit.INSTANCE;
    }
}
