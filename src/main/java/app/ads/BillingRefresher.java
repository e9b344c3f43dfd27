/*
 * One-argument callback whose action is fixed by mode, with two shared instances. REFRESH_HANDLER
 * reads the pro flag from AppSettings and, when it is set, replaces ServiceController.job with a
 * fresh cleanup coroutine on the app scope. CONNECTED_HANDLER calls
 * ServiceController.notifyClosed. The argument passed to invoke is ignored, and Unit is returned
 * in both cases.
 */
package app.ads;

import kotlinx.coroutines.Job;


import app.util.AppState;

import app.util.AppSettings;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

/**
 * Mode 0 restarts the cleanup job when pro is active; any other mode notifies that the
 * connection closed.
 */
public final class BillingRefresher extends Lambda implements Function1 {
    public final int mode;

    public BillingRefresher(int arity, int mode) {
        super(arity);
        this.mode = mode;
    }

    @Override
    public Object invoke(Object p1) {
        final Unit unit = Unit.INSTANCE;
        if (mode == 0) {
            Boolean linked = (Boolean) AppSettings.proState.getValue();
            // A null flag value counts as not activated, so nothing is cancelled or launched.
            boolean activated = linked != null ? linked.booleanValue() : false;
            if (activated) {
                // The previous job is cancelled and cleared before the new launch, so the old
                // cleanup job does not keep running beside the one stored next.
                Job known = ServiceController.job;
                if (known != null) {
                    known.cancel(null);
                }
                ServiceController.job = null;
                CoroutineScope scope = AppState.scope;
                // The launch uses AppState.scope with an empty context and default start, and the
                // job handle is kept so the next refresh can cancel it.
                ServiceController.job = kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, continuation) -> CleanupJobKt.CleanupJob(5000L, continuation));
            }
            return unit;
        }
        ServiceController.notifyClosed();

        return unit;
    }

    /**
     * Arity 1 matches Function1, and mode 0 selects the refresh path.
     */
    public static final BillingRefresher REFRESH_HANDLER = new BillingRefresher(1, 0);

    public static final BillingRefresher CONNECTED_HANDLER = new BillingRefresher(1, 1);
}
