package app.trips;

import android.util.Log;

import app.ui.ActTripBinding;
import com.pelderex.vespasnoop.ui.trips.ActTrip;
import org.osmdroid.views.MapView;

import java.util.ArrayList;

public final class AddOverlaysLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public AddOverlaysLambda(ActTrip trip, ArrayList overlays, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = trip;
        this.overlays = overlays;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object object, kotlin.coroutines.Continuation continuation) {
        return new AddOverlaysLambda(this.activity, this.overlays,
                continuation);
    }

    @Override
    public Object invoke(Object object, Object object2) {
        return ((AddOverlaysLambda) this.create((kotlinx.coroutines.CoroutineScope) object, (kotlin.coroutines.Continuation) object2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    /**
     * Old route overlays are cleared even when the activity is finishing. Map work is skipped in
     * that case, but the reload flags are still updated.
     */
    @Override
    public final Object invokeSuspend(Object object) {
        int n;
        kotlin.ResultKt.throwOnFailure(object);
        ActTrip viewModel_ = this.activity;
        viewModel_.clearRouteOverlays();
        if (!viewModel_.isFinishing()) {
            viewModel_.updateTitleAndSubtitle();
            // Keeps the same list instance, not a copy.
            viewModel_.tripOverlays = this.overlays;
            n = 0;
            for (Object iterator : this.overlays) {
                ActTripBinding binding;
                int n2 = n + 1;
                // Guards the index counter against overflow. A negative index ends in a thrown
                // NullPointerException.
                if (n < 0) {
                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                org.osmdroid.views.overlay.Overlay overlay = (org.osmdroid.views.overlay.Overlay) iterator;
                binding = viewModel_.binding;
                org.osmdroid.views.overlay.OverlayManager manager = (org.osmdroid.views.overlay.OverlayManager) ((MapView) binding.map).getOverlayManager();
                // A null entry is logged and skipped, but the index still advances.
                if (overlay == null) {
                    Log.e("OsmDroid", "Attempt to add a null overlay to the collection. This is probably a bug and should be reported!", new Exception());
                } else {
                    // Inserting from index 0 upward places the new overlays, in list order, ahead
                    // of whatever the manager already held.
                    manager.add(n, overlay);
                }
                n = n2;
            }

            ((MapView) viewModel_.binding.map).invalidate();
            // Zooms to the trip only while mapUserMoved is false. Setting it here means this
            // happens once until it is cleared again.
            if (!viewModel_.mapUserMoved ) {
                viewModel_.mapUserMoved = true;
                ActTrip.zoomToTrip(viewModel_);
            }
            ActTrip.restoreMapPosition(viewModel_);
        }
        // A reload requested while this one ran is started now. Requests made during a run
        // therefore collapse into a single follow-up.
        viewModel_.reloadRunning = false;
        if (viewModel_.reloadRequested) {
            viewModel_.reloadRequested = false;
            viewModel_.requestReload();
        }
        return kotlin.Unit.INSTANCE;
    }

    public final ArrayList overlays;
    public final ActTrip activity;
}
