package app.evnotia;

/**
 * Sets the notice text on the main thread (see StatusHelper.setNotice).
 */
public final class LogErrorContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String text;

    public LogErrorContinuation(String text, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.text = text;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new LogErrorContinuation(this.text, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        LogErrorContinuation c = (LogErrorContinuation) create(p1, (kotlin.coroutines.Continuation) p2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        c.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        StatusHelper.setNotice(this.text);
        return kotlin.Unit.INSTANCE;
    }
}
