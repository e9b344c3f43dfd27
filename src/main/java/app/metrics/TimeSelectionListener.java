package app.metrics;

import app.ui3.OnGraphPointSelectedListener;

import com.pelderex.vespasnoop.ui.trips.ActTrip;
import com.pelderex.vespasnoop.widgets.GraphView;

/**
 * A touch on the acceleration-run graph: its times count from the best run's start, so the trip
 * screen behind the dialog moves to start + time.
 */
public final class TimeSelectionListener implements OnGraphPointSelectedListener {
    public final long start;
    public final SpeedGraphDialog dialog;

    public TimeSelectionListener(long start, SpeedGraphDialog dialog) {
        this.start = start;
        this.dialog = dialog;
    }

    @Override
    public void onGraphPointSelected(GraphView view, long timestamp) {
        if (dialog.activity instanceof ActTrip) {
            ((ActTrip) dialog.activity).scrollToTime(start + timestamp, false, true);
        }
    }
}
