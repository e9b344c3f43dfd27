package app.reminder

/**
 * A stored record keyed by its time: the value records of a trip are ordered and looked up by
 * (GeoPoint keeps it in its id).
 */
interface HasId {
    val timeKey: Long
}
