package app.evnotia;

public final class ResetCoroutine extends l6.f_2 implements r6.c_2 {

    public ResetCoroutine(int argCount, j6.e_2 completion) {
        super(argCount, completion);
    }

    @Override
    public final j6.e_2 a(j6.e_2 completion, Object value) {
        ResetCoroutine result = new ResetCoroutine(2, completion);
        return result;
    }

    @Override
    public final Object m(Object p1, Object p2) {
        // Each call builds a new instance bound to the given completion and runs its body at once
        // with the unit value.
        ResetCoroutine c = (ResetCoroutine) a((j6.e_2) p2, p1);
        f6.m_2 unit = f6.m_2.a;
        c.q(unit);
        return unit;
    }

    @Override
    public final Object q(Object result) {
        y6.B_2.u(result);
        StatusHelper.reset();
        f6.m_2 unit = f6.m_2.a;
        return unit;
    }

}
