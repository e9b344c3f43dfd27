/*
 * A coroutine body that passes a stored byte array to a stored one-argument callback, used as the
 * launch block for completion callbacks. invoke builds a fresh copy bound to the given
 * continuation, runs its body at once and returns Unit. The body rethrows a failed result before
 * it calls sink.
 */
package app.evnotia;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class PayloadSender extends SuspendLambda implements Function2<Object, Object, Object> {
    public final byte[] payload;
    public final Function1 sink;

    public PayloadSender(Function1 sink, byte[] payload, Continuation continuation) {
        super(2, continuation);
        this.sink = sink;
        this.payload = payload;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PayloadSender(this.sink, this.payload, continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        PayloadSender payloadSender = (PayloadSender) create((CoroutineScope) value, (Continuation) continuation);
        Unit unitValue = Unit.INSTANCE;
        // The body never suspends, so its return value is ignored and Unit is returned straight
        // away.
        payloadSender.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        this.sink.invoke(this.payload);
        return Unit.INSTANCE;
    }
}
