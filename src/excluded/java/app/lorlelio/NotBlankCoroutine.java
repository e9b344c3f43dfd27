package app.lorlelio;

/**
 * Predicate block that reports whether the received text is present.
 */
public final class NotBlankCoroutine extends l6.f_2 implements r6.c_2 {
    public Object value;

    public NotBlankCoroutine(int arity, j6.e_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object obj) {
        NotBlankCoroutine notBlankCoroutine = new NotBlankCoroutine(2, continuation);
        // Stores the argument so q() can test it. m() casts it to String first.
        notBlankCoroutine.value = obj;
        return notBlankCoroutine;
    }

    @Override
    public final Object m(Object text, Object continuation) {
        NotBlankCoroutine notBlankCoroutine = (NotBlankCoroutine) a((j6.e_2) continuation, (String) text);
        return notBlankCoroutine.q(f6.m_2.a);
    }

    @Override
    public final Object q(Object obj) {
        y6.B_2.u(obj);
        String string = (String) this.value;
        // Null and empty both give false. Whitespace-only text counts as present.
        return Boolean.valueOf(string != null && string.length() != 0);
    }
}
