/*
 * Shows a bar chart dialog of bucket counts, where each entry of samples is one bucket whose value
 * is its index times step. It drops empty buckets at the high end and skips leading buckets that
 * are empty or below threshold. One Marker is added per remaining bucket, holding its count and an
 * axis label. The status is then cleared and the chart is shown, titled with the first calc's
 * code.
 */
package app.metrics;

import app.math.MathUtils;
import app.records.Record;
import app.ui3.Marker;
import com.pelderex.vespasnoop.R;
import com.pelderex.vespasnoop.ui.trips.ActTrip;
import com.pelderex.vespasnoop.widgets.BarGraphView;
import com.pelderex.vespasnoop.widgets.MyTextView;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class ShowBarsDialog extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final ActTrip trip;
    public final long[] samples;
    public final int step;
    public final int threshold;
    public final int labelEvery;
    public final List calcs;
    public ShowBarsDialog(ActTrip trip, long[] samples, int step, int threshold, int labelEvery, List calcs, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.trip = trip;
        this.samples = samples;
        this.step = step;
        this.threshold = threshold;
        this.labelEvery = labelEvery;
        this.calcs = calcs;
    }
    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new ShowBarsDialog(this.trip, this.samples, this.step, this.threshold, this.labelEvery, this.calcs, continuation);
    }
    @Override
    public final Object invoke(Object scope, Object continuation) {
        ShowBarsDialog task = (ShowBarsDialog) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);

        ActTrip trip = this.trip;

        View view = trip.getLayoutInflater().inflate(R.layout.sep_three_bars_dialog,null);
        MyTextView label = view.findViewById(R.id.graphTitle);
        label.setVisibility(View.GONE);
        BarGraphView chart = view.findViewById(R.id.graph);

        ViewGroup.LayoutParams lp2 = chart.getLayoutParams();
        // The chart height is half the screen height, passed to MathUtils.clamp with bounds of 100
        // and 200 density-scaled pixels (300 and 600 at density 3).
        lp2.height = Math.round(MathUtils.clamp((float) (trip.getResources().getDisplayMetrics().heightPixels / 2f), (float) (trip.getResources().getDisplayMetrics().density * 100), (float) (trip.getResources().getDisplayMetrics().density * 200)));

        long[] samples = this.samples;
        // last bucket holding any samples
        int last = -1;
        for (int idx = samples.length - 1; idx >= 0; idx--) {
            if (samples[idx] > 0L) {
                last = idx;
                break;
            }
        }
        // If no bucket has samples, the range falls back to bucket 0 alone, so samples must hold
        // at least one entry for the loop below.
        if (last < 0) {
            last = 0;
        }
        // first bucket with samples that is at or past the threshold
        int first = 0;
        // first never passes last, so bucket last is always drawn. For example, samples
        // {0,3,5,0,2,0} with step 10 and threshold 15 give last 4 and first 2, because bucket 1
        // has 10 < 15.
        while (first < last && !(samples[first] > 0L && first * this.step >= this.threshold)) {
            first++;
        }
        for (int idx = first; idx <= last; idx++) {
            int value = idx * this.step;
            // Only values divisible by labelEvery get text, so labelEvery must not be zero; in the
            // example with labelEvery 20, buckets 2 to 4 are labelled "20", "" and "40".
            String text = value % this.labelEvery == 0 ? String.valueOf(value) : "";
            ArrayList<Marker> bars = chart.getBars();
            Marker bar = new Marker();
            // The bucket's count is stored in the Marker's time field.
            bar.time = samples[idx];
            bar.label = text;
            bars.add(bar);
        }

        trip.showStatusDialog(null,null);
        // The dialog is titled with the first Record's code, so calcs must not be empty.
        new com.google.android.material.dialog.MaterialAlertDialogBuilder(trip)
                .setTitle(((Record)calcs.get(0)).formatCode())
                .setView(view)
                .setPositiveButton(android.R.string.ok,null)
                .show();

        return kotlin.Unit.INSTANCE;
    }
}
