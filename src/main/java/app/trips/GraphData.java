/*
 * Bundles a graph view with its value and label lists. The references are final, but the lists are
 * stored as passed, not copied.
 */
package app.trips;

import com.pelderex.vespasnoop.widgets.GraphView;

import java.util.ArrayList;

public final class GraphData {
	public final GraphView graph;
	public final ArrayList values;
	public final ArrayList labels;
	
	public GraphData(GraphView graph, ArrayList values, ArrayList labels) {
		this.graph = graph;
		this.values = values;
		this.labels = labels;
	}
}
