/*
 * Stores a trip's summary: ids of the first and last bike, GPS and TPMS samples, sample counts,
 * end time, distance, a GPS min/max list, averages, and a loaded flag for each group. Moshi maps
 * it to JSON through the @Json key names, and Parcel carries it through writeToParcel and CREATOR
 * in a fixed field order. checksum hashes only the six sample ids plus a fixed leading value.
 */
package com.pelderex.vespasnoop.repos.entities

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.zip.CRC32

@JsonClass(generateAdapter = true)
class RecTripCache(
   @Json(name = "hash")         @JvmField var hash: Int = 0,
   @Json(name = "loadedIds")    @JvmField var loadedIds: Boolean = false,
   @Json(name = "bike_id_first")@JvmField var bike_id_first: Long = 0,
   @Json(name = "bike_id_last") @JvmField var bike_id_last: Long = 0,
   @Json(name = "gps_id_first") @JvmField var gps_id_first: Long = 0,
   @Json(name = "gps_id_last")  @JvmField var gps_id_last: Long = 0,
   @Json(name = "tpms_id_first")@JvmField var tpms_id_first: Long = 0,
   @Json(name = "tpms_id_last") @JvmField var tpms_id_last: Long = 0,
   @Json(name = "loadedInfo")   @JvmField var loadedInfo: Boolean = false,
   @Json(name = "bikeCnt")      @JvmField var bikeCnt: Int = 0,
   @Json(name = "gpsCnt")       @JvmField var gpsCnt: Int = 0,
   @Json(name = "tpmsCnt")      @JvmField var tpmsCnt: Int = 0,
   @Json(name = "timeMax")      @JvmField var timeMax: Long = 0,
   @Json(name = "loadedDist_v1")@JvmField var loadedDist: Boolean = false,
   @Json(name = "dist")         @JvmField var dist: Double = 0.0,
   @Json(name = "gpsMinMax")    @JvmField var gpsMinMax: List<Double>? = null,
   @Json(name = "loadedStats_v1") @JvmField var loadedStats: Boolean = false,
   @Json(name = "avgSpeed")     @JvmField var avgSpeed: Double = 0.0,
   @Json(name = "avgFuel")      @JvmField var avgFuel: Double = 0.0
) : Parcelable {

   /** CRC32 over the sample ids, each value fed in little-endian byte order. */
   fun checksum(): Int {
      // Kotlin boxes 34 as an Int and the ids as Long, so the checksum covers 4 + 6 × 8 = 52
      // bytes; no value here takes the Byte branch.
      val values = arrayOf<Any>(
         34, bike_id_first, bike_id_last,
         gps_id_first, gps_id_last, tpms_id_first, tpms_id_last
      )
      val crc = CRC32()
      for (value in values) {
         when (value) {
            is Byte -> crc.update(value.toInt())
            is Int -> {
               // Lowest byte first: an Int of 0x01020304 feeds 04, 03, 02, 01.
               for (shift in 0 until 32 step 8) {
                  crc.update(value shr shift and 0xff)
               }
            }
            is Long -> {
               for (shift in 0 until 64 step 8) {
                  crc.update((value shr shift and 0xffL).toInt())
               }
            }
            else -> throw AssertionError("not handled in crc32")
         }
      }
      // CRC32.value holds 32 bits in a Long; toInt keeps those bits, so results at or above 2^31
      // come back negative.
      return crc.value.toInt()
   }

   override fun describeContents() = 0

   companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<RecTripCache> = object : Parcelable.Creator<RecTripCache> {
         // Must read in the same order writeToParcel writes, with one readInt per Boolean.
         override fun createFromParcel(source: Parcel): RecTripCache = RecTripCache(
            source.readInt(),
            source.readInt() != 0,
            source.readLong(),
            source.readLong(),
            source.readLong(),
            source.readLong(),
            source.readLong(),
            source.readLong(),
            source.readInt() != 0,
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readLong(),
            source.readInt() != 0,
            source.readDouble(),
            if (source.readInt() == 0) null else List(source.readInt()) { source.readDouble() },
            source.readInt() != 0,
            source.readDouble(),
            source.readDouble()
         )

         override fun newArray(size: Int): Array<RecTripCache?> = arrayOfNulls(size)
      }
   }

   override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeInt(hash)
      dest.writeInt(if (loadedIds) 1 else 0)
      dest.writeLong(bike_id_first)
      dest.writeLong(bike_id_last)
      dest.writeLong(gps_id_first)
      dest.writeLong(gps_id_last)
      dest.writeLong(tpms_id_first)
      dest.writeLong(tpms_id_last)
      dest.writeInt(if (loadedInfo) 1 else 0)
      dest.writeInt(bikeCnt)
      dest.writeInt(gpsCnt)
      dest.writeInt(tpmsCnt)
      dest.writeLong(timeMax)
      dest.writeInt(if (loadedDist) 1 else 0)
      dest.writeDouble(dist)
      // gpsMinMax goes out as a presence flag, then, when present, its size and each value.
      // createFromParcel reads the flag, then the size, then that many doubles, so an empty list
      // and null stay distinct.
      if (gpsMinMax == null) {
         dest.writeInt(0)
      } else {
         val minMax = gpsMinMax!!
         dest.writeInt(1)
         dest.writeInt(minMax.size)
         minMax.forEach { dest.writeDouble(it) }
      }
      dest.writeInt(if (loadedStats) 1 else 0)
      dest.writeDouble(avgSpeed)
      dest.writeDouble(avgFuel)
   }
}
