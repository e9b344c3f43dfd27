/*
 * Handles each event of the response collector. Every event is a Pair of a command code and a
 * value, and the value reaches the MultiStepCallback only when the code equals the queued
 * request's type. create stores the event in item on a fresh copy, and invoke runs that copy's
 * body immediately.
 */
package app.evnotia;

import androidx.core.util.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class ResponseHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object item;
    public final MultiStepCallback processor;
    public final PacketSpec request;

    public ResponseHandler(PacketSpec packetSpec, MultiStepCallback multiStepCallback, Continuation continuation) {
        super(2, continuation);
        this.request = packetSpec;
        this.processor = multiStepCallback;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        ResponseHandler responseHandler = new ResponseHandler(this.request, this.processor, continuation);
        // The event is kept on the new copy, not on this instance, so each event is handled by its
        // own object.
        responseHandler.item = value;
        return responseHandler;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        ResponseHandler responseHandler = (ResponseHandler) create((Pair) value, (Continuation) continuation);
        Unit unitValue = Unit.INSTANCE;
        responseHandler.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Pair stringResult = (Pair) this.item;
        // A null code never matches, so events without a code are dropped.
        Integer num = (Integer) stringResult.first;
        // Only responses carrying the queued command's code are forwarded.
        if (num != null && num.intValue() == this.request.type) {
            this.processor.invoke(stringResult.second);
        }
        return Unit.INSTANCE;
    }
}
