/*
 * Coroutine body run after a characteristic write; it completes the current queued command when
 * the write matches it. Only command kind 19 on the config characteristic and kind 20 on the
 * status characteristic count. Any other write is ignored, as is any write made when no command is
 * current.
 */
package app.camera;

import android.bluetooth.BluetoothGattCharacteristic;

public final class CharacteristicWriteHandler extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final BluetoothGattCharacteristic characteristic;

    public final byte[] value;

    public CharacteristicWriteHandler(BluetoothGattCharacteristic characteristic, byte[] value, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.characteristic = characteristic;
        this.value = value;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new CharacteristicWriteHandler(characteristic, this.value, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CharacteristicWriteHandler handler = (CharacteristicWriteHandler) create(scope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        handler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        if (CommandQueue.current != null) {
            if (CommandQueue.current.kind == 19 && kotlin.jvm.internal.Intrinsics.areEqual(characteristic.getUuid(), BleController.CONFIG_CHAR_UUID) ||
                CommandQueue.current.kind == 20 && kotlin.jvm.internal.Intrinsics.areEqual(characteristic.getUuid(), BleController.STATUS_CHAR_UUID)) {
                // The written bytes become the response data, in a buffer with -1 operation and
                // checksum that is never stored in pendingResponses.
                CharacteristicBuffer buffer = new CharacteristicBuffer(-1, -1);
                buffer.data = value;
                characteristic.getUuid();
                CommandQueue.handleResponse(true, buffer);
            }
        }

        return kotlin.Unit.INSTANCE;
    }
}
