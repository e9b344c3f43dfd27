package app.logcat;

import app.dalritec.HandlerHolder;
import app.media.MediaStateHelper;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * A "BLE_Write" line of the other app's PMP3 link: the value it wrote goes to the session as a
 * frame sent (what 2) over the snoop (source 2) on link 3, where its record descriptors are read.
 */
public final class BleWriteJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final MediaStateHelper state;
    public final String line;
    public final long time;

    public BleWriteJob(MediaStateHelper state, String line, long time, Continuation continuation) {
        super(2, continuation);
        this.state = state;
        this.line = line;
        this.time = time;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new BleWriteJob(state, line, time, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((BleWriteJob) this.create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        byte[] bytes = MediaStateHelper.parseBytes(state, line);
        if (bytes != null) {
            HandlerHolder.recordSample(time, 2, 2, 3, bytes, ((LogcatReader) state.owner).deviceAddress);
        }
        return Unit.INSTANCE;
    }
}
