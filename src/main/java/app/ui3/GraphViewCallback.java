/*
 * Single-method callback that receives a GraphView in onGraphAttached.
 */
package app.ui3;

import com.pelderex.vespasnoop.widgets.GraphView;

public interface GraphViewCallback {
    void onGraphAttached(GraphView view);
}
