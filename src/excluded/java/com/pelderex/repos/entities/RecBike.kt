/*
 * Holds one timed trip record made of a data source, id, trip id, timestamp and a sparse map of
 * raw integer field values, and passes it between components as a Parcelable. setValue encodes a
 * float into a field's raw integer using the field's offset and scale. getValue decodes it back,
 * and each named property reads one BikeFields entry through getValue. writeToParcel and CREATOR
 * must keep the same field order, so a change to one needs the same change to the other.
 */
package com.pelderex.repos.entities

import android.os.Parcel
import android.os.Parcelable
import android.util.SparseIntArray

import androidx.annotation.Keep

import app.core.data.fields.BikeFields
import app.core.data.records.TimedRecord
import app.core.data.schema.FieldDef

import kotlin.math.roundToInt

data class RecBike(
    var dataSource: Int = 0,                                  // Source of data
    var id: Long = 0,
    var tripId: Long = 0,
    var time: Long = 0,
    var vals: SparseIntArray? = SparseIntArray()
) :  TimedRecord, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel( parcel: Parcel, flags: Int ) {
        parcel.writeInt( this.dataSource )
        parcel.writeLong( this.id )
        parcel.writeLong( this.tripId )
        parcel.writeLong( this.time )

        // A null map is written as a size of -1, which createFromParcel reads back as null; an
        // empty map writes 0 and comes back as an empty map.
        if( this.vals == null ) {
            parcel.writeInt( -1 )
        } else {
            parcel.writeInt( this.vals!!.size() )

            // Each entry is written as its key followed by its value, in the map's ascending key
            // order.
            for( inx in 0 until this.vals!!.size() ) {
                val key = this.vals!!.keyAt( inx )
                parcel.writeInt( key )
                parcel.writeInt( this.vals!!.valueAt( inx ) )
            }
        }
    }

    override fun recordTime(): Long {
        return time
    }

    override fun toString(): String {
        return "RecBike(data_source=$dataSource, id=$id, trip_id=$tripId, time=$time, vals=$vals)"
    }

    companion object {
        @JvmField
        @Keep
        val CREATOR: Parcelable.Creator<RecBike> = object : Parcelable.Creator<RecBike> {
            override fun createFromParcel( source: Parcel ): RecBike? {
                // Read the parcel in the order it was written
                val dataSource = source.readInt()
                val id = source.readLong()
                val tripId = source.readLong()
                val time = source.readLong()

                // Read in the embedded sparsearray if it exists
                val vals_size = source.readInt()
                val vals: SparseIntArray?
                if( vals_size != -1 ) {
                    vals = SparseIntArray( vals_size )

                    for( inx in 0 until vals_size ) {
                        val key = source.readInt()
                        val value = source.readInt()
                        vals.put( key, value )
                    }
                } else {
                    vals = null
                }

                return RecBike( dataSource, id, tripId, time, vals )
            }
            override fun newArray( size: Int ): Array<RecBike?> {
                return arrayOfNulls( size )
            }
        }

        /**
         * Returns a shallow data-class copy, so the copy and the original share the same vals map
         * instance; a null argument gives null.
         */
        fun copyOrNull(other: RecBike?): RecBike? {
            return other?.copy()
        }
    }

    val speed: Float
        get() = getValue( BikeFields.SPEED, 0f )

    val velocity: Float
        get() = getValue( BikeFields.VELOCITY, 0f )

    val reading: Float
        get() = getValue( BikeFields.READING, 0f )

    val temperature: Float
        get() = getValue( BikeFields.TEMPERATURE, 0f )

    val power: Float
        get() = getValue( BikeFields.POWER, 0f )

    /**
     * True only when the FLAG key is present and its decoded value is non-zero.
     */
    val isFlagSet: Boolean
        get() = getValue( BikeFields.FLAG, 0f ) != 0f

    // Stores the value scaled and offset to the field's raw integer form
    fun setValue( field: FieldDef, valFrom: Float ) {
        // With an offset of 10 and a scale of 0.5, an input of 20.3 becomes (20.3 - 10) / 0.5 =
        // 20.6, which rounds to 21; vals must be non-null here.
        this.vals!!.put( field.key, ( ( valFrom - field.offset ) / field.scale ).roundToInt() )
    }

    fun getValue( field: FieldDef, defVal: Float ): Float {
        // A missing key gives a negative index, so the caller's default is returned instead of a
        // decoded value.
        val inx = this.vals!!.indexOfKey( field.key )

        if( inx < 0 ) {
            return defVal
        }

        return field.decode( this.vals!!.valueAt( inx ) )
    }
}
