package app.util;

import app.ads.CallbackWrapper;
import app.dashboard.DashboardCallback;
import com.pelderex.vespasnoop.ui.ActDashboard;
import signaturecheck.DispatchLambda;

/**
 * Coroutine job that attaches a callback for model to owner, passing dashboard as the first
 * argument.
 */
public final class DashboardObserverJob extends l6.f_2 implements r6.c_2 {
    public final androidx.lifecycle.I_2 owner;
    public final ActDashboard dashboard;
    public final DashboardCallback model;

    public DashboardObserverJob(androidx.lifecycle.I_2 liveData, ActDashboard actDashboard, DashboardCallback dashboardModel, j6.e_2 continuation) {
        super(2, continuation);
        owner = liveData;
        dashboard = actDashboard;
        model = dashboardModel;
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object value) {
        ActDashboard actDashboard = dashboard;
        DashboardCallback dashboardModel = model;
        // The new job reuses the same owner, dashboard and model references; the value is ignored.
        return new DashboardObserverJob(owner, actDashboard, dashboardModel, continuation);
    }

    @Override
    public final Object m(Object scope, Object continuation) {
        // Builds a fresh job and runs q at once, returning unit.
        DashboardObserverJob job = (DashboardObserverJob) a((j6.e_2) continuation, (I7.u_2) scope);
        f6.m_2 unit = f6.m_2.a;
        job.q(unit);
        return unit;
    }

    @Override
    public final Object q(Object result) {
        y6.B_2.u(result);
        androidx.lifecycle.I_2 lifecycleOwner = owner;
        ActDashboard actDashboard = dashboard;
        DashboardCallback dashboardViewModel = model;
        // Every run builds a new wrapper around model, so each run hands owner another callback.
        app.ads.CallbackWrapper callback = new app.ads.CallbackWrapper(new DispatchLambda(21, dashboardViewModel), 1);
        lifecycleOwner.e(actDashboard, callback);
        return f6.m_2.a;
    }
}
