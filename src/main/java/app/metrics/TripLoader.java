/*
 * Entry point of the speed-graph loading chain for a list of trips. If the given view model has a
 * trip, it builds a SpeedGraphDialog over the list with the widest start and end values and shows
 * a loading status. It then starts the view model's batch with a LoadingLabelUpdater at index 0.
 * Later indexes are loaded through TripStepLoader and StepProgressUpdater, and LoadFinisher ends
 * the chain. With no trip on the view model it returns without building or showing anything.
 */
package app.metrics;

import app.core.SubscriptionUpdateTask;
import app.permissions.PermissionActivity;
import app.trips.TripViewModel;

import com.pelderex.vespasnoop.repos.entities.RecTrip;

import java.util.List;

/* coroutine */
public final class TripLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final TripViewModel tripViewModel;
    public final List trips;
    public final PermissionActivity activity;
    public final String bikeId;

    public TripLoader(TripViewModel tripViewModel, List list, PermissionActivity permissionActivity, String str, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.tripViewModel = tripViewModel;
        this.trips = list;
        this.activity = permissionActivity;
        this.bikeId = str;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        List list = this.trips;
        PermissionActivity permissionActivity = this.activity;
        return new TripLoader(this.tripViewModel, list, permissionActivity, this.bikeId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        ((TripLoader) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        TripViewModel tripViewModel = this.tripViewModel;
        RecTrip tripRec = tripViewModel.trip;
        // Guards the whole chain: with no trip set, no dialog is created and no status dialog
        // appears.
        if (tripRec == null) {
            return kotlin.Unit.INSTANCE;
        }
        List list = this.trips;
        // The third argument is 10 for a single trip and 5 for several. Long.MIN_VALUE and
        // Long.MAX_VALUE are the widest start and end values a long allows.
        SpeedGraphDialog graphDialog = new SpeedGraphDialog(list, this.activity, list.size() == 1 ? 10 : 5, Long.MIN_VALUE, Long.MAX_VALUE, this.bikeId);
        int CODE_DEFAULT = PermissionActivity.CODE_DEFAULT;
        this.activity.showStatusDialog("Loading", null);
        // The first trip reuses the caller's view model, while StepProgressUpdater creates a new
        // one for every later trip.
        tripViewModel.startBatch(Zero60Helpers.buildSourceList(this.bikeId), 0, new LoadingLabelUpdater(list, graphDialog, 0, tripViewModel));
        return kotlin.Unit.INSTANCE;
    }
}
