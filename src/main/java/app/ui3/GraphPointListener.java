package app.ui3;

/**
 * A screen a GraphView hands taps on its ride markers to (GraphView.addTripListener); ViewUtils
 * detaches it again when the screen's views are unhooked.
 */
public interface GraphPointListener {
}
