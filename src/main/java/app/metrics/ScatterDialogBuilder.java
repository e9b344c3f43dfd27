/*
 * Builds a scatter graph dialog for two calculation records. It inflates the layout, hides the
 * title and message views, then titles and scales the graph from the records and shows the dialog.
 * Finally it launches ScatterDataLoader on the default dispatcher to add the x and y point lists
 * to that same graph. The graph must be set up before the loader starts, since the loader only
 * adds series and clears the status.
 */
package app.metrics;

import androidx.lifecycle.ViewModelKt;
import app.records.BitRecord;
import app.trips.TripViewModel;
import app.ui2.ViewUtils;
import com.pelderex.vespasnoop.R;
import com.pelderex.vespasnoop.ui.trips.ActTrip;
import com.pelderex.vespasnoop.widgets.ScatterGraphView;

import android.view.View;

import java.util.ArrayList;

/**
 * Shows the scatter graph dialog, then launches the loading of its points.
 */
public final class ScatterDialogBuilder extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ActTrip trip;
    public final BitRecord calcX;
    public final BitRecord calcY;
    public final TripViewModel repository;
    public final ArrayList xValues;
    public final ArrayList yValues;
    public ScatterDialogBuilder(ActTrip trip, BitRecord calcX, BitRecord calcY, TripViewModel repository, ArrayList xValues, ArrayList yValues, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.trip = trip;
        this.calcX = calcX;
        this.calcY = calcY;
        this.repository = repository;
        this.xValues = xValues;
        this.yValues = yValues;
    }
    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new ScatterDialogBuilder(this.trip, this.calcX, this.calcY, this.repository, this.xValues, this.yValues, continuation);
    }
    @Override
    public final Object invoke(Object scope, Object continuation) {
        ScatterDialogBuilder task = (ScatterDialogBuilder) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);

        ActTrip trip = this.trip;

        View dview = trip.getLayoutInflater().inflate(R.layout.sep_scatterchart_dialog,null);

        dview.findViewById(R.id.graphTitle).setVisibility(View.GONE);
        dview.findViewById(R.id.dialog_message).setVisibility(View.GONE);

        ScatterGraphView graph = dview.findViewById(R.id.graph);
        // The title joins both codes with " v ", x first.
        graph.title = this.calcX.formatCode() + " v " + this.calcY.formatCode();

        // Each axis runs up to its record's threshold, narrowed from double to float.
        graph.maxX = (float)this.calcX.threshold;
        graph.maxY = (float)this.calcY.threshold;
        // Using a quarter of the threshold per step gives four grid steps; for example, a
        // threshold of 120 gives a step of 30.
        graph.xStep = (float)(this.calcX.threshold / 4.0);
        graph.yStep = (float)(this.calcY.threshold / 4.0);

        // show() returns the dialog, which resizeDialogWindow then sizes against the trip screen.
        ViewUtils.resizeDialogWindow(trip, new com.google.android.material.dialog.MaterialAlertDialogBuilder(trip)
                .setView(dview)
                .show());

        // The graph instance from the inflated view is passed on, so the loaded points land in the
        // dialog just shown.
        kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(this.repository), kotlinx.coroutines.Dispatchers.getDefault(), kotlinx.coroutines.CoroutineStart.DEFAULT, new ScatterDataLoader(graph, trip, this.xValues, this.yValues, null));
        return kotlin.Unit.INSTANCE;
    }
}
