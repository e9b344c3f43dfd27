/*
 * A mutable record of four groups of values, each group led by a Boolean flag, plus a hash. The
 * groups are first and last ids for bike, gps and tpms records, three counts with timeMax, a
 * distance, and two averages. writeToParcel and CacheCreator move every property through a Parcel,
 * writing and reading in the same fixed order. computeCrc32 derives a checksum from the six id
 * bounds only.
 */
package com.pelderex.repos.entities

import android.os.Parcel
import android.os.Parcelable
import b0.c.a.o
import b0.c.a.r
import java.util.zip.CRC32

@r(generateAdapter = true)
data class RecTripCache(

  @o(name = "hash") var hash: Int = 0,

  // id range
  @o(name = "loadedIds") var loadedIds: Boolean = false,
  @o(name = "bike_id_first") var bike_id_first: Long = 0L,
  @o(name = "bike_id_last") var bike_id_last: Long = 0L,
  @o(name = "gps_id_first") var gps_id_first: Long = 0L,
  @o(name = "gps_id_last") var gps_id_last: Long = 0L,
  @o(name = "tpms_id_first") var tpms_id_first: Long = 0L,
  @o(name = "tpms_id_last") var tpms_id_last: Long = 0L,

  // measurements cnt
  @o(name = "loadedInfo") var loadedInfo: Boolean = false,
  @o(name = "bikeCnt") var bikeCnt: Int = 0,
  @o(name = "gpsCnt") var gpsCnt: Int = 0,
  @o(name = "tpmsCnt") var tpmsCnt: Int = 0,
  @o(name = "timeMax") var timeMax: Long = 0L,

  // distance
  @o(name = "loadedDist_v1") var loadedDist: Boolean = false,
  @o(name = "dist") var dist: Float = 0F,

  // stats
  @o(name = "loadedStats_v1") var loadedStats: Boolean = false,
  @o(name = "avgSpeed") var avgSpeed: Float = 0F,
  @o(name = "avgFuel") var avgFuel: Float = 0F

) : Parcelable {
  override fun describeContents() = 0
  /**
   * Parcel reads are positional, so this order must equal the argument order in createFromParcel.
   * Booleans travel as Int 1 or 0.
   */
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
    dest.writeFloat(dist)
    dest.writeInt(if (loadedStats) 1 else 0)
    dest.writeFloat(avgSpeed)
    dest.writeFloat(avgFuel)
  }

  /**
   * Feeds the Int literal 4 and then the six id bounds into CRC32, 4 + 6 × 8 = 52 bytes in all.
   * The hash, counts, flags, dist and the stats do not affect the result.
   */
  fun computeCrc32(): Int {
    val crc = CRC32()

    // each value is fed to the crc byte by byte, least significant byte first
    arrayOf(
      4,
      bike_id_first,
      bike_id_last,
      gps_id_first,
      gps_id_last,
      tpms_id_first,
      tpms_id_last
    ).forEach {
      // Only Byte, Int and Long are handled; any other element type, such as a Float added to the
      // array, throws AssertionError.
      when (it) {
        is Byte -> crc.update(it.toInt())
        is Int -> {
          crc.update(it and 0xFF)
          crc.update((it shr 8) and 0xFF)
          crc.update((it shr 16) and 0xFF)
          crc.update((it shr 24) and 0xFF)
        }
        is Long -> {
          // Masking with 0xFF keeps each byte in 0..255 despite the arithmetic shift. For example,
          // 0x0102 feeds 0x02, 0x01 and six 0x00 bytes, and -1 feeds eight 0xFF bytes.
          crc.update((it and 0xFF).toInt())
          crc.update(((it shr 8) and 0xFF).toInt())
          crc.update(((it shr 16) and 0xFF).toInt())
          crc.update(((it shr 24) and 0xFF).toInt())
          crc.update(((it shr 32) and 0xFF).toInt())
          crc.update(((it shr 40) and 0xFF).toInt())
          crc.update(((it shr 48) and 0xFF).toInt())
          crc.update(((it shr 56) and 0xFF).toInt())
        }
        else -> throw AssertionError("not handled in crc32")
      }

    }

    // CRC32.value lies in 0..2^32−1, and toInt keeps the low 32 bits, so 0xFFFFFFFF comes back as
    // -1.
    return crc.value.toInt() // truncate to 32-bits
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<RecTripCache> = CacheCreator()
  }

  private class CacheCreator : Parcelable.Creator<RecTripCache> {
    /**
     * Any nonzero Int read for a flag becomes true.
     */
    override fun createFromParcel(parcel: Parcel) = RecTripCache(
      hash = parcel.readInt(),
      loadedIds = parcel.readInt() != 0,
      bike_id_first = parcel.readLong(),
      bike_id_last = parcel.readLong(),
      gps_id_first = parcel.readLong(),
      gps_id_last = parcel.readLong(),
      tpms_id_first = parcel.readLong(),
      tpms_id_last = parcel.readLong(),
      loadedInfo = parcel.readInt() != 0,
      bikeCnt = parcel.readInt(),
      gpsCnt = parcel.readInt(),
      tpmsCnt = parcel.readInt(),
      timeMax = parcel.readLong(),
      loadedDist = parcel.readInt() != 0,
      dist = parcel.readFloat(),
      loadedStats = parcel.readInt() != 0,
      avgSpeed = parcel.readFloat(),
      avgFuel = parcel.readFloat()
    )

    override fun newArray(size: Int): Array<RecTripCache?> = arrayOfNulls(size)
  }
}
