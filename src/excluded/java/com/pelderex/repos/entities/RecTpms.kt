/*
 * Holds one timed per-wheel reading of pressure, temperature, battery and alarm for a trip, and
 * passes it as a Parcelable. writeToParcel writes each field in a fixed order, and CREATOR reads
 * them back in exactly that order, so the two must change together.
 */
package com.pelderex.repos.entities

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.core.data.records.TimedRecord

data class RecTpms(
    var id: Long = 0,
    var tripId: Long = 0,
    var time: Long = 0,
    var wheel: Int = 0,
    var pressure: Float = 0f,
    var temp: Float = 0f,
    var battery: Int = 0,
    var alarm: Int = 0,
    var dataSource: Int = 0
) :  TimedRecord, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel( parcel: Parcel, flags: Int ) {
        parcel.writeLong( this.id )
        parcel.writeLong( this.tripId )
        parcel.writeLong( this.time )
        parcel.writeInt( this.wheel )
        parcel.writeFloat( this.pressure )
        parcel.writeFloat( this.temp )
        parcel.writeInt( this.battery )
        parcel.writeInt( this.alarm )
        parcel.writeInt( this.dataSource )
    }

    override fun recordTime(): Long {
        return time
    }

    companion object {
        @JvmField
        @Keep
        val CREATOR: Parcelable.Creator<RecTpms> = object : Parcelable.Creator<RecTpms> {
            override fun createFromParcel( source: Parcel ): RecTpms? {
                // Kotlin evaluates named arguments in the order they are written, so this list
                // must follow writeToParcel's order, not the constructor's.
                return RecTpms(
                    id = source.readLong(),
                    tripId = source.readLong(),
                    time = source.readLong(),
                    wheel = source.readInt(),
                    pressure = source.readFloat(),
                    temp = source.readFloat(),
                    battery = source.readInt(),
                    alarm = source.readInt(),
                    dataSource = source.readInt()
                )
            }

            override fun newArray( size: Int ): Array<RecTpms?> {
                return arrayOfNulls( size )
            }
        }
    }

    override fun toString(): String {
        // Pressure as PSI, temperature in C
        return String.format( "%d: %.1fPSI %.1fC %%%d", wheel, (pressure * 0.14503774f), temp, battery )
    }
}
