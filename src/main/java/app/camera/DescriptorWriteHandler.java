/*
 * Coroutine body run after a descriptor write; it walks the subscription sequence during
 * connection setup. In state 3, each write to the CCCD descriptor does one of two things. It
 * advances connectStep and subscribes the next characteristic pair, or, after the last pair, moves
 * to state 4 and starts the command queue.
 */
package app.camera;

import android.bluetooth.BluetoothGattDescriptor;

public final class DescriptorWriteHandler extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final BluetoothGattDescriptor descriptor;

    public DescriptorWriteHandler(BluetoothGattDescriptor descriptor, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.descriptor = descriptor;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new DescriptorWriteHandler(descriptor, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        DescriptorWriteHandler handler = (DescriptorWriteHandler) create(scope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        handler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);

        if (BleController.state == 3 &&
            kotlin.jvm.internal.Intrinsics.areEqual(descriptor != null ? descriptor.getUuid() : null, BleController.CCCD_UUID)) {
            // With 3 pairs, steps 0 and 1 advance. The write that finishes step 2 ends setup,
            // since 2 is not below 3 - 1.
            if (BleController.connectStep < BleController.characteristicPairs.length - 1) {
                BleController.connectStep++;
                BleController.cancelTimeout();
                BleController.discoverAndSubscribe();
            } else {
                BleController.setState(4);
                BleController.cancelTimeout();
                CommandQueue.processQueue();
            }
        }

        return kotlin.Unit.INSTANCE;
    }
}
