package app.evnotia;

/**
 * Appends the text to the status log on the main thread (see StatusHelper.appendLog).
 */
public final class LogInfoContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String text;

    public LogInfoContinuation(String text, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.text = text;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new LogInfoContinuation(this.text, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        LogInfoContinuation c = (LogInfoContinuation) create(p1, (kotlin.coroutines.Continuation) p2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        c.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        StatusHelper.appendLog(this.text);
        return kotlin.Unit.INSTANCE;
    }
}
