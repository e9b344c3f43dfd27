package app.metrics;

import app.permissions.PermissionActivity;
import app.trips.TripViewModel;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import java.util.List;

/* coroutine */
public final class TripStepLoader extends l6.f_2 implements r6.c_2 {
    public final SpeedGraphDialog graphDialog;
    public final List trips;
    public final int index;
    public final TripViewModel tripViewModel;

    /**
     * One chain step. It adds trip index to the graph, then starts the next trip or finishes.
     */
    public TripStepLoader(SpeedGraphDialog speedGraphDialog, List list, int i, TripViewModel tripViewModel, j6.e_2 continuation) {
        super(2, continuation);
        this.graphDialog = speedGraphDialog;
        this.trips = list;
        this.index = i;
        this.tripViewModel = tripViewModel;
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object obj) {
        return new TripStepLoader(this.graphDialog, this.trips, this.index, this.tripViewModel, continuation);
    }

    @Override
    public final Object m(Object obj, Object obj2) {
        f6.m_2 unit = f6.m_2.a;
        ((TripStepLoader) a((j6.e_2) obj2, (I7.u_2) obj)).q(unit);
        return unit;
    }

    @Override
    public final Object q(Object obj) {
        y6.B_2.u(obj);
        SpeedGraphDialog speedGraphDialog = this.graphDialog;
        // Once the graph is visible, later trips are neither computed nor loaded, and the chain
        // goes straight to LoadFinisher.
        if (!speedGraphDialog.visible) {
            TripViewModel tripViewModel = this.tripViewModel;
            speedGraphDialog.fillSeries(tripViewModel, speedGraphDialog.findFastestTimes(tripViewModel.activeBikes, tripViewModel.points, speedGraphDialog.thresholds, speedGraphDialog.maxPoints));
        }
        // Example: index 2 of 3 trips gives i = 3, which is not below the size, so LoadFinisher
        // follows.
        int i = this.index + 1;
        boolean z4 = speedGraphDialog.visible;
        List list = this.trips;
        PermissionActivity activity = speedGraphDialog.activity;
        // go on with the next trip unless the graph is already shown
        if (!z4 && i < list.size()) {
            f6.k_2[] speedSteps = Zero60Helpers.metricSpeedSteps;
            LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity);
            // The next trip's load is handed to the activity's lifecycle scope with its position,
            // so it is bound to the activity's lifetime.
            I7.v_2.q(scope, null, 0, new StepProgressUpdater(i, list, speedGraphDialog, null), 3);
            return f6.m_2.a;
        }
        LifecycleCoroutineScope scope2 = LifecycleOwnerKt.getLifecycleScope(activity);
        I7.v_2.q(scope2, null, 0, new LoadFinisher(speedGraphDialog, null), 3);
        return f6.m_2.a;
    }
}
