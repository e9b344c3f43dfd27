/*
 * Listener receiving a GraphView and a long timestamp in onGraphPointSelected.
 */
package app.ui3;

import com.pelderex.vespasnoop.widgets.GraphView;

public interface OnGraphPointSelectedListener {
    void onGraphPointSelected(GraphView view, long timestamp);
}
