package app.metrics

import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Toast
import app.ui3.GraphSeries
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pelderex.vespasnoop.ui.trips.ActTrip
import com.pelderex.vespasnoop.widgets.GraphView
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Shows the wheel spin events TripChartBuilder found: a list of the events (start of the charted
 * window and how long the front wheel stayed behind) and a graph of throttle, rpm, speed and front
 * wheel around the event picked in it, the first one to begin with. An event reaches at most
 * [lookBackMillis] back and [aheadMillis] ahead of its trigger, so the time grid has one line per
 * second of that span.
 */
internal class ChartDataJob(
    private val trip: ActTrip,
    private val events: List<Pair<List<GraphSeries>, Long>>,
    private val lookBackMillis: Long,
    private val aheadMillis: Long,
) {

    fun run() {
        trip.showStatusDialog(null, null)
        if (events.isEmpty()) {
            Toast.makeText(trip, "No wheel spin found", Toast.LENGTH_SHORT).show()
            return
        }
        val density = trip.resources.displayMetrics.density
        val graph = GraphView(trip, null)
        graph.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (200 * density).roundToInt())
        graph.gridHsteps = ((lookBackMillis + aheadMillis) / 1000).toInt()

        val timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM)
        val labels = events.map { (series, duration) ->
            val start = series.firstOrNull()?.points?.firstOrNull()?.timestamp ?: 0L
            String.format(Locale.US, "%s   %.1f s", timeFormat.format(Date(start)), duration / 1000.0)
        }
        val list = ListView(trip)
        list.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (160 * density).roundToInt())
        list.adapter = ArrayAdapter(trip, android.R.layout.simple_list_item_1, labels)
        list.setOnItemClickListener { _, _, position, _ -> show(graph, events[position].first) }

        val content = LinearLayout(trip)
        content.orientation = LinearLayout.VERTICAL
        content.addView(graph)
        content.addView(list)
        show(graph, events[0].first)

        MaterialAlertDialogBuilder(trip)
            .setTitle("Wheel spin")
            .setView(content)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    // replaces the graph's series by those of one event (clearSets would empty their points)
    private fun show(graph: GraphView, series: List<GraphSeries>) {
        graph.sets.clear()
        for (s in series) graph.addSet(s)
    }
}
