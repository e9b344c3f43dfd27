/*
 * Builds and shows the scatter dialog for one channel against RPM. It wraps eight point lists in
 * coloured TagGroups, wires the dialog's checkbox to a RenderToggleListener, sets the axes and
 * shows the dialog, and only then ticks the checkbox so that the listener adds the first series.
 * Each colour is ColorUtils.countToAlpha ORed with a fixed RGB value, so larger lists are drawn
 * fainter. No series is added directly here; HighlightSeriesToggle does that on the default
 * dispatcher.
 */
package app.metrics;

import app.ui3.TagGroup;
import app.records.BitRecord;
import app.trips.TripViewModel;
import app.ui2.ViewUtils;
import app.util.AppSettings;

import android.view.View;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.pelderex.vespasnoop.R;
import com.pelderex.vespasnoop.ui.trips.ActTrip;
import com.pelderex.vespasnoop.widgets.ScatterGraphView;


import java.util.ArrayList;

public final class RpmChartSetup extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ActTrip trip;
    public final ArrayList otherList;
    /**
     * Chooses the RGB part of otherSeries and is handed on to RenderToggleListener, where it
     * becomes the show flag.
     */
    public final boolean enabled;
    public final ArrayList uphillList;
    public final ArrayList downhillList;
    public final ArrayList flatList;
    public final ArrayList cruiseList;
    public final ArrayList stableList;
    public final ArrayList brakeList;
    public final ArrayList accelList;
    public final BitRecord channel;
    public final TripViewModel loader;

    public RpmChartSetup(
            final ActTrip trip,
            final ArrayList otherList,
            final boolean enabled,
            final ArrayList uphillList,
            final ArrayList downhillList,
            final ArrayList flatList,
            final ArrayList cruiseList,
            final ArrayList stableList,
            final ArrayList brakeList,
            final ArrayList accelList,
            final BitRecord channel,
            final TripViewModel loader,
            final kotlin.coroutines.Continuation completion
    ) {
        super(2, completion);
        this.trip = trip;
        this.otherList = otherList;
        this.enabled = enabled;
        this.uphillList = uphillList;
        this.downhillList = downhillList;
        this.flatList = flatList;
        this.cruiseList = cruiseList;
        this.stableList = stableList;
        this.brakeList = brakeList;
        this.accelList = accelList;
        this.channel = channel;
        this.loader = loader;
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object value, final kotlin.coroutines.Continuation completion) {
        return new RpmChartSetup(
                trip,
                otherList,
                enabled,
                uphillList,
                downhillList,
                flatList,
                cruiseList,
                stableList,
                brakeList,
                accelList,
                channel,
                loader,
                completion
        );
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        RpmChartSetup self = (RpmChartSetup) create(p1, (kotlin.coroutines.Continuation) p2);
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
        self.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(final Object p1) {
        kotlin.ResultKt.throwOnFailure(p1);

        View inflated = trip.getLayoutInflater().inflate(R.layout.dialog_scatter_graph, null);
        // Both this chart and TripChartSetup hide ConnectorOptions; only this one keeps
        // check_toggles and uses it.
        inflated.findViewById(R.id.ConnectorOptions).setVisibility(View.GONE);
        ScatterGraphView view = inflated.findViewById(R.id.scatter_view);
        MaterialCheckBox checkToggles = inflated.findViewById(R.id.check_toggles);

        // For example, 100 other points give alpha 250, so the colour is 0xFA808080 when enabled
        // is set and 0xFA202020 when it is not.
        TagGroup otherSeries = new TagGroup(
                trip,
                otherList,
                ColorUtils.countToAlpha(otherList.size())
                        | (enabled ? 0x808080 : 0x202020),
                null,
                "other"
        );

        TagGroup uphillSeries = new TagGroup(
                trip,
                uphillList,
                ColorUtils.countToAlpha(uphillList.size()) | 0xdd,
                "Uphill",
                "uphill"
        );

        TagGroup downhillSeries = new TagGroup(
                trip,
                downhillList,
                ColorUtils.countToAlpha(downhillList.size()) | 0xdd00dd,
                "Downhill",
                "downhill"
        );

        // Only the other, uphill and downhill groups get a final string argument, and those are
        // the three groups HighlightSeriesToggle adds and removes as a set.
        TagGroup flatSeries = new TagGroup(
                trip,
                flatList,
                ColorUtils.countToAlpha(flatList.size()) | 0x9900,
                null,
                null
        );

        TagGroup cruiseSeries = new TagGroup(
                trip,
                cruiseList,
                ColorUtils.countToAlpha(cruiseList.size()) | 0xcc00,
                null,
                null
        );

        TagGroup stableSeries = new TagGroup(
                trip,
                stableList,
                ColorUtils.countToAlpha(stableList.size()) | 0xff00,
                "Stable",
                null
        );

        TagGroup brakeSeries = new TagGroup(
                trip,
                brakeList,
                ColorUtils.countToAlpha(brakeList.size()) | 0xbb0000,
                null,
                null
        );

        TagGroup accelSeries = new TagGroup(
                trip,
                accelList,
                ColorUtils.countToAlpha(accelList.size()) | 0xee4810,
                "Acceleration",
                null
        );

        // Unchecking before the listener is attached fires nothing, and it makes sure the
        // setChecked(true) at the end is a real change that reaches the listener.
        checkToggles.setChecked(false);
        checkToggles.setOnCheckedChangeListener(
                new RenderToggleListener(
                        loader,
                        enabled,
                        view,
                        otherSeries,
                        uphillSeries,
                        downhillSeries,
                        flatSeries,
                        cruiseSeries,
                        stableSeries,
                        brakeSeries,
                        accelSeries
                )
        );

        // The x range of 2000 to 10000 with xStep 1000 spans eight steps; maxY is 100 when
        // AppSettings.useMiles is set and 140 otherwise.
        view.title = channel.formatCode() + " vs RPM";
        view.minX = 2000.0f;
        view.maxX = 10000.0f;
        view.maxY = AppSettings.useMiles ? 100 : 140;
        view.xStep = 1000.0f;
        view.yStep = 20.0f;

        // leftover starts out as an empty list for this dialog.
        view.leftover = kotlin.collections.CollectionsKt.emptyList();
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(trip);
        // The dialog is shown and resized before the checkbox is ticked, so the first series
        // arrive in a view that is already on screen.
        ViewUtils.resizeDialogWindow(trip, builder.setView(inflated).show());

        // This showStatusDialog(null, null) call follows the "Loading" and "Calculating" calls
        // made by the earlier steps.
        trip.showStatusDialog(null, null);
        // This change triggers RenderToggleListener with isChecked true. That launches
        // HighlightSeriesToggle, which adds other, uphill and downhill plus the five remaining
        // groups; when enabled is false, only the other group is added.
        checkToggles.setChecked(true);

        return kotlin.Unit.INSTANCE;
    }
}
