package app.trips

import app.ui.ActTripBinding
import app.ui3.GraphSeries
import org.osmdroid.views.MapView
import com.pelderex.vespasnoop.widgets.GraphView
import trips.GraphSeriesSet

/*
 * The trip screen's graphs under the names its helpers use: a set's series keys are its labels,
 * its view is its graph, a series' order (its spinner slot) is its type.
 */
val GraphSeriesSet.labels: ArrayList<String?> get() = keys
val GraphSeriesSet.graph: GraphView get() = view
val GraphSeries.type: Int get() = order

/** The end of the graph's time range (0 before any series). */
fun GraphView.getTimeMax(): Long = timeMax

/** The trip screen's views under the names TripLoader uses for them. */
val ActTripBinding.primaryGraph: GraphView get() = graph1
val ActTripBinding.secondaryGraph: GraphView get() = graph2
val ActTripBinding.mapView: MapView get() = map
