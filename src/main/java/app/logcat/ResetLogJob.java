package app.logcat;

import app.evnotia.Accumulator;
import app.media.MediaStateHelper;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Starts the snoop's line handling afresh (before reading, and after the other app let the bike
 * go or went quiet): a data frame half taken in is dropped.
 */
public final class ResetLogJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final MediaStateHelper state;

    public ResetLogJob(MediaStateHelper state, Continuation continuation) {
        super(2, continuation);
        this.state = state;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ResetLogJob(state, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ResetLogJob) this.create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        ((Accumulator) state.sink).reset();
        return Unit.INSTANCE;
    }
}
