/*
 * Extends the light bike record with a gear value and carries it through copying and parcelling.
 * deepCopy gives a record whose channel arrays are separate from the source's, and the parcel
 * layout is the parent's layout with gear appended.
 */
package com.pelderex.vespasnoop.repos.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.parcelable.TypedParcelCreator
import app.util.IntIntMap

class RecBikeFull : RecBikeLite, Parcelable {

    @JvmField var gear: Short = 0

    constructor(
        channelData: IntIntMap,
        timestamp: Long,
        sourceId: Int,
        gear: Short
    ) : super(channelData, timestamp, sourceId) {
        this.gear = gear
    }

    fun deepCopy(): RecBikeFull {
        // copy the channel map so the copy does not share its arrays
        val old = this.channelData
        // The copied arrays are trimmed to the live size, so keys with capacity 16 and size 3
        // become arrays of length 3; an empty map reuses the shared EMPTY arrays.
        val newMap = IntIntMap()
        val size = old.size
        newMap.size = size
        if (size == 0) {
            newMap.keys = IntIntMap.EMPTY
            newMap.values = IntIntMap.EMPTY
        } else {
            newMap.keys = old.keys.copyOf(size)   // trim to actual size
            newMap.values = old.values.copyOf(newMap.size)
        }
        return RecBikeFull(newMap, timestamp, sourceId, gear)
    }

    // The name DalriTecHandler uses for deepCopy.
    fun snapshot(): RecBikeFull = deepCopy()

    /**
     * The layout is a count, then that many key/value int pairs, then timestamp, sourceId and gear
     * as an int; whatever reads it back must take the fields in this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Write all channels (same format RecBikeLite uses internally)
        val map: IntIntMap? = channelData
        if (map == null) {
            out.writeInt(-1)
        } else {
            out.writeInt(map.size)
            for (i in 0 until map.size) {
                out.writeInt(map.keyAt(i))
                out.writeInt(map.valueAt(i))
            }
        }
        out.writeLong(timestamp)
        out.writeInt(sourceId)
        out.writeInt(gear.toInt())
    }

    companion object {
        @JvmField
        @Keep
        val CREATOR: Parcelable.Creator<RecBikeFull> = TypedParcelCreator(15) as Parcelable.Creator<RecBikeFull>
    }
}
