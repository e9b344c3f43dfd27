package app.trips

import com.pelderex.vespasnoop.repos.entities.RecTripExtras

/**
 * The stored extras of a trip hold only title, sample and mac. The trip screen's names for the
 * sample flag: the demo trip is shown in full without the one-hour limit and without its notice.
 */
val RecTripExtras.visible: Boolean get() = sample
val RecTripExtras.hideNotice: Boolean get() = sample
