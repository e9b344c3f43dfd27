package app.evnotia;

import app.util.AppState;
import kotlin.Unit;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.ResultKt;

public final class SessionResetter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ObjectRef primaryJob;
    public final byte[] payload;
    public final PacketSpec request;
    public final ObjectRef secondaryJob;

    public SessionResetter(PacketSpec packetSpec, ObjectRef primaryJobRef, ObjectRef secondaryJobRef, byte[] payload, Continuation continuation) {
        super(2, continuation);
        this.request = packetSpec;
        this.primaryJob = primaryJobRef;
        this.secondaryJob = secondaryJobRef;
        this.payload = payload;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        ObjectRef secondaryJobRef = this.secondaryJob;
        byte[] bytes = this.payload;
        return new SessionResetter(this.request, this.primaryJob, secondaryJobRef, bytes, continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        SessionResetter sessionResetter = (SessionResetter) create((CoroutineScope) value, (Continuation) continuation);
        Unit unitValue = Unit.INSTANCE;
        sessionResetter.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        PacketSpec packetSpec = this.request;
        ObjectRef primaryJobRef = this.primaryJob;
        ObjectRef secondaryJobRef = this.secondaryJob;
        byte[] bytes = this.payload;
        // Locking packetSpec.payload makes the check and clearing of primaryJob.element one step, so
        // concurrent completions cannot both pass it.
        synchronized (packetSpec.payload) {
            Object job = primaryJobRef.element;
            // Only the first completion cancels both jobs and releases the queue.
            if (job != null) {
                ((Job) job).cancel(null);
                // Clearing element is what makes every later call skip this block.
                primaryJobRef.element = null;
                Job secondary = (Job) secondaryJobRef.element;
                if (secondary != null) {
                    secondary.cancel(null);
                }
                secondaryJobRef.element = null;
                // The queue is released only after cancel was called on both jobs, so the next spec
                // never starts while this one's jobs are still set.
                CommandQueue.onFinished();
                Function1 callback = packetSpec.onComplete;
                if (callback != null) {
                    // The payload reaches the callback through a separate launch on AppState.scope
                    // instead of inside the lock; with no callback it is dropped.
                    BuildersKt.launch(AppState.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new PayloadSender(callback, bytes, null));
                }
            }
        }
        return Unit.INSTANCE;
    }
}
