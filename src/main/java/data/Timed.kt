package data

/** A stored sample with a time (bike record, GPS point, TPMS reading). */
typealias Timed = app.reminder.HasId
