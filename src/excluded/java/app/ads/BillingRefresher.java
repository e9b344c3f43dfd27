package app.ads;

import coroutines.ActiveJob;

import coroutines.CoroutineLauncher;

import app.util.AppState;

import app.util.AppSettings;

import dispatch.Dispatcher;

import lambdas.LambdaImpl;

import functions.Function1;

import units.UnitValue;

/**
 * Mode 0 restarts the cleanup job when bike link is activated; any other mode notifies that the
 * connection closed.
 */
public final class BillingRefresher extends LambdaImpl implements Function1 {
    public final int mode;

    public BillingRefresher(int arity, int mode) {
        super(arity);
        this.mode = mode;
    }

    @Override
    public Object invoke(Object p1) {
        final UnitValue unit = UnitValue.INSTANCE;
        if (mode == 0) {
            Boolean linked = (Boolean) AppSettings.evnoTiaActivated.getValue();
            // A null value counts as not activated.
            boolean activated = linked != null ? linked.booleanValue() : false;
            if (activated) {
                ActiveJob known = ServiceController.job;
                // The old job is cancelled and cleared before the launch, so only one CleanupJob
                // is tracked at a time.
                if (known != null) {
                    known.cancel(null);
                }
                ServiceController.job = null;
                Dispatcher scope = AppState.scope;
                ServiceController.job = CoroutineLauncher.launch(scope, null, 0, new CleanupJob(5000L, null), 3);
            }
            return unit;
        }
        ServiceController.notifyClosed();

        return unit;
    }

    /**
     * Shared instances; ConnectHandler starts CONNECTED_HANDLER.
     */
    public static final BillingRefresher REFRESH_HANDLER = new BillingRefresher(1, 0);

    public static final BillingRefresher CONNECTED_HANDLER = new BillingRefresher(1, 1);
}
