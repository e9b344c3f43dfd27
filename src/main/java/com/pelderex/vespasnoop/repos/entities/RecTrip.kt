/*
 * Holds one recorded trip: its id, start timestamp, summary (RecTripCache) with its JSON text,
 * extras, and the first and last bike, GPS and TPMS samples. The format methods and toString read
 * only the summary, the timestamp and AppSettings, so speed, fuel, duration and distance read
 * values of 0 until the summary is filled in. isSameAs compares two trips through those samples
 * and needs hasCache set on both. Parcel carries the whole object, and writeToParcel and CREATOR
 * must keep one field order.
 */
package com.pelderex.vespasnoop.repos.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.util.AppSettings
import app.util.DurationFormat
import java.util.Date

/** A recorded trip with its cached summary, extras and first/last samples. */
class RecTrip @JvmOverloads constructor(
   @JvmField val tripId: Short = 0,
   @JvmField var timestamp: Long = 0,                      // time
   @JvmField var cacheJson: String? = "",
   @JvmField var extrasJson: String? = "",
   @JvmField var cache: RecTripCache = RecTripCache(),
   @JvmField var extras: RecTripExtras = RecTripExtras(),
   @JvmField var hasCache: Boolean = false,
   @JvmField var bikeFirst: RecBikeFull? = null,
   @JvmField var bikeLast: RecBikeFull? = null,
   @JvmField var gpsFirst: GeoPoint? = null,
   @JvmField var gpsLast: GeoPoint? = null,
   @JvmField var tpmsFirst: RecTpms? = null,
   @JvmField var tpmsLast: RecTpms? = null
) : Parcelable {

   /** Clears the cached summary and its stored JSON. */
   fun reset() {
      // Only the summary and its JSON are cleared; hasCache, extras and the first/last samples
      // keep their values.
      cache = RecTripCache()
      cacheJson = ""
   }

   /**
    * Rounds the cached average fuel figure to a whole number and appends the unit; with miles on,
    * 30.0 km/l becomes 70.56, shown as "71mpg".
    */
   fun formatFuel(): String {
      val unitStr = if (!AppSettings.useMiles) "km/l" else "mpg"
      var fuel = cache.avgFuel
      if (AppSettings.useMiles) {
         fuel *= 2.3521458
      }
      // clamped to the Int range, NaN gives 0
      val rounded = if (fuel > Int.MAX_VALUE) Int.MAX_VALUE else if (fuel < Int.MIN_VALUE) Int.MIN_VALUE else Math.round(fuel).toInt()
      return "%d$unitStr".format(rounded)
   }

   /**
    * Same rounding as formatFuel, applied to the cached average speed; with miles on, 100.0 kph
    * becomes 62.137, shown as "62mph".
    */
   fun formatSpeed(): String {
      val fmt = if (!AppSettings.useMiles) "kph" else "mph"
      var speed = cache.avgSpeed
      if (AppSettings.useMiles) {
         speed *= 0.6213711922
      }
      // clamped to the Int range, NaN gives 0
      val rounded = if (speed > Int.MAX_VALUE) Int.MAX_VALUE else if (speed < Int.MIN_VALUE) Int.MIN_VALUE else Math.round(speed).toInt()
      return "%d$fmt".format(rounded)
   }

   /**
    * Zero, negative and Long.MAX_VALUE values of timeMax all come back as 0, so callers see one
    * value for an unset end time.
    */
   fun getMaxTime(): Long {
      val tm = cache.timeMax
      return if (tm <= 0 || tm == Long.MAX_VALUE) 0 else tm
   }

   /** Whether both trips have the same first/last bike, gps and tpms samples. */
   fun isSameAs(trip: RecTrip): Boolean {
      // Both trips need their cache loaded. Each sample id must be set in both caches or in neither,
      // and where it is set the two samples must match.
      if (!hasCache || !trip.hasCache) throw AssertionError("can't compare without cache")
      // Precondition: wherever this trip's cache has a nonzero id, both trips must hold that
      // sample, as it is dereferenced with !!. The cache ids are only tested for zero, while the
      // samples are matched by bike timestamp, GPS id and TPMS time.
      return ((cache.bike_id_first == 0L) == (trip.cache.bike_id_first == 0L) && (cache.bike_id_first == 0L || bikeFirst!!.timestamp == trip.bikeFirst!!.timestamp)) &&
            ((cache.bike_id_last == 0L) == (trip.cache.bike_id_last == 0L) && (cache.bike_id_last == 0L || bikeLast!!.timestamp == trip.bikeLast!!.timestamp)) &&
            ((cache.gps_id_first == 0L) == (trip.cache.gps_id_first == 0L) && (cache.gps_id_first == 0L || gpsFirst!!.id == trip.gpsFirst!!.id)) &&
            ((cache.gps_id_last == 0L) == (trip.cache.gps_id_last == 0L) && (cache.gps_id_last == 0L || gpsLast!!.id == trip.gpsLast!!.id)) &&
            ((cache.tpms_id_first == 0L) == (trip.cache.tpms_id_first == 0L) && (cache.tpms_id_first == 0L || tpmsFirst!!.time == trip.tpmsFirst!!.time)) &&
            ((cache.tpms_id_last == 0L) == (trip.cache.tpms_id_last == 0L) && (cache.tpms_id_last == 0L || tpmsLast!!.time == trip.tpmsLast!!.time))
   }

   /**
    * Date(timestamp) reads timestamp as milliseconds since the epoch; the pattern comes from
    * DurationFormat.dateFormat.
    */
   fun formatDate(): String {
      return DurationFormat.dateFormat.get().format(Date(timestamp))
   }

   /** The start time as the trip summary (JoinTripLambda) names it: the same text as formatDate. */
   fun formatStartTime(): String = formatDate()

   override fun toString(): String {
      val ld = formatDate()
      val duration = getMaxTime().let { max ->
         when {
            max == 0L -> 0L
            // Duration is timeMax minus the start, e.g. start 1000 and timeMax 61000 give 60000;
            // an unset end or a start of 0, below 0 or Long.MAX_VALUE gives 0.
            timestamp > 0 && timestamp != Long.MAX_VALUE -> max - timestamp
            else -> 0L
         }
      }
      val tm: String = DurationFormat.format(0, duration, false)
      return "$ld  $tm  ${AppSettings.formatDistance(cache.dist)}"
   }

   override fun describeContents() = 0

   companion object {
      @Keep
      @JvmField
      val CREATOR: Parcelable.Creator<RecTrip> = object : Parcelable.Creator<RecTrip> {
         // Reads in the order writeToParcel writes, with Kotlin evaluating arguments left to
         // right; a null JSON string comes back as "", and a null cache or extras as a fresh
         // default.
         override fun createFromParcel(source: Parcel): RecTrip = RecTrip(
            source.readInt().toShort(),
            source.readLong(),
            source.readString() ?: "",
            source.readString() ?: "",
            source.readParcelable<RecTripCache>(RecTripCache::class.java.classLoader) ?: RecTripCache(),
            source.readParcelable<RecTripExtras>(RecTripExtras::class.java.classLoader) ?: RecTripExtras(),
            source.readInt() != 0,
            source.readParcelable<RecBikeFull>(RecBikeFull::class.java.classLoader),
            source.readParcelable<RecBikeFull>(RecBikeFull::class.java.classLoader),
            source.readParcelable<GeoPoint>(GeoPoint::class.java.classLoader),
            source.readParcelable<GeoPoint>(GeoPoint::class.java.classLoader),
            source.readParcelable<RecTpms>(RecTpms::class.java.classLoader),
            source.readParcelable<RecTpms>(RecTpms::class.java.classLoader)
         )

         override fun newArray(size: Int): Array<RecTrip?> = arrayOfNulls(size)
      }
   }

   override fun writeToParcel(dest: Parcel, flags: Int) {
      // tripId is written as an Int and narrowed back to Short on read.
      dest.writeInt(tripId.toInt())
      dest.writeLong(timestamp)
      dest.writeString(cacheJson)
      dest.writeString(extrasJson)
      dest.writeParcelable(cache, flags)
      dest.writeParcelable(extras, flags)
      dest.writeInt(if (hasCache) 1 else 0)
      dest.writeParcelable(bikeFirst, flags)
      dest.writeParcelable(bikeLast, flags)
      dest.writeParcelable(gpsFirst, flags)
      dest.writeParcelable(gpsLast, flags)
      dest.writeParcelable(tpmsFirst, flags)
      dest.writeParcelable(tpmsLast, flags)
   }
}
