/*
 * Extends GeoPoint with satellite count and heading for one GPS fix. duplicate and snapshot build
 * a new instance from the current field values, and writeToParcel writes the parent's fields
 * followed by the two added ones.
 */
package com.pelderex.vespasnoop.repos.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.parcelable.TypedParcelCreator

class RecGpsFull(
    id: Long,
    latitude: Double,
    longitude: Double,
    accuracy: Float,
    altitude: Float,
    satelliteCount: Int,
    heading: Short
) : GeoPoint(id, latitude, longitude, accuracy, altitude), Parcelable {


    @JvmField var satelliteCount: Int = satelliteCount
    @JvmField var heading: Short = heading

    constructor() : this(0L, 0.0, 0.0, 0f, 0f, 0, 0)

    /**
     * Every field is a primitive, so the copy shares no state with this instance, and later
     * changes to either one do not affect the other.
     */
    fun duplicate(): RecGpsFull = RecGpsFull(
        id, latitude, longitude, accuracy, altitude, satelliteCount, heading
    )

    /** The copy published with the session maxima (AppFlags.gpsPackets). */
    fun snapshot(): RecGpsFull = duplicate()

    /**
     * Order is id, latitude, longitude, accuracy, altitude, satelliteCount, then heading widened
     * to an int; the reading side has to follow the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeFloat(accuracy)
        dest.writeFloat(altitude)
        dest.writeInt(satelliteCount)
        dest.writeInt(heading.toInt())  // Short → Int for parcel
    }

    companion object {
        @Keep
        @JvmField
        val CREATOR: Parcelable.Creator<RecGpsFull> = TypedParcelCreator(17) as Parcelable.Creator<RecGpsFull>
    }
}
