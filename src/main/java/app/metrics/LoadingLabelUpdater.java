/*
 * Callback given to TripViewModel.startBatch for one trip index. It sets the activity's status
 * dialog to a calculating label, then launches TripStepLoader on the default dispatcher so that
 * trip's series is computed off the main thread. It carries the trip list, dialog, index and view
 * model forward unchanged.
 */
package app.metrics;

import app.permissions.PermissionActivity;
import app.text.StringUtils;
import app.trips.TripViewModel;

import androidx.lifecycle.LifecycleOwnerKt;

import java.util.List;

public final class LoadingLabelUpdater extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final List trips;
    public final SpeedGraphDialog graphDialog;
    public final int index;
    public final TripViewModel tripViewModel;

    public LoadingLabelUpdater(List list, SpeedGraphDialog speedGraphDialog, int i, TripViewModel tripViewModel) {
        super(0);
        this.trips = list;
        this.graphDialog = speedGraphDialog;
        this.index = i;
        this.tripViewModel = tripViewModel;
    }

    @Override
    public final Object invoke() {
        List list = this.trips;
        int size = list.size();
        SpeedGraphDialog speedGraphDialog = this.graphDialog;
        // A single trip gets the plain label. With several trips the label carries the one-based
        // position and the total: for example, index 1 of 3 trips passes 2 and 3 to concatCounts.
        if (size == 1) {
            int CODE_DEFAULT = PermissionActivity.CODE_DEFAULT;
            speedGraphDialog.activity.showStatusDialog("Calculating", null);
        } else {
            String label = StringUtils.concatCounts(this.index + 1, list.size(), "Calculating ", "/");
            int CODE_DEFAULT = PermissionActivity.CODE_DEFAULT;
            speedGraphDialog.activity.showStatusDialog(label, null);
        }
        TripViewModel trip = this.tripViewModel;
        int i = this.index;
        // The launch is tied to the activity's lifecycle scope, so it is cancelled if that
        // lifecycle is destroyed.
        kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(speedGraphDialog.activity), kotlinx.coroutines.Dispatchers.getDefault(), kotlinx.coroutines.CoroutineStart.DEFAULT, new TripStepLoader(speedGraphDialog, list, i, trip, null));
        return kotlin.Unit.INSTANCE;
    }
}
