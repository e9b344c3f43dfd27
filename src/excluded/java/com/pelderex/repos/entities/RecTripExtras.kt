/*
 * Carries a single nullable title, stored under the JSON key "title" and passed through a Parcel
 * as one string, so a null title stays null.
 */
package com.pelderex.repos.entities

import android.os.Parcel
import android.os.Parcelable
import b0.c.a.o
import b0.c.a.r

@r(generateAdapter = true)
data class RecTripExtras(@o(name = "title") var title: String? = null) :
  Parcelable {

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(title)
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<RecTripExtras> = ExtrasCreator()

  }

  private class ExtrasCreator : Parcelable.Creator<RecTripExtras> {
    /**
     * Reads the one string that writeToParcel writes. A property added later must be written and
     * read at the same position.
     */
    override fun createFromParcel(parcel: Parcel) = RecTripExtras(
      title = parcel.readString()
    )

    override fun newArray(size: Int): Array<RecTripExtras?> = arrayOfNulls(size)

  }

}
