package app.camera;

public final class ScanStartHandler extends l6.f_2 implements r6.c_2 {

    public ScanStartHandler(int arity, j6.e_2 completion) {
        super(arity, completion);
    }

    @Override
    public final j6.e_2 a(j6.e_2 completion, Object value) {
        return new ScanStartHandler(2, completion);
    }

    @Override
    public final Object m(Object scope, Object completion) {
        ScanStartHandler handler = (ScanStartHandler) a((j6.e_2) completion, (I7.u_2) scope);
        f6.m_2 unit = f6.m_2.a;
        handler.q(unit);
        return unit;
    }

    @Override
    public final Object q(Object result) {
        y6.B_2.u(result);
        // Only from state 2: the step sequence restarts at index 0 and state 3 is entered, where
        // descriptor writes advance it.
        if (CameraController.state == 2) {
            CameraController.reset();
            CameraController.stepIndex = 0;
            CameraController.setState(3);
            CameraController.beginStep();
        }

        return f6.m_2.a;
    }
}
