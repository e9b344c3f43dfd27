package app.logcat;

import app.dalritec.HandlerHolder;
import app.evnotia.Accumulator;
import app.media.MediaStateHelper;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * A "BLE_Read" line of the other app's PMP3 link: the value it read goes to the session as a
 * frame received (what 1) over the snoop (source 2) on link 3. Data frames (0, 2) pass the same
 * Accumulator as on our own PMP3 link (AppEvents.parser) first.
 */
public final class BleReadJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final MediaStateHelper state;
    public final String line;
    public final long time;

    public BleReadJob(MediaStateHelper state, String line, long time, Continuation continuation) {
        super(2, continuation);
        this.state = state;
        this.line = line;
        this.time = time;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new BleReadJob(state, line, time, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((BleReadJob) this.create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        byte[] bytes = MediaStateHelper.parseBytes(state, line);
        if (bytes == null) {
            return Unit.INSTANCE;
        }
        String mac = ((LogcatReader) state.owner).deviceAddress;
        if (bytes.length >= 2 && bytes[0] == 0 && bytes[1] == 2) {
            kotlin.Pair frame = ((Accumulator) state.sink).parse(time, bytes);
            if (frame != null) {
                HandlerHolder.recordSample(((Number) frame.getSecond()).longValue(), 1, 2, 3, (byte[]) frame.getFirst(), mac);
            }
        } else {
            HandlerHolder.recordSample(time, 1, 2, 3, bytes, mac);
        }
        return Unit.INSTANCE;
    }
}
