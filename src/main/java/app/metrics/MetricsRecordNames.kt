package app.metrics

import app.util.IntIntMap
import com.pelderex.vespasnoop.repos.entities.RecBikeLite

/*
 * The names the trip analyses of this package read the bike records by: the time key of a record
 * is its id, its channel values (code -> raw value) are its map or data.
 */

val RecBikeLite.id: Long get() = timeKey

val RecBikeLite.map: IntIntMap get() = channelData

val RecBikeLite.data: IntIntMap get() = channelData

fun IntIntMap.indexOf(key: Int): Int = indexOfKey(key)
