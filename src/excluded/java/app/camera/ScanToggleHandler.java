package app.camera;

public final class ScanToggleHandler extends l6.f_2 implements r6.c_2 {

    public final int action;

    public final int flag;

    public ScanToggleHandler(int action, int flag, j6.e_2 completion) {
        super(2, completion);
        this.action = action;
        this.flag = flag;
    }

    @Override
    public final j6.e_2 a(j6.e_2 completion, Object value) {
        return new ScanToggleHandler(action, flag, completion);
    }

    @Override
    public final Object m(Object scope, Object completion) {
        ScanToggleHandler handler = (ScanToggleHandler) a((j6.e_2) completion, (I7.u_2) scope);
        f6.m_2 unit = f6.m_2.a;
        handler.q(unit);
        return unit;
    }

    @Override
    public final Object q(Object result) {
        y6.B_2.u(result);

        // Action 0 starts a scan and action 2 stops it. Action 1 and any other value do nothing.
        switch(this.action) {
            case 0:
                CameraController.startScan();
                break;
            case 1:
                break;
            case 2:
                // This falls through to default, which only breaks.
                CameraController.INSTANCE.stopScan();
            default:
                break;
        }

        return f6.m_2.a;
    }
}
