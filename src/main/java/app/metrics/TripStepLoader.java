/*
 * Coroutine that runs on the default dispatcher after a trip's batch and decides what comes next.
 * While the graph dialog is not yet visible, it finds the fastest times from the view model's
 * active bikes and points, using the dialog's thresholds and point limit, and fills the series. It
 * then either starts the next trip through StepProgressUpdater or finishes with LoadFinisher. Both
 * follow-ups are launched in the activity's lifecycle scope so the UI work returns to the main
 * thread.
 */
package app.metrics;

import app.permissions.PermissionActivity;
import app.trips.TripViewModel;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import java.util.List;

/* coroutine */
public final class TripStepLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final SpeedGraphDialog graphDialog;
    public final List trips;
    public final int index;
    public final TripViewModel tripViewModel;

    public TripStepLoader(SpeedGraphDialog speedGraphDialog, List list, int i, TripViewModel tripViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.graphDialog = speedGraphDialog;
        this.trips = list;
        this.index = i;
        this.tripViewModel = tripViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new TripStepLoader(this.graphDialog, this.trips, this.index, this.tripViewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        ((TripStepLoader) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        SpeedGraphDialog speedGraphDialog = this.graphDialog;
        // Once the dialog is visible, this trip's results are not added to the series.
        if (!speedGraphDialog.visible) {
            TripViewModel tripViewModel = this.tripViewModel;
            speedGraphDialog.fillSeries(tripViewModel, speedGraphDialog.findFastestTimes(tripViewModel.activeBikes, tripViewModel.points, speedGraphDialog.thresholds, speedGraphDialog.maxPoints));
        }
        // Next index. For example, with three trips, index 2 gives 3, which is not below the size,
        // so the chain ends.
        int i = this.index + 1;
        boolean z4 = speedGraphDialog.visible;
        List list = this.trips;
        PermissionActivity activity = speedGraphDialog.activity;
        // go on with the next trip unless the graph is already shown
        if (!z4 && i < list.size()) {
            kotlin.Triple[] speedSteps = Zero60Helpers.metricSpeedSteps;
            LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity);
            kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new StepProgressUpdater(i, list, speedGraphDialog, null));
            return kotlin.Unit.INSTANCE;
        }
        // Reached when the dialog is already visible or no trip remains. Either way, LoadFinisher
        // calls showGraphDialog(true).
        LifecycleCoroutineScope scope2 = LifecycleOwnerKt.getLifecycleScope(activity);
        kotlinx.coroutines.BuildersKt.launch(scope2, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new LoadFinisher(speedGraphDialog, null));
        return kotlin.Unit.INSTANCE;
    }
}
