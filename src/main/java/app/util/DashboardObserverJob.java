/*
 * Coroutine body that registers an observer on a LiveData, using the dashboard activity as the
 * lifecycle owner. The three fields are captured at construction, and create copies them into each
 * new job. invokeSuspend then wraps the model in a callback and calls observe once. Nothing in it
 * suspends, so the work finishes inside invoke.
 */
package app.util;

import app.ads.CallbackWrapper;
import app.dashboard.DashboardCallback;
import com.pelderex.vespasnoop.ui.ActDashboard;
import signaturecheck.DispatchLambda;

public final class DashboardObserverJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * The LiveData that invokeSuspend observes.
     */
    public final androidx.lifecycle.MutableLiveData owner;
    public final ActDashboard dashboard;
    /**
     * Handed to the callback that reacts to each value the LiveData emits.
     */
    public final DashboardCallback model;

    public DashboardObserverJob(androidx.lifecycle.MutableLiveData liveData, ActDashboard actDashboard, DashboardCallback dashboardModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        owner = liveData;
        dashboard = actDashboard;
        model = dashboardModel;
    }

    /**
     * The value argument is ignored; the new job is built from this job's captured fields and the
     * given continuation.
     */
    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        ActDashboard actDashboard = dashboard;
        DashboardCallback dashboardModel = model;
        return new DashboardObserverJob(owner, actDashboard, dashboardModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Builds a fresh job and runs invokeSuspend at once, returning unit.
        DashboardObserverJob job = (DashboardObserverJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        androidx.lifecycle.MutableLiveData lifecycleOwner = owner;
        ActDashboard actDashboard = dashboard;
        DashboardCallback dashboardViewModel = model;
        app.ads.CallbackWrapper callback = new app.ads.CallbackWrapper(new DispatchLambda(21, dashboardViewModel), 1);
        // LiveData delivers values only while the activity is at least started, and it removes the
        // observer when the activity is destroyed. observe must run on the main thread, and each
        // run of this job adds one more observer.
        lifecycleOwner.observe(actDashboard, callback);
        return kotlin.Unit.INSTANCE;
    }
}
