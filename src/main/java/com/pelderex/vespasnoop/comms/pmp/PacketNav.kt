package com.pelderex.vespasnoop.comms.pmp

import android.os.Parcel
import android.os.Parcelable
import app.evnotia.PacketNavCreator

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One navigation state, from the bike's display packets (DalriTecHandler) or from the phone's map
 * lookup (GpsLocationHandler): where it came from, the speed limit, the street or guidance text,
 * the speed camera/alert flag and the map element it was read from. The handlers fill it in place
 * and post copies.
 * The short JSON keys must stay in step with PacketNavJsonAdapter's options and toJson names.
 */
@JsonClass(generateAdapter = true)
data class PacketNav (
    @Json(name = "ds") @JvmField var source: Int = 0,
    @Json(name = "l") @JvmField var limit: Float = 0f,
    @Json(name = "st") @JvmField var text: String? = null,
    @Json(name = "c") @JvmField var alert: Boolean = false,
    @Json(name = "w") @JvmField var elementId: Long = 0
    ) : Parcelable {

    /** The street (or guidance text) for readers that show it as a title. */
    fun getStreet(): String? = text

    companion object {

        /* Used to regenerate object, Parcelable: reads in the order writeToParcel writes. */
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<PacketNav> = PacketNavCreator() as Parcelable.Creator<PacketNav>

        @JvmStatic
        fun copyOrNull(packetNav: PacketNav?): PacketNav? = packetNav?.copy()
    }

    /* Parcelable required methods */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in app.evnotia.PacketNavCreator: int, float, String, int, long.
     * Reordering either side corrupts every field after the change.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(source)
        dest.writeFloat(limit)
        dest.writeString(text)
        // The flag is stored as 1 or 0 and read back as != 0.
        dest.writeInt(if (alert) 1 else 0)
        dest.writeLong(elementId)
    }
}
