/*
 * Resumption state for DeviceProber.probeAddress: on resume it keeps the result, sets the sign bit
 * of label and calls probeAddress again with null, 0, false, false and itself as arguments.
 */
package app.ble;

import android.bluetooth.BluetoothDevice;

public final class ContinuationState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public DeviceProber owner;
    public BluetoothDevice device;
    public int index;
    public int step;
    public boolean flag;
    public Object result;
    public int label;

    public ContinuationState(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // Integer.MIN_VALUE sets only the sign bit and leaves the low bits of label as they were.
        this.label |= Integer.MIN_VALUE;
        DeviceProber instance = DeviceProber.INSTANCE;
        return DeviceProber.probeAddress(null, 0, false, false, this);
    }
}
