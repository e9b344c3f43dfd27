/*
 * Puts a newly built list of overlays onto the trip map, then ends the reload cycle. q clears the
 * route overlays and, unless the activity is finishing, refreshes the title, stores the list in
 * tripOverlays and inserts each overlay into the map's overlay manager. It then redraws the map,
 * zooms to the trip the first time and restores the map position. Finishing or not, it clears
 * reloadRunning and starts one more reload if one was requested meanwhile.
 */
package app.trips;

import android.util.Log;

import app.ui.ActPrefsTpmsBinding;
import com.pelderex.vespasnoop.ui.trips.ActTrip;
import org.osmdroid.views.MapView;

import java.util.ArrayList;

public final class AddOverlaysLambda extends l6.f_2 implements r6.c_2 {
    public AddOverlaysLambda(ActTrip trip, ArrayList overlays, j6.e_2 continuation) {
        super(2, continuation);
        this.activity = trip;
        this.overlays = overlays;
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object object) {
        return new AddOverlaysLambda(this.activity, this.overlays,
                continuation);
    }

    @Override
    public Object m(Object object, Object object2) {
        return ((AddOverlaysLambda) this.a((j6.e_2) object2, (I7.u_2) object)).q(f6.m_2.a);
    }

    @Override
    public final Object q(Object object) {
        int n;
        y6.B_2.u(object);
        ActTrip viewModel_ = this.activity;
        viewModel_.clearRouteOverlays();
        if (!viewModel_.isFinishing()) {
            viewModel_.updateTitleAndSubtitle();
            viewModel_.tripOverlays = this.overlays;
            n = 0;
            for (Object iterator : this.overlays) {
                ActPrefsTpmsBinding binding;
                int n2 = n + 1;
                if (n < 0) {
                    g6.l_2.Q();
                    throw null;
                }
                t8.i overlay = (t8.i) iterator;
                binding = viewModel_.binding;
                t8.b_2 manager = (t8.b_2) ((MapView) binding.mapView).getOverlayManager();
                // A null entry is logged and skipped, but n still advances, so every later overlay
                // keeps its own list index as its insert position.
                if (overlay == null) {
                    Log.e("OsmDroid", "Attempt to add a null overlay to the collection. This is probably a bug and should be reported!", new Exception());
                } else {
                    manager.I.add(n, overlay);
                }
                n = n2;
            }

            ((MapView) viewModel_.binding.mapView).invalidate();
            // The flag is set before zoomToTrip, so the automatic zoom runs only while
            // mapUserMoved is still false.
            if (!viewModel_.mapUserMoved ) {
                viewModel_.mapUserMoved = true;
                ActTrip.zoomToTrip(viewModel_);
            }
            ActTrip.restoreMapPosition(viewModel_);
        }
        viewModel_.reloadRunning = false;
        if (viewModel_.reloadRequested) {
            viewModel_.reloadRequested = false;
            viewModel_.requestReload();
        }
        return f6.m_2.a;
    }

    public final ArrayList overlays;
    public final ActTrip activity;
}
