/*
 * Final step of the per-trip loading chain: a coroutine body that calls showGraphDialog(true) on
 * the dialog it was built with.
 */
package app.metrics;

/* coroutine */
public final class LoadFinisher extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final SpeedGraphDialog graphDialog;

    public LoadFinisher(SpeedGraphDialog speedGraphDialog, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.graphDialog = speedGraphDialog;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new LoadFinisher(this.graphDialog, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        ((LoadFinisher) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure. The body never suspends, so it
        // finishes in one call.
        kotlin.ResultKt.throwOnFailure(obj);
        this.graphDialog.showGraphDialog(true);
        return kotlin.Unit.INSTANCE;
    }
}
