package app.trips

import app.reminder.HasId

/**
 * The time of a stored sample (bike record, GPS point, TPMS reading) under the name the trip
 * screen and its helpers use for it: the sample's time key.
 */
val HasId.time: Long get() = timeKey
