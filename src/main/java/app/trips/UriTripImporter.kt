/*
 * Exports the trip as KML to the given uri, titled with the activity title, then launches
 * OpenUriLambda for that uri on the activity's lifecycle scope.
 */
package app.trips

import android.net.Uri
import androidx.lifecycle.lifecycleScope
import com.pelderex.vespasnoop.ui.trips.ActTrip
import kotlinx.coroutines.launch

class UriTripImporter(
    private val trip: ActTrip,
    private val uri: Uri,
) {
    suspend fun run() {
        trip.viewModel.exportKml(
            uri = uri,
            title = "${trip.title}",
        )
        trip.lifecycleScope.launch(block = OpenUriLambda(trip, uri))
    }
}
