package session

import app.records2.TripStore

/** The trip being recorded now (DalriTecHandler/BackgroundService keep TripStore.current while riding). */
object LiveSession {
    @JvmStatic
    fun isActive(): Boolean = TripStore.hasCurrentTrip()
}
