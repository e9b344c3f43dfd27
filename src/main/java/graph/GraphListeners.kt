package graph

import app.ui3.GraphViewCallback
import app.ui3.OnGraphPointSelectedListener
import com.pelderex.vespasnoop.widgets.GraphView

/** The listeners of the graph widget under the trip screen's names. */
typealias GraphDrawListener = app.ui3.GraphPointListener

/** Told when a graph was laid out with its time range (GraphViewCallback.onGraphAttached). */
interface GraphRangeListener : GraphViewCallback {
    fun onGraphRangeChanged(view: GraphView)

    override fun onGraphAttached(view: GraphView) = onGraphRangeChanged(view)
}

/** Told of a touch on a graph at [time] (OnGraphPointSelectedListener). */
interface GraphTouchListener : OnGraphPointSelectedListener {
    fun onGraphTouch(view: GraphView, time: Long)

    override fun onGraphPointSelected(view: GraphView, timestamp: Long) = onGraphTouch(view, timestamp)
}
