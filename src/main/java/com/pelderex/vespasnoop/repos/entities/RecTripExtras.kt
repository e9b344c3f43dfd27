/*
 * Holds a trip's optional title, a sample flag and a mac string. Moshi reads them from JSON
 * through the @Json keys, and Parcel carries them in the order title, flag, mac. writeToParcel and
 * CREATOR must keep that order, and null strings come back as null.
 */
package com.pelderex.vespasnoop.repos.entities

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RecTripExtras(
   @Json(name = "title") @JvmField var title: String? = null,
   @Json(name = "sample") @JvmField val sample: Boolean = false,
   @Json(name = "mac")    @JvmField var mac: String? = null
) : Parcelable {
   override fun describeContents() = 0

   companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<RecTripExtras> = object : Parcelable.Creator<RecTripExtras> {
         override fun createFromParcel(source: Parcel): RecTripExtras = RecTripExtras(
            source.readString(),
            source.readInt() != 0,
            source.readString()
         )

         override fun newArray(size: Int): Array<RecTripExtras?> = arrayOfNulls(size)
      }
   }

   override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(title)
      dest.writeInt(if (sample) 1 else 0)
      dest.writeString(mac)
   }
}
