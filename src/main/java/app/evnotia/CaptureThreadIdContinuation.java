package app.evnotia;

/**
 * Binds the PMP3 link's own thread: launched first on the single-thread scope that
 * SwitchedSupplier kind 11 builds for AppEvents, it stores that thread's id, which checkThread
 * compares against.
 */
public final class CaptureThreadIdContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AppEvents events;

    public CaptureThreadIdContinuation(AppEvents events, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.events = events;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new CaptureThreadIdContinuation(events, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CaptureThreadIdContinuation job = (CaptureThreadIdContinuation) create(scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        events.setOwnerThreadId(android.os.Process.myTid());
        return kotlin.Unit.INSTANCE;
    }
}
