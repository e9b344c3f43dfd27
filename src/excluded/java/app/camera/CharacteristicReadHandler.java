package app.camera;

import android.bluetooth.BluetoothGattCharacteristic;

public final class CharacteristicReadHandler extends l6.f_2 implements r6.c_2 {

    public final BluetoothGattCharacteristic characteristic;

    public final byte[] value;

    public CharacteristicReadHandler(BluetoothGattCharacteristic characteristic, byte[] value, j6.e_2 completion) {
        super(2, completion);
        this.characteristic = characteristic;
        this.value = value;
    }

    @Override
    public final j6.e_2 a(j6.e_2 completion, Object value) {
        return new CharacteristicReadHandler(characteristic, this.value, completion);
    }

    @Override
    public final Object m(Object scope, Object completion) {
        CharacteristicReadHandler handler = (CharacteristicReadHandler) a((j6.e_2) completion, (I7.u_2) scope);
        f6.m_2 unit = f6.m_2.a;
        handler.q(unit);
        return unit;
    }

    @Override
    public final Object q(Object result) {
        y6.B_2.u(result);

        // Packets are handled only in state 5.
        if (CameraController.state != 5) return f6.m_2.a;

        CharacteristicBuffer buffer = (CharacteristicBuffer)CameraController.buffers.get(characteristic.getUuid());
        // A UUID with no registered buffer is ignored.
        if (buffer == null) return f6.m_2.a;

        CameraController.reset();
        CameraController.notifyListener(CameraController.INSTANCE);

        // Operation 1 expects a first packet, and operation 2 expects continuation packets.
        switch(buffer.operation) {
            case 1:
                CameraController.setState(CameraController.state);
                // Short packets are rejected. At least 3 bytes are needed. After a 0x20 first
                // byte, at least 4 bytes and a declared length of 2 or more are needed.
                if(value == null || value.length < 3 || ((value[0] & 255) == 32 && (value.length < 4 || (value[1] & 255) < 2))) {
                    return f6.m_2.a;
                }
                // The first byte must be below 128, and the checksum byte must match. It is at
                // index 1, or at index 2 after a 0x20 header.
                if((value[0] & 255) < 128 && (((value[0] & 255) != 32 ? value[1] : value[2]) & 255) == buffer.checksum) {
                    if(value[0] != 32) {
                        // Without the 0x20 header the payload follows 3 header bytes and is taken
                        // as complete.
                        buffer.data = g6.i.M(value, 3, value.length);
                        buffer.length = buffer.data.length;
                    } else {
                        // Byte 1 holds the total less 2 header bytes. For example, 18 expects 16
                        // data bytes, and the buffer then switches to continuation mode.
                        buffer.length = (value[1] & 255) - 2;
                        buffer.data = g6.i.M(value, 4, value.length);
                        buffer.operation = 2;
                    }
                } else {
                    return f6.m_2.a;
                }
                break;
            case 2:
                CameraController.setState(CameraController.state);

                // Continuation packets have the top bit of the first byte set.
                if(value == null || value.length == 0 || buffer.data == null || (value[0] & 255) < 128) {
                    return f6.m_2.a;
                }

                // The one-byte continuation header is dropped and the rest is appended.
                buffer.data = g6.i.W(buffer.data, g6.i.M(value, 1, value.length));
                break;
            default:
                return f6.m_2.a;
        }

        // The buffer is delivered only when its data length exactly equals length. The slot is
        // reset to operation 0 first, so later packets for this UUID fall to the default branch.
        if(buffer.length == buffer.data.length) {
            CameraController.buffers.put(characteristic.getUuid(), new CharacteristicBuffer(0, 0));
            characteristic.getUuid();
            CommandQueue.handleResponse(true, buffer);
        }

        return f6.m_2.a;
    }
}
