package app.logcat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Ends the logcat process the snoop let go (LogcatReader.closeStreams), off the caller's thread.
 */
public final class CloseProcessJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final LogcatReader reader;
    public final Process process;

    public CloseProcessJob(LogcatReader reader, Process process, Continuation continuation) {
        super(2, continuation);
        this.reader = reader;
        this.process = process;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new CloseProcessJob(reader, process, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((CloseProcessJob) this.create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        if (process != null) {
            process.destroy();
        }
        return Unit.INSTANCE;
    }
}
