/*
 * Holds an int id and three strings that are read from JSON and sent through a Parcel.
 * writeToParcel writes id, packageName, extraTitle and extraText in that order. CREATOR must read
 * them back in the same order, because a Parcel keeps no field names.
 */
package com.pelderex.vespasnoop.tools

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.util.NotiFilterCreator

@JsonClass(generateAdapter = true)
data class NotiFilter(
    @Json(name = "id") @JvmField val id: Int = 0,
    @Json(name = "packageName") @JvmField var packageName: String = "",
    @Json(name = "extraTitle") @JvmField var extraTitle: String = "",
    @Json(name = "extraText") @JvmField var extraText: String = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest!!.writeInt(this.id)
        dest.writeString(this.packageName)
        dest.writeString(this.extraTitle)
        dest.writeString(this.extraText)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotiFilter> = NotiFilterCreator()
    }
}
