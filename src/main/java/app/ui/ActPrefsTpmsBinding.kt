package app.ui

/** The trip screen's binding (layout act_trip) under the name ActTrip gives it. */
typealias ActPrefsTpmsBinding = ActTripBinding
