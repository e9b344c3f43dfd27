package app.dalritec;

import app.graphics.AppUtils;

/**
 * Launched on AppState.scope when the recorded trip moved on (every 10 m of GPS distance) or a
 * bike connected: the views that show the session (notification, tile, widget, screens
 * collecting BackgroundService.events) are told through one coalesced service tick.
 */
public final class TripRefreshTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public TripRefreshTask(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation completion) {
        return new TripRefreshTask(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        TripRefreshTask task = (TripRefreshTask) create(scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // Chosen: the service tick, the one refresh path every session view already listens to.
        AppUtils.scheduleServiceTick();
        return kotlin.Unit.INSTANCE;
    }
}
