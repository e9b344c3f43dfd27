package app.channels

import app.records.Record

/** A channel of the bike or a calculation, as the histogram of the trip screen names a Record. */
typealias Channel = Record
