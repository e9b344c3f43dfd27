package app.events

/** Told when a series of the trip screen has been loaded and its range stored (calculateBikeRange). */
fun interface TripLoadListener {
    fun onLoaded()
}
