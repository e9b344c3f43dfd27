package persistence.events;

import com.pelderex.vespasnoop.widgets.MyTextView;

/**
 * View binding of one row of the trip list (layout trip_row), built by TripViewHolder.
 */
public final class TripRowBinding {
    public final MyTextView bikeView;
    public final MyTextView dateView;
    public final MyTextView distanceView;
    public final MyTextView durationView;
    public final MyTextView statsView;
    public final MyTextView titleView;

    public TripRowBinding(MyTextView distanceView, MyTextView durationView, MyTextView statsView,
                          MyTextView bikeView, MyTextView titleView, MyTextView dateView) {
        this.bikeView = bikeView;
        this.dateView = dateView;
        this.distanceView = distanceView;
        this.durationView = durationView;
        this.statsView = statsView;
        this.titleView = titleView;
    }
}
