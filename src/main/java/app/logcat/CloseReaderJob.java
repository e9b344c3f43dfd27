package app.logcat;

import java.io.BufferedReader;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Closes the logcat output reader the snoop let go (LogcatReader.closeStreams), off the caller's
 * thread: a read blocked on it ends.
 */
public final class CloseReaderJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final LogcatReader reader;
    public final BufferedReader stream;

    public CloseReaderJob(LogcatReader reader, BufferedReader stream, Continuation continuation) {
        super(2, continuation);
        this.reader = reader;
        this.stream = stream;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new CloseReaderJob(reader, stream, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((CloseReaderJob) this.create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        app.util.IoUtils.closeQuietly(stream);
        return Unit.INSTANCE;
    }
}
