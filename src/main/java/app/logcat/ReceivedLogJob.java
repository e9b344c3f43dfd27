package app.logcat;

import app.dalritec.HandlerHolder;
import app.media.MediaStateHelper;
import java.util.ArrayList;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * A "ConnectedThread: Received" line of the other app's PMP2 link: the bytes it read from the bike
 * (its leading 0xF0 acks apart) go to the session as frames received (what 1) over the snoop
 * (source 2) on link 2, for the bike address the snoop saw.
 */
public final class ReceivedLogJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final MediaStateHelper state;
    public final String line;
    public final long time;

    public ReceivedLogJob(MediaStateHelper state, String line, long time, Continuation continuation) {
        super(2, continuation);
        this.state = state;
        this.line = line;
        this.time = time;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ReceivedLogJob(state, line, time, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ReceivedLogJob) this.create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        String mac = ((LogcatReader) state.owner).deviceAddress;
        ArrayList blocks = MediaStateHelper.parseByteList(state, line);
        for (Object block : blocks) {
            HandlerHolder.recordSample(time, 1, 2, 2, (byte[]) block, mac);
        }
        return Unit.INSTANCE;
    }
}
