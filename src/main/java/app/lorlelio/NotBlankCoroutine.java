/*
 * Tests a String argument in a suspend lambda, returning true when it is non-null and non-empty. A
 * string of spaces still returns true because only the length is checked. The argument travels
 * through create into value, and invokeSuspend reads it back.
 */
package app.lorlelio;

public final class NotBlankCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object value;

    public NotBlankCoroutine(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        NotBlankCoroutine notBlankCoroutine = new NotBlankCoroutine(2, continuation);
        notBlankCoroutine.value = obj;
        return notBlankCoroutine;
    }

    @Override
    public final Object invoke(Object text, Object continuation) {
        // The cast makes any non-String argument fail with ClassCastException before the check
        // runs.
        NotBlankCoroutine notBlankCoroutine = (NotBlankCoroutine) create((String) text, (kotlin.coroutines.Continuation) continuation);
        return notBlankCoroutine.invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        String string = (String) this.value;
        return Boolean.valueOf(string != null && string.length() != 0);
    }
}
