package app.camera;

import android.bluetooth.BluetoothGattCharacteristic;

public final class CharacteristicWriteHandler extends l6.f_2 implements r6.c_2 {

    public final BluetoothGattCharacteristic characteristic;

    public final byte[] value;

    public CharacteristicWriteHandler(BluetoothGattCharacteristic characteristic, byte[] value, j6.e_2 completion) {
        super(2, completion);
        this.characteristic = characteristic;
        this.value = value;
    }

    @Override
    public final j6.e_2 a(j6.e_2 completion, Object value) {
        return new CharacteristicWriteHandler(characteristic, this.value, completion);
    }

    @Override
    public final Object m(Object scope, Object completion) {
        CharacteristicWriteHandler handler = (CharacteristicWriteHandler) a((j6.e_2) completion, (I7.u_2) scope);
        f6.m_2 unit = f6.m_2.a;
        handler.q(unit);
        return unit;
    }

    @Override
    public final Object q(Object result) {
        y6.B_2.u(result);
        if (CommandQueue.current != null) {
            // A write completes the current command only when opcode 19 meets the primary UUID or
            // opcode 20 meets the secondary UUID. Every other write is ignored.
            if (CommandQueue.current.opcode == 19 && s6.w_2.a(characteristic.getUuid(), CameraController.uuidPrimary) ||
                CommandQueue.current.opcode == 20 && s6.w_2.a(characteristic.getUuid(), CameraController.uuidSecondary)) {
                // Operation and checksum -1 set this apart from buffers built by the read path.
                // Its data is the written value.
                CharacteristicBuffer buffer = new CharacteristicBuffer(-1, -1);
                buffer.data = value;
                characteristic.getUuid();
                CommandQueue.handleResponse(true, buffer);
            }
        }

        return f6.m_2.a;
    }
}
