/*
 * Holds one bike sample as a map from packed channel keys to raw ints, with a timestamp and a
 * source id. Readers turn a Record into its key and scale the raw int into a double, and
 * writeChannel does the reverse. Derived properties pick channels in a fixed order and fall back
 * while a reading is zero. The alias methods near the end forward to those members without
 * changing them.
 */
package com.pelderex.vespasnoop.repos.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.pelderex.vespasnoop.bikes.known.Known
import app.parcelable.TypedParcelCreator
import app.records.Record
import app.reminder.HasId
import app.util.IntIntMap

open class RecBikeLite : Parcelable, HasId {

    @JvmField var channelData: IntIntMap

    @JvmField var timestamp: Long

    @JvmField var sourceId: Int

    constructor() : this(IntIntMap(0), 0L, 0)

    /**
     * values and time are set to the same map object and time as channelData and timestamp, so
     * later changes to the map's contents show through both names. Assigning channelData a new map
     * later does not update values.
     */
    constructor(channelData: IntIntMap,timestamp: Long, sourceId: Int) {
        this.channelData=channelData
        this.timestamp=timestamp
        this.sourceId=sourceId
        this.values=channelData
        this.time=timestamp
    }

    // Names DalriTecHandler reads as Java fields: the same map and time as channelData/timestamp
    // when the record is built (the live frames it reads are never given a new map or time).
    @JvmField var values: IntIntMap
    @JvmField var time: Long

    override val timeKey: Long
        get() = timestamp

    /**
     * Falls back to the second channel only when the first reads exactly 0.0, which includes the
     * case where the first channel is absent.
     */
    val speed: Double
        get() {
            var spd = readChannel(Known.vmp1424_55_8_bat)
            if (spd == 0.0) spd = readChannel(Known.ecu384_39_8_bat)
            return spd
        }


    /**
     * A missing channel reads as 0.0, the same as a stored zero; hasChannel tells them apart. For
     * example, raw 50 with value 0.5 and scale -40 gives 50 × 0.5 − 40 = −15.0.
     */
    fun readChannel(ch: Record):Double {
        val key = ch.packed
        val index = channelData.indexOfKey(key)
        if (index < 0) return 0.0
        val rawInt = channelData.valueAt(index)
        val value = rawInt * ch.value + ch.scale
        return value
    }
    fun hasChannel(ch: Record): Boolean {
        val idx = channelData.indexOfKey(ch.packed)
        return idx >= 0
    }

    /**
     * This inverts readChannel, so −15.0 with value 0.5 and scale −40 stores (−15 + 40) / 0.5 =
     * 50. Results beyond the Int range are pinned to its ends before rounding, and Math.round
     * rounds halves up.
     */
    fun writeChannel(ch: Record, value: Double) {
        val index = ch.packed
        var rawDouble = (value - ch.scale) / ch.value
        // Clamp to Int range to avoid ambiguity
        rawDouble = when {
            rawDouble > Int.MAX_VALUE -> Int.MAX_VALUE.toDouble()
            rawDouble < Int.MIN_VALUE -> Int.MIN_VALUE.toDouble()
            else -> rawDouble
        }
        channelData.put(index, Math.round(rawDouble).toInt())
    }

    /**
     * The reading is clamped to the Int range before rounding, so a scaled value too large for an
     * Int yields Int.MAX_VALUE instead of a truncated Long.
     */
    val rpm: Int
        get() {
            val raw = readChannel(Known.ecu288_15_16_rpm)
            return when {
                raw > Int.MAX_VALUE -> Int.MAX_VALUE
                raw < Int.MIN_VALUE -> Int.MIN_VALUE
                else -> Math.round(raw).toInt()
            }
        }

    /**
     * Channels are tried in a fixed priority: rear wheel, the two ecu speeds, front wheel, then
     * speedometer. Each later one is read only while the result is still 0.0, so a genuine zero
     * from a higher channel still falls through to the next.
     */
    val wheelSpeed: Double
        get() {
            var spd = 0.0

            if (channelData.containsKey(Known.abs608_23_16_rearWheel.packed)) {
                spd = readChannel(Known.abs608_23_16_rearWheel)
            }

            if (spd == 0.0 && channelData.containsKey(Known.ecu256_3_12_speed.packed)) {
                spd = readChannel(Known.ecu256_3_12_speed)
            }

            if (spd == 0.0 && channelData.containsKey(Known.ecu512_7_8_speed.packed)) {
                spd = readChannel(Known.ecu512_7_8_speed)
            }

            if (spd == 0.0 && channelData.containsKey(Known.abs608_7_16_frontWheel.packed)) {
                spd = readChannel(Known.abs608_7_16_frontWheel)
            }

            if (spd == 0.0 && channelData.containsKey(Known.dash544_7_8_speedo.packed)) {
                spd = readChannel(Known.dash544_7_8_speedo)
            }

            return spd
        }



    val speedometer: Double
        get() {
            return readChannel(Known.dash544_7_8_speedo)
        }

    /**
     * Applies the speedometer Record's own convertUnits to the scaled reading; speedometer returns
     * the value before that conversion.
     */
    val speedometerDisplay: Double
        get() = Known.dash544_7_8_speedo.convertUnits(speedometer)



    /**
     * Any non-zero scaled value counts as turning, including negative values.
     */
    val isTurning: Boolean
        get() = readChannel(Known.vmp1424_15_1_turn) != 0.0

    val waterTemp: Double
        get() {
            return Known.ecu384_23_8_waterTemp.convertUnits(readChannel(Known.ecu384_23_8_waterTemp))
        }

    // Names DalriTecHandler calls for the members above.
    fun has(ch: Record): Boolean = hasChannel(ch)
    fun value(ch: Record): Double = readChannel(ch)
    fun set(ch: Record, value: Double) = writeChannel(ch, value)
    fun speed(): Double = speedometer
    fun rpm(): Int = rpm
    // The "speed" property above reads the battery channels (its max is kept in vmp1424_55_8_bat).
    fun battery(): Double = speed
    fun isIndicating(): Boolean = isTurning
    fun groundSpeed(): Double = wheelSpeed

    override fun describeContents(): Int {
        return 0
    }
    /**
     * The layout is a count, then key/value int pairs, then timestamp and sourceId; RecBikeFull
     * writes the same fields and then adds gear.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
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
    }

    companion object {
        @JvmField
        @Keep
        val CREATOR: Parcelable.Creator<RecBikeLite> = TypedParcelCreator(16) as Parcelable.Creator<RecBikeLite>
    }
}
