/*
 * Kotlin suspend lambda that a coroutine launch runs to perform one nearby search over a reply.
 * Its arguments are fixed at construction, and its results are written into a Ref shared with the
 * caller.
 */
package app.camera2;

import kotlinx.coroutines.CoroutineScope;

import com.pelderex.vespasnoop.openmaps.OpenMapsReply;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Ref;

import android.location.Location;

import kotlin.ResultKt;

/**
 * Coroutine body that runs reply.collectNearby once with the captured arguments, adding hits to
 * result.element.
 */
public final class CameraLookupContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OpenMapsReply reply;
    public final double distance;
    /**
     * Despite its name, listener holds the Location passed to the search.
     */
    public final Location listener;
    public final int startIndex;
    public final int endIndex;
    public final int maxResults;
    /**
     * Shared holder from which the caller reads the collected hits after the coroutine finishes.
     */
    public final Ref.ObjectRef result;

    public CameraLookupContinuation(OpenMapsReply openMapsReply, double distance, Location replyListener, int startIndex, int endIndex, int maxResults, Ref.ObjectRef result, Continuation continuation) {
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
    public final Continuation create(Object obj, Continuation continuation) {
        return new CameraLookupContinuation(reply, this.distance, this.listener, this.startIndex, this.endIndex, this.maxResults, this.result, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // Runs the body at once on a fresh instance and returns Unit; the body has no suspension
        // point, so the search completes within this call.
        CameraLookupContinuation lambda = (CameraLookupContinuation) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows when the coroutine was resumed with a failure instead of a value.
        ResultKt.throwOnFailure(obj);
        // result.element must be an ArrayList; anything else fails this cast before the search
        // starts.
        ArrayList arrayList = (ArrayList) this.result.element;
        reply.collectNearby(this.distance, this.listener, this.startIndex, this.endIndex, this.maxResults, arrayList);
        return Unit.INSTANCE;
    }
}
