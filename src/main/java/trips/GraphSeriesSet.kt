package trips

import android.widget.Spinner
import com.pelderex.vespasnoop.widgets.GraphView

/**
 * One graph of the trip screen with its series pickers: keys[i] is the series key chosen with
 * spinners[i] (null for none).
 */
class GraphSeriesSet(
    val view: GraphView,
    val spinners: ArrayList<Spinner>,
    val keys: ArrayList<String?>,
)
