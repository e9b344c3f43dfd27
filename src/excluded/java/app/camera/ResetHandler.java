package app.camera;

public final class ResetHandler extends l6.f_2 implements r6.c_2 {

    public ResetHandler(int arity, j6.e_2 completion) {
        super(arity, completion);
    }

    @Override
    public final j6.e_2 a(j6.e_2 completion, Object value) {
        return new ResetHandler(2, completion);
    }

    @Override
    public final Object m(Object scope, Object completion) {
        ResetHandler handler = (ResetHandler) a((j6.e_2) completion, (I7.u_2) scope);
        f6.m_2 unit = f6.m_2.a;
        handler.q(unit);
        return unit;
    }

    @Override
    public final Object q(Object result) {
        y6.B_2.u(result);
        // active is cleared before disconnect(), so anything disconnect() triggers already sees it
        // as false.
        CameraController.active = false;
        CameraController.INSTANCE.disconnect();
        return f6.m_2.a;
    }
}
