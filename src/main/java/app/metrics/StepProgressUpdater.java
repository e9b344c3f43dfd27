/*
 * Coroutine that begins loading the trip at a given index once the previous trip is done. It shows
 * a loading label and shows or hides the refresh button on the activity's progress dialog,
 * depending on whether the graph dialog has a refresh task. It then builds a fresh TripViewModel
 * for that trip over the dialog's start and end times, and starts its batch with a
 * LoadingLabelUpdater for the same index. TripStepLoader launches it in the activity's lifecycle
 * scope, which dispatches on the main thread, so the view work here runs on the UI thread.
 */
package app.metrics;

import app.adapter.DispatchTask;
import app.permissions.PermissionActivity;
import app.text.StringUtils;
import app.trips.TripViewModel;
import app.ui.IndexedClickListener;

import com.pelderex.vespasnoop.R;
import com.pelderex.vespasnoop.repos.entities.RecTrip;

import android.view.View;

import java.util.List;

/* coroutine */
public final class StepProgressUpdater extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int index;
    public final List trips;
    public final SpeedGraphDialog graphDialog;

    public StepProgressUpdater(int i, List list, SpeedGraphDialog speedGraphDialog, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.index = i;
        this.trips = list;
        this.graphDialog = speedGraphDialog;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each start gets its own instance carrying the same index, trip list and dialog.
        return new StepProgressUpdater(this.index, this.trips, this.graphDialog, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        ((StepProgressUpdater) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        List list = this.trips;
        int size = list.size();
        SpeedGraphDialog speedGraphDialog = this.graphDialog;
        int i = this.index;
        PermissionActivity permissionActivity = speedGraphDialog.activity;
        // Uses the same labelling rule as the calculating step: plain text for one trip, otherwise
        // the one-based index over the total, e.g. index 0 of 4 passes 1 and 4.
        if (size == 1) {
            int CODE_DEFAULT = PermissionActivity.CODE_DEFAULT;
            permissionActivity.showStatusDialog("Loading", null);
        } else {
            String label = StringUtils.concatCounts(1 + i, list.size(), "Loading ", "/");
            int CODE_DEFAULT = PermissionActivity.CODE_DEFAULT;
            permissionActivity.showStatusDialog(label, null);
        }
        DispatchTask dispatchTask = speedGraphDialog.refreshTask;
        androidx.appcompat.app.AlertDialog alertDialog = permissionActivity.progressDialog;
        // the refresh button is only shown when there is a refresh task
        if (dispatchTask == null) {
            // Nothing changes when no progress dialog is set or it has no such button. 8 is
            // View.GONE, and the listener is removed along with hiding the button.
            if (alertDialog != null) {
                View findViewById = alertDialog.findViewById(R.id.btnRefresh);
                if (findViewById != null) {
                    findViewById.setOnClickListener(null);
                    findViewById.setVisibility(8);
                }
            }
        } else if (alertDialog != null) {
            View findViewById2 = alertDialog.findViewById(R.id.btnRefresh);
            if (findViewById2 != null) {
                // 0 is View.VISIBLE. The click listener wraps the graph dialog's current refresh
                // task.
                findViewById2.setOnClickListener(new IndexedClickListener(8, dispatchTask));
                findViewById2.setVisibility(0);
            }
        }
        // Each later trip gets a new view model, so the previous trip's points are not reused. The
        // time window is copied from the dialog.
        TripViewModel tripViewModel = new TripViewModel();
        tripViewModel.trip = (RecTrip) list.get(i);
        tripViewModel.startTime = speedGraphDialog.startTime;
        tripViewModel.endTime = speedGraphDialog.endTime;
        kotlin.Triple[] speedSteps = Zero60Helpers.metricSpeedSteps;
        // Sources are built for the dialog's bike, and the updater passed here continues the chain
        // at this same index.
        tripViewModel.startBatch(Zero60Helpers.buildSourceList(speedGraphDialog.bikeId), 0, new LoadingLabelUpdater(list, speedGraphDialog, i, tripViewModel));
        return kotlin.Unit.INSTANCE;
    }
}
