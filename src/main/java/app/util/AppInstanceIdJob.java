package app.util;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Coroutine job that schedules the analytics client's getAppInstanceId task on the client's
 * executor.
 */
public final class AppInstanceIdJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public AppInstanceIdJob(int i, kotlin.coroutines.Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new AppInstanceIdJob(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Builds a fresh job and runs invokeSuspend at once, so the continuation is only used for
        // construction.
        AppInstanceIdJob job = (AppInstanceIdJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        FirebaseAnalytics analyticsClient = (FirebaseAnalytics) AnalyticsLogger.analyticsLazy.getValue();
        // The client schedules the task on its own executor.
        analyticsClient.getAppInstanceId();
        return kotlin.Unit.INSTANCE;
    }
}
