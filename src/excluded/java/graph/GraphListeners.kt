package graph

/** The listeners of the graph widget under the trip screen's names. */
typealias GraphDrawListener = app.ui3.GraphPointListener
typealias GraphRangeListener = app.ui3.GraphViewCallback
typealias GraphTouchListener = app.ui3.OnGraphPointSelectedListener
