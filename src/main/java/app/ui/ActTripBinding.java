package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.pelderex.vespasnoop.R;
import com.pelderex.vespasnoop.widgets.GraphView;

import org.osmdroid.views.MapView;

/**
 * View binding of the trip screen (layout act_trip): the map, the two graphs with their series
 * pickers, and the split navigation.
 */
public final class ActTripBinding {
    private final ConstraintLayout rootView;
    public final MaterialToolbar toolbar;
    public final MapView map;
    public final TextView gpsStats;
    public final TextView notice;
    public final TextView splitHint;
    public final MaterialButton prevSplit;
    public final MaterialButton nextSplit;
    public final View separator1;
    public final View separator2;
    public final Spinner spinner1;
    public final Spinner spinner2;
    public final Spinner spinner3;
    public final Spinner spinner4;
    public final Spinner spinner5;
    public final Spinner spinner6;
    /** The upper graph (GPS series by default). */
    public final GraphView graph1;
    /** The lower graph (bike series by default). */
    public final GraphView graph2;
    public final ContentLoadingProgressBar progress;

    private ActTripBinding(ConstraintLayout rootView, MaterialToolbar toolbar, MapView map, TextView gpsStats,
                           TextView notice, TextView splitHint, MaterialButton prevSplit, MaterialButton nextSplit,
                           View separator1, View separator2, Spinner spinner1, Spinner spinner2, Spinner spinner3,
                           Spinner spinner4, Spinner spinner5, Spinner spinner6, GraphView graph1, GraphView graph2,
                           ContentLoadingProgressBar progress) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.map = map;
        this.gpsStats = gpsStats;
        this.notice = notice;
        this.splitHint = splitHint;
        this.prevSplit = prevSplit;
        this.nextSplit = nextSplit;
        this.separator1 = separator1;
        this.separator2 = separator2;
        this.spinner1 = spinner1;
        this.spinner2 = spinner2;
        this.spinner3 = spinner3;
        this.spinner4 = spinner4;
        this.spinner5 = spinner5;
        this.spinner6 = spinner6;
        this.graph1 = graph1;
        this.graph2 = graph2;
        this.progress = progress;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActTripBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.act_trip, null, false));
    }

    /** Throws NullPointerException naming the first required view the layout lacks. */
    public static ActTripBinding bind(View rootView) {
        int id = R.id.toolbar;
        MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar != null) {
            id = R.id.map;
            MapView map = ViewBindings.findChildViewById(rootView, id);
            if (map != null) {
                id = R.id.gpsStats;
                TextView gpsStats = ViewBindings.findChildViewById(rootView, id);
                if (gpsStats != null) {
                    id = R.id.notice;
                    TextView notice = ViewBindings.findChildViewById(rootView, id);
                    if (notice != null) {
                        id = R.id.splitHint;
                        TextView splitHint = ViewBindings.findChildViewById(rootView, id);
                        if (splitHint != null) {
                            id = R.id.prevSplit;
                            MaterialButton prevSplit = ViewBindings.findChildViewById(rootView, id);
                            if (prevSplit != null) {
                                id = R.id.nextSplit;
                                MaterialButton nextSplit = ViewBindings.findChildViewById(rootView, id);
                                if (nextSplit != null) {
                                    id = R.id.separator1;
                                    View separator1 = ViewBindings.findChildViewById(rootView, id);
                                    if (separator1 != null) {
                                        id = R.id.separator2;
                                        View separator2 = ViewBindings.findChildViewById(rootView, id);
                                        if (separator2 != null) {
                                            Spinner[] spinners = new Spinner[6];
                                            int[] spinnerIds = {R.id.spinner1, R.id.spinner2, R.id.spinner3,
                                                    R.id.spinner4, R.id.spinner5, R.id.spinner6};
                                            for (int i = 0; i < 6; i++) {
                                                id = spinnerIds[i];
                                                spinners[i] = ViewBindings.findChildViewById(rootView, id);
                                                if (spinners[i] == null) {
                                                    throw missing(rootView, id);
                                                }
                                            }
                                            id = R.id.graphGps;
                                            GraphView graph1 = ViewBindings.findChildViewById(rootView, id);
                                            if (graph1 != null) {
                                                id = R.id.graphBike;
                                                GraphView graph2 = ViewBindings.findChildViewById(rootView, id);
                                                if (graph2 != null) {
                                                    id = R.id.progress;
                                                    ContentLoadingProgressBar progress = ViewBindings.findChildViewById(rootView, id);
                                                    if (progress != null) {
                                                        return new ActTripBinding((ConstraintLayout) rootView, toolbar, map,
                                                                gpsStats, notice, splitHint, prevSplit, nextSplit, separator1,
                                                                separator2, spinners[0], spinners[1], spinners[2], spinners[3],
                                                                spinners[4], spinners[5], graph1, graph2, progress);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw missing(rootView, id);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
