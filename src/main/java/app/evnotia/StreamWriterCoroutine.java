package app.evnotia;

import java.io.OutputStream;

import app.util.DeviceUtils;

/**
 * Runs on the writer thread at the start of a PMP2 session: gives the writer the new output
 * stream and raises the thread's priority for the session (StartupCoroutine undoes both).
 */
public final class StreamWriterCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final OutputStream out;

    public StreamWriterCoroutine(OutputStream out, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.out = out;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new StreamWriterCoroutine(this.out, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        StreamWriterCoroutine coroutine = (StreamWriterCoroutine) create(obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        DeviceUtils.setThreadPriorityCompat(-19, 10);
        ReconnectJob.output = this.out;
        ReconnectJob.lastWrite = 0L;
        return kotlin.Unit.INSTANCE;
    }
}
