/*
 * Coroutine body that runs for each GATT connection-state change passed on by GattCallback. It
 * acts only when the new state is 2 (BluetoothProfile.STATE_CONNECTED) and ignores every other
 * state. On connect it sets the shared connected flag, clears the pending flag, cancels the
 * handler job and records the connection in BTBroadcastReceiver, all inside one synchronized
 * block. The flag holders and the job are shared with the code that built the GattCallback, so
 * that code sees these changes.
 */
package app.ble;

import java.util.concurrent.CancellationException;
import kotlinx.coroutines.Job;

import android.bluetooth.BluetoothDevice;


import com.pelderex.vespasnoop.comms.bt.BTBroadcastReceiver;

import kotlin.ResultKt;

public final class ConnectionStateAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Raw newState from onConnectionStateChange; invokeSuspend compares it with 2.
     */
    public final int $newState;
    public final BluetoothDevice device;
    public final kotlin.jvm.internal.Ref.BooleanRef connectedFlag;
    public final kotlin.jvm.internal.Ref.BooleanRef pendingFlag;
    public final Job stateHandler;
    public final int retryCount;
    public final int status;

    public ConnectionStateAction(int newState, BluetoothDevice device, kotlin.jvm.internal.Ref.BooleanRef connectedFlag, kotlin.jvm.internal.Ref.BooleanRef pendingFlag, Job stateHandler, int retryCount, int status, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$newState = newState;
        this.device = device;
        this.connectedFlag = connectedFlag;
        this.pendingFlag = pendingFlag;
        this.stateHandler = stateHandler;
        this.retryCount = retryCount;
        this.status = status;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new ConnectionStateAction($newState, device, connectedFlag, pendingFlag, stateHandler, retryCount, status, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each call builds a fresh instance through create and runs it once with Unit as its
        // result, so every launch starts with its own copy of the captured values.
        return ((ConnectionStateAction) this.create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        if ($newState == 2) {
            kotlin.Unit lock = kotlin.Unit.INSTANCE;
            kotlin.jvm.internal.Ref.BooleanRef connected = connectedFlag;
            kotlin.jvm.internal.Ref.BooleanRef pending = pendingFlag;
            Job job = stateHandler;
            int retries = retryCount;
            // All four updates run under one lock on kotlin.Unit.INSTANCE, so any other block that
            // locks the same object sees them together and never half done.
            synchronized (lock) {
                connected.element = true;
                pending.element = false;
                // A null cause makes the job use the default CancellationException.
                job.cancel((CancellationException) null);
                Boolean[] states = BTBroadcastReceiver.connected;
                // retryCount is passed as the first argument, together with true.
                BTBroadcastReceiver.setConnected(retries, true);
            }
        }

        return kotlin.Unit.INSTANCE;
    }
}
