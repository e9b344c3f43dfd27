package app.lorlelio;

/**
 * Predicate block that reports whether the received text is present.
 */
public final class HasTextCoroutine extends l6.f_2 implements r6.c_2 {
    public Object value;

    public HasTextCoroutine(int arity, j6.e_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object obj) {
        HasTextCoroutine hasTextCoroutine = new HasTextCoroutine(2, continuation);
        hasTextCoroutine.value = obj;
        return hasTextCoroutine;
    }

    @Override
    public final Object m(Object text, Object continuation) {
        HasTextCoroutine hasTextCoroutine = (HasTextCoroutine) a((j6.e_2) continuation, (String) text);
        return hasTextCoroutine.q(f6.m_2.a);
    }

    @Override
    public final Object q(Object obj) {
        y6.B_2.u(obj);
        String string = (String) this.value;
        // Null and empty give false. A string of only spaces gives true.
        return Boolean.valueOf(string != null && string.length() != 0);
    }
}
