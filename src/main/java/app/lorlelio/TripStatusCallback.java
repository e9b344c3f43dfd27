/*
 * Collects a flow of String messages and shows each one in the ActPrefsTrips status dialog; both
 * modes behave the same. emit returns Unit without suspending, so the flow moves straight on to
 * its next value.
 */
package app.lorlelio;

import app.permissions.PermissionActivity;

import com.pelderex.vespasnoop.ui.prefs.ActPrefsTrips;

public final class TripStatusCallback implements kotlinx.coroutines.flow.FlowCollector {
    public final int mode;
    public final ActPrefsTrips trips;

    public TripStatusCallback(ActPrefsTrips actPrefsTrips, int mode) {
        this.mode = mode;
        this.trips = actPrefsTrips;
    }

    @Override
    public final Object emit(Object message, kotlin.coroutines.Continuation continuation) {
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
        PermissionActivity activity = this.trips;
        switch (this.mode) {
            case 0: {
                // A non-String value throws ClassCastException, while null passes the cast.
                activity.showStatusDialog((String) message, null);
                return unitValue;
            }
            default: {
                activity.showStatusDialog((String) message, null);
                return unitValue;
            }
        }
    }
}
