package app.values

import app.util.IntIntMap

/** The channel values of a bike record (channel code -> raw value), as the trip analyses name it. */
typealias ValueMap = IntIntMap
