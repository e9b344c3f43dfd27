package app.dalritec;

import app.phone.PhoneSettings;

/**
 * Result callback of the start-recording command (5) startTrip queues, called with (Boolean ok,
 * byte[] response) on AppState.scope.
 */
public final class RestoreCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public static final RestoreCallback INSTANCE = new RestoreCallback();

    private RestoreCallback() {
        super(2);
    }

    @Override
    public final Object invoke(Object ok, Object response) {
        // Chosen: once the camera took the command, its state is read back (queries 10 and 15,
        // mask 26, skipped if already queued) as ScanResultProcessor does after a change.
        if (((Boolean) ok).booleanValue()) {
            PhoneSettings.apply(10, 0, true, null, 26);
            PhoneSettings.apply(15, 0, true, null, 26);
        }
        return kotlin.Unit.INSTANCE;
    }
}
