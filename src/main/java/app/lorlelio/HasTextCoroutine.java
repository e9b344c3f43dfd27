/*
 * Suspend lambda that takes a String and returns true only when it is non-null and has at least
 * one character, so whitespace-only text counts as text. create stores the argument in value on a
 * fresh instance, and invoke runs the check at once.
 */
package app.lorlelio;

public final class HasTextCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object value;

    public HasTextCoroutine(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        HasTextCoroutine hasTextCoroutine = new HasTextCoroutine(2, continuation);
        hasTextCoroutine.value = obj;
        return hasTextCoroutine;
    }

    @Override
    public final Object invoke(Object text, Object continuation) {
        HasTextCoroutine hasTextCoroutine = (HasTextCoroutine) create((String) text, (kotlin.coroutines.Continuation) continuation);
        return hasTextCoroutine.invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        String string = (String) this.value;
        // Examples: null and "" give false, while " " and "a" give true.
        return Boolean.valueOf(string != null && string.length() != 0);
    }
}
