package com.pelderex.vespasnoop.comms.pmp

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The short JSON keys must stay in step with PacketNavJsonAdapter's options and toJson names.
 */
@JsonClass(generateAdapter = true)
data class PacketNav (
    @Json(name = "ds") val data_source: Int = 0,
    @Json(name = "l") val limit: Int = 0,
    @Json(name = "st") val street: String? = null,
    @Json(name = "c") val speedCamera: Boolean = false,
    @Json(name = "w") val wayId: Long = 0
    ) : Parcelable {
    companion object {

        /* Used to regenerate object, Parcelable */
        @JvmField
        val CREATOR: Parcelable.Creator<PacketNav>
                = object : Parcelable.Creator<PacketNav> {

            override fun createFromParcel(parcel: Parcel): PacketNav {
                return PacketNav(
                    data_source = parcel.readInt(),
                    limit = parcel.readInt(),
                    street = parcel.readString(),
                    speedCamera = parcel.readInt() != 0,
                    wayId = parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<PacketNav?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun copyOrNull(packetNav: PacketNav?): PacketNav? {
            if (packetNav == null) return null
            // Returns null for null input. Otherwise it returns a new instance with every field
            // unchanged, equal to the argument.
            return packetNav.copy(
                data_source = packetNav.data_source,
                limit = packetNav.limit,
                street = packetNav.street,
                speedCamera = packetNav.speedCamera,
                wayId = packetNav.wayId
            )
        }
    }

    /* Parcelable required methods */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel: int, int, String, int, long.
     * Reordering either side corrupts every field after the change.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(data_source)
        dest.writeInt(limit)
        dest.writeString(street)
        // Parcel has no boolean write here, so the flag is stored as 1 or 0 and read back as != 0.
        dest.writeInt(if (speedCamera) 1 else 0)
        dest.writeLong(wayId)
    }
}
