/*
 * Connects the chart's checkbox to HighlightSeriesToggle. Each change of the checked state
 * launches a new coroutine in the loader's viewModelScope on the default dispatcher, passing along
 * the eight series groups the listener was built with. The listener keeps nothing beyond these
 * final fields, so the same instance serves every later click.
 */
package app.metrics;

import app.ui3.TagGroup;
import app.trips.TripViewModel;

import android.widget.CompoundButton;

import androidx.lifecycle.ViewModelKt;

import com.pelderex.vespasnoop.widgets.ScatterGraphView;

public final class RenderToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final TripViewModel loader;
    /**
     * Becomes HighlightSeriesToggle.show; when false, clicks only make sure otherSeries is
     * present.
     */
    public final boolean enabled;
    public final ScatterGraphView view;
    public final TagGroup otherSeries;
    public final TagGroup uphillSeries;
    public final TagGroup downhillSeries;
    public final TagGroup flatSeries;
    public final TagGroup cruiseSeries;
    public final TagGroup stableSeries;
    public final TagGroup brakeSeries;
    public final TagGroup accelSeries;

    public RenderToggleListener(
            final TripViewModel loader,
            final boolean enabled,
            final ScatterGraphView view,
            final TagGroup otherSeries,
            final TagGroup uphillSeries,
            final TagGroup downhillSeries,
            final TagGroup flatSeries,
            final TagGroup cruiseSeries,
            final TagGroup stableSeries,
            final TagGroup brakeSeries,
            final TagGroup accelSeries
    ) {
        this.loader = loader;
        this.enabled = enabled;
        this.view = view;
        this.otherSeries = otherSeries;
        this.uphillSeries = uphillSeries;
        this.downhillSeries = downhillSeries;
        this.flatSeries = flatSeries;
        this.cruiseSeries = cruiseSeries;
        this.stableSeries = stableSeries;
        this.brakeSeries = brakeSeries;
        this.accelSeries = accelSeries;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        kotlinx.coroutines.CoroutineScope scope = ViewModelKt.getViewModelScope(loader);
        // isChecked goes into the exclusive slot and otherSeries into the series slot. The null
        // completion works because launch calls create, which supplies the real continuation. Work
        // in viewModelScope is cancelled once the view model is cleared.
        kotlinx.coroutines.BuildersKt.launch(scope, kotlinx.coroutines.Dispatchers.getDefault(), kotlinx.coroutines.CoroutineStart.DEFAULT, new HighlightSeriesToggle(
                        enabled,
                        view,
                        otherSeries,
                        isChecked,
                        uphillSeries,
                        downhillSeries,
                        flatSeries,
                        cruiseSeries,
                        stableSeries,
                        brakeSeries,
                        accelSeries,
                        null
                ));
    }
}
