/*
 * Coroutine body run for one characteristic notification. It rebuilds a response in the pending
 * CharacteristicBuffer kept under that characteristic's UUID. It acts only in BleController state
 * 5 and only when a buffer is pending. It restarts the response timeout, then parses a first
 * packet (operation 1) or appends a continuation packet (operation 2). Once the gathered byte
 * count reaches the expected length, the buffer goes to CommandQueue.handleResponse and a fresh
 * idle buffer takes its slot.
 */
package app.camera;

import android.bluetooth.BluetoothGattCharacteristic;

public final class CharacteristicReadHandler extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final BluetoothGattCharacteristic characteristic;

    public final byte[] value;

    public CharacteristicReadHandler(BluetoothGattCharacteristic characteristic, byte[] value, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.characteristic = characteristic;
        this.value = value;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new CharacteristicReadHandler(characteristic, this.value, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CharacteristicReadHandler handler = (CharacteristicReadHandler) create(scope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        handler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);

        if (BleController.state != 5) return kotlin.Unit.INSTANCE;

        CharacteristicBuffer buffer = (CharacteristicBuffer)BleController.pendingResponses.get(characteristic.getUuid());
        if (buffer == null) return kotlin.Unit.INSTANCE;

        // Any notification for a pending buffer restarts the timeout, even one that is rejected
        // below.
        BleController.cancelTimeout();
        BleController.startTimeout(BleController.INSTANCE);

        switch(buffer.operation) {
            case 1:
                BleController.setState(BleController.state);
                // Header 32 marks a multi-packet start. It needs at least 4 bytes and a declared
                // size of 2 or more, which keeps the computed length from going negative.
                if(value == null || value.length < 3 || ((value[0] & 255) == 32 && (value.length < 4 || (value[1] & 255) < 2))) {
                    return kotlin.Unit.INSTANCE;
                }
                // The top bit must be clear, and the id byte must match the buffer's checksum.
                // That byte is at index 1 for a single packet, or at index 2 after header 32.
                if((value[0] & 255) < 128 && (((value[0] & 255) != 32 ? value[1] : value[2]) & 255) == buffer.checksum) {
                    if(value[0] != 32) {
                        buffer.data = kotlin.collections.ArraysKt.copyOfRange(value, 3, value.length);
                        buffer.length = buffer.data.length;
                    } else {
                        // Example: value[1] = 20 expects 18 data bytes. A 20-byte first packet
                        // supplies 16 bytes from index 4, so one continuation carrying 2 bytes
                        // after its header completes it.
                        buffer.length = (value[1] & 255) - 2;
                        buffer.data = kotlin.collections.ArraysKt.copyOfRange(value, 4, value.length);
                        buffer.operation = 2;
                    }
                } else {
                    return kotlin.Unit.INSTANCE;
                }
                break;
            case 2:
                BleController.setState(BleController.state);

                // Continuation packets have the top bit of the first byte set.
                if(value == null || value.length == 0 || buffer.data == null || (value[0] & 255) < 128) {
                    return kotlin.Unit.INSTANCE;
                }

                buffer.data = kotlin.collections.ArraysKt.plus(buffer.data, kotlin.collections.ArraysKt.copyOfRange(value, 1, value.length));
                break;
            default:
                return kotlin.Unit.INSTANCE;
        }

        if(buffer.length == buffer.data.length) {
            // Operation 0 falls to the default case, so later packets for this UUID are dropped
            // until a new request replaces the entry.
            BleController.pendingResponses.put(characteristic.getUuid(), new CharacteristicBuffer(0, 0));
            characteristic.getUuid();
            CommandQueue.handleResponse(true, buffer);
        }

        return kotlin.Unit.INSTANCE;
    }
}
