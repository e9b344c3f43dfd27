package location

import android.location.Location

/** A screen that shows the phone's current position (ActTrip's position marker and GPS statistics). */
interface LocationClient {
    /** The newest fix, or null when there is none. */
    fun setLocation(location: Location?)
}
