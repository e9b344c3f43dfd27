package app.ble;

import android.bluetooth.BluetoothDevice;

public final class ContinuationState extends l6.c_2 {
    public DeviceProber owner;
    public BluetoothDevice device;
    public int index;
    public int step;
    public boolean flag;
    public Object result;
    public int label;

    public ContinuationState(j6.e_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object q(Object value) {
        this.result = value;
        // Setting the top bit of label marks this call as a resume of the suspended probeAddress,
        // not a new call.
        this.label |= Integer.MIN_VALUE;
        DeviceProber instance = DeviceProber.INSTANCE;
        return DeviceProber.probeAddress(null, 0, false, false, this);
    }
}
