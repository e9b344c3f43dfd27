package app.camera2;

import scope.CoroutineScope;

import com.pelderex.vespasnoop.openmaps.OpenMapsReply;

import base.UnitValue;

import coroutines.Continuation;

import java.util.ArrayList;

import lambdas.SuspendLambda;

import functions.Function2;

import intrinsics.BillingViewModel;

import listeners.ReplyListener;

import results.CoroutineUtils;

/**
 * Coroutine body that runs reply.collectNearby once with the captured arguments, adding hits to
 * result.results.
 */
public final class CameraLookupContinuation extends SuspendLambda implements Function2 {
    public final OpenMapsReply reply;
    public final double distance;
    public final ReplyListener listener;
    public final int startIndex;
    public final int endIndex;
    public final int maxResults;
    public final BillingViewModel result;

    public CameraLookupContinuation(OpenMapsReply openMapsReply, double distance, ReplyListener replyListener, int startIndex, int endIndex, int maxResults, BillingViewModel result, Continuation continuation) {
        super(2, continuation);
        this.reply = openMapsReply;
        this.distance = distance;
        this.listener = replyListener;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.maxResults = maxResults;
        this.result = result;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        // Copies every captured argument into a new instance, so each launch has its own
        // continuation but shares the same reply and result.
        return new CameraLookupContinuation(reply, this.distance, this.listener, this.startIndex, this.endIndex, this.maxResults, this.result, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        CameraLookupContinuation lambda = (CameraLookupContinuation) create((Continuation) obj2, coroutineScope);
        UnitValue unit = UnitValue.INSTANCE;
        // Runs the body directly and always returns Unit.
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        // result.results must be an ArrayList; anything else fails this cast before the search
        // starts.
        ArrayList arrayList = (ArrayList) this.result.results;
        reply.collectNearby(this.distance, this.listener, this.startIndex, this.endIndex, this.maxResults, arrayList);
        return UnitValue.INSTANCE;
    }
}
