package app.camera;

import android.bluetooth.BluetoothGattDescriptor;

public final class DescriptorWriteHandler extends l6.f_2 implements r6.c_2 {

    public final BluetoothGattDescriptor descriptor;

    public DescriptorWriteHandler(BluetoothGattDescriptor descriptor, j6.e_2 completion) {
        super(2, completion);
        this.descriptor = descriptor;
    }

    @Override
    public final j6.e_2 a(j6.e_2 completion, Object value) {
        return new DescriptorWriteHandler(descriptor, completion);
    }

    @Override
    public final Object m(Object scope, Object completion) {
        DescriptorWriteHandler handler = (DescriptorWriteHandler) a((j6.e_2) completion, (I7.u_2) scope);
        f6.m_2 unit = f6.m_2.a;
        handler.q(unit);
        return unit;
    }

    @Override
    public final Object q(Object result) {
        y6.B_2.u(result);

        // Only a write to descriptorUuid during state 3 advances the setup steps.
        if (CameraController.state == 3 &&
            s6.w_2.a(descriptor != null ? descriptor.getUuid() : null, CameraController.descriptorUuid)) {
            // Each confirmed write moves to the next step. After the last step, state 4 is set and
            // the command queue starts.
            if (CameraController.stepIndex < CameraController.steps.length - 1) {
                CameraController.stepIndex++;
                CameraController.reset();
                CameraController.beginStep();
            } else {
                CameraController.setState(4);
                CameraController.reset();
                CommandQueue.processQueue();
            }
        }

        return f6.m_2.a;
    }
}
