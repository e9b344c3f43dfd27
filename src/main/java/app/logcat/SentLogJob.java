package app.logcat;

import app.dalritec.HandlerHolder;
import app.media.MediaStateHelper;
import java.util.ArrayList;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * A "ConnectedThread: ... Sent" line of the other app's PMP2 link: the bytes it wrote to the bike
 * go to the session as frames sent (what 2) over the snoop (source 2) on link 2; its sending marks
 * the other app active (lastActivityTime, cleared by readLogcat after 5 s without).
 */
public final class SentLogJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final MediaStateHelper state;
    public final String line;
    public final long elapsed;
    public final long time;

    public SentLogJob(MediaStateHelper state, String line, long elapsed, long time, Continuation continuation) {
        super(2, continuation);
        this.state = state;
        this.line = line;
        this.elapsed = elapsed;
        this.time = time;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SentLogJob(state, line, elapsed, time, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SentLogJob) this.create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        LogcatReader.lastActivityTime = elapsed;
        String mac = ((LogcatReader) state.owner).deviceAddress;
        ArrayList blocks = MediaStateHelper.parseByteList(state, line);
        for (Object block : blocks) {
            HandlerHolder.recordSample(time, 2, 2, 2, (byte[]) block, mac);
        }
        return Unit.INSTANCE;
    }
}
