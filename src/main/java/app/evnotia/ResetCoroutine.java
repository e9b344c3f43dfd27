/*
 * A suspend lambda whose body clears status through StatusHelper.clearStatus. create ignores its
 * value argument and builds a fresh two-argument instance on the given completion; invoke creates
 * that instance and runs its body once, returning Unit.
 */
package app.evnotia;

public final class ResetCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public ResetCoroutine(int argCount, kotlin.coroutines.Continuation completion) {
        super(argCount, completion);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        ResetCoroutine result = new ResetCoroutine(2, completion);
        return result;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ResetCoroutine c = (ResetCoroutine) create(p1, (kotlin.coroutines.Continuation) p2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        c.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume value is rethrown here, before any status is cleared.
        kotlin.ResultKt.throwOnFailure(result);
        StatusHelper.clearStatus();
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        return unit;
    }

}
