/*
 * Builds and shows the scatter dialog for one channel plotted against ChannelCatalog.speed, then
 * hands the point collections to ScatterPlotUpdater, which adds the series on the default
 * dispatcher. Unlike RpmChartSetup it has no working checkbox: the toggle is hidden and all six
 * groups are added in one pass. The dialog is shown before the updater is launched, so the series
 * land in a view that is already on screen.
 */
package app.metrics;

import app.records.BitRecord;
import app.records.Record;
import app.trips.TripViewModel;
import app.ui2.ViewUtils;
import app.util.AppSettings;

import android.view.View;

import com.pelderex.vespasnoop.R;
import com.pelderex.vespasnoop.ui.trips.ActTrip;
import com.pelderex.vespasnoop.widgets.ScatterGraphView;


import java.util.ArrayList;
import java.util.Set;

public final class TripChartSetup extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ActTrip trip;
    public final BitRecord channel;
    public final TripViewModel loader;
    public final ArrayList flatList;
    public final ArrayList uphillList;
    public final ArrayList downhillList;
    public final ArrayList accelList;
    public final Set cruiseSet;
    public final Set stableSet;

    public TripChartSetup(
            final ActTrip trip,
            final BitRecord channel,
            final TripViewModel loader,
            final ArrayList flatList,
            final ArrayList uphillList,
            final ArrayList downhillList,
            final ArrayList accelList,
            final Set cruiseSet,
            final Set stableSet,
            final kotlin.coroutines.Continuation completion
    ) {
        super(2, completion);
        this.trip = trip;
        this.channel = channel;
        this.loader = loader;
        this.flatList = flatList;
        this.uphillList = uphillList;
        this.downhillList = downhillList;
        this.accelList = accelList;
        this.cruiseSet = cruiseSet;
        this.stableSet = stableSet;
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object value, final kotlin.coroutines.Continuation completion) {
        // Passes the same references to a new instance bound to the given continuation.
        return new TripChartSetup(
                trip,
                channel,
                loader,
                flatList,
                uphillList,
                downhillList,
                accelList,
                cruiseSet,
                stableSet,
                completion
        );
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        TripChartSetup self = (TripChartSetup) create(p1, (kotlin.coroutines.Continuation) p2);
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
        self.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(final Object p1) {
        // Rethrows a failed resume value before any view is inflated.
        kotlin.ResultKt.throwOnFailure(p1);

        View inflated = trip.getLayoutInflater().inflate(R.layout.dialog_scatter_graph, null);
        inflated.findViewById(R.id.ConnectorOptions).setVisibility(View.GONE);
        // 8 is the value of View.GONE, so check_toggles is removed from the layout just like
        // ConnectorOptions above.
        inflated.findViewById(R.id.check_toggles).setVisibility(8);
        ScatterGraphView view = inflated.findViewById(R.id.scatter_view);

        String channelName = channel.formatCode();
        Record speed = ChannelCatalog.speed;
        view.title = channelName + " vs " + speed.formatCode();
        view.minX = 0.0f;
        // The x axis runs from 0 to 60 passed through speed.convertUnits, so its end follows that
        // record's conversion, while xStep stays 10 whatever the conversion returns.
        view.maxX = (float) speed.convertUnits(60.0);
        // maxY matches RpmChartSetup: 100 with AppSettings.useMiles set, 140 otherwise.
        view.maxY = AppSettings.useMiles ? 100 : 140;
        view.xStep = 10.0f;
        view.yStep = 20.0f;

        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(trip);
        ViewUtils.resizeDialogWindow(trip, builder.setView(inflated).show());

        // The collections are passed by reference, so ScatterPlotUpdater reads the same lists and
        // sets this instance was built with.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(loader), kotlinx.coroutines.Dispatchers.getDefault(), kotlinx.coroutines.CoroutineStart.DEFAULT, new ScatterPlotUpdater(
                        view,
                        trip,
                        flatList,
                        uphillList,
                        downhillList,
                        accelList,
                        cruiseSet,
                        stableSet,
                        null
                ));

        return kotlin.Unit.INSTANCE;
    }
}
