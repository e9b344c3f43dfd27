/*
 * Places or moves the touch marker on the trip map at the point interpolated for the current touch
 * time, creating and adding a marker overlay the first time. It removes the marker when no point
 * can be interpolated and does nothing once the activity is finishing.
 */
package app.trips

import com.pelderex.vespasnoop.ui.trips.ActTrip
import s8.f_2
import t8.e_2

internal suspend fun updateTripMarker(trip: ActTrip, isMoving: Boolean) {
    if (trip.isFinishing) return
    val point = trip.viewModel.interpolatePoint(trip.touchTime)
    if (point != null) {
        val touchMarker = trip.touchMarker
        if (touchMarker != null) {
            touchMarker.g(point)
            trip.binding.mapView.invalidate()
        } else {
            val marker = e_2(trip.binding.mapView)
            marker.g(point)
            marker.e = 0.5f
            marker.f = 1.0f
            marker.i = trip
            trip.binding.mapView.overlayManager.add(marker)
            trip.binding.mapView.invalidate()
            // Storing the new marker makes later calls reuse it instead of adding another overlay.
            trip.touchMarker = marker
        }

        // The map controller is given the point only when isMoving is true.
        if (isMoving) {
            (trip.binding.mapView.controller as f_2).c(point)
        }
    } else {
        trip.clearTouchMarker()
    }
}
