/*
 * Converts RecTripCache to and from JSON for Moshi. fromJson reads keys in any order, skips
 * unknown ones, and rejects null for every property but gpsMinMax. It records in a bit mask which
 * properties appeared and, when any is absent, builds the object through the constructor variant
 * that fills absent ones from RecTripCache's declared defaults. toJson always writes all 19 keys.
 * The strings in options, the when branches in fromJson and the bit numbers must stay aligned with
 * each other and with the @Json names.
 */
package com.pelderex.vespasnoop.repos.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RecTripCacheJsonAdapter(moshi: Moshi) : JsonAdapter<RecTripCache>() {
   /**
    * selectName returns the index of the matched string here, so position 0 is "hash" and position
    * 18 is "avgFuel"; reordering this list without reordering the when branches would assign
    * values to the wrong properties.
    */
   val options: JsonReader.Options = JsonReader.Options.of(
      "hash",
      "loadedIds",
      "bike_id_first",
      "bike_id_last",
      "gps_id_first",
      "gps_id_last",
      "tpms_id_first",
      "tpms_id_last",
      "loadedInfo",
      "bikeCnt",
      "gpsCnt",
      "tpmsCnt",
      "timeMax",
      "loadedDist_v1",
      "dist",
      "gpsMinMax",
      "loadedStats_v1",
      "avgSpeed",
      "avgFuel"
   )

   /**
    * One adapter per value type serves every property of that type; the last argument is the field
    * name Moshi uses in its error messages.
    */
   val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "hash")
   val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "loadedIds")
   val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(), "bike_id_first")
   val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java, emptySet(), "dist")
   /**
    * The element type is the boxed Double because List elements are objects.
    */
   val doubleListAdapter: JsonAdapter<List<Double>> = moshi.adapter<List<Double>>(Types.newParameterizedType(List::class.java, Double::class.javaObjectType), emptySet(), "gpsMinMax")

   // synthetic defaults constructor, looked up on first use
   @Volatile
   var constructorRef: Constructor<RecTripCache>? = null

   override fun fromJson(reader: JsonReader): RecTripCache {
      // These starting values match RecTripCache's declared defaults, though a property that never
      // appears takes its default through the mask path below rather than from these locals.
      var hash = 0
      var loadedIds = false
      var bike_id_first = 0L
      var bike_id_last = 0L
      var gps_id_first = 0L
      var gps_id_last = 0L
      var tpms_id_first = 0L
      var tpms_id_last = 0L
      var loadedInfo = false
      var bikeCnt = 0
      var gpsCnt = 0
      var tpmsCnt = 0
      var timeMax = 0L
      var loadedDist = false
      var dist = 0.0
      var gpsMinMax: List<Double>? = null
      var loadedStats = false
      var avgSpeed = 0.0
      var avgFuel = 0.0
      // a cleared bit marks a property read from the json
      var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
         when (reader.selectName(options)) {
            -1 -> {
               // A key not in options makes selectName return -1; its name and value are both
               // skipped so the loop moves on to the next key.
               reader.skipName()
               reader.skipValue()
            }

            0 -> {
               // An explicit JSON null throws through Util.unexpectedNull, naming the property and
               // its key; the same holds for every branch except gpsMinMax.
               hash = intAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("hash", "hash", reader)
               // Property n clears bit n, e.g. dist at index 14 clears 1 shl 14.
               mask0 = mask0 and (1 shl 0).inv()
            }

            1 -> {
               loadedIds = booleanAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("loadedIds", "loadedIds", reader)
               mask0 = mask0 and (1 shl 1).inv()
            }

            2 -> {
               bike_id_first = longAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("bike_id_first", "bike_id_first", reader)
               mask0 = mask0 and (1 shl 2).inv()
            }

            3 -> {
               bike_id_last = longAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("bike_id_last", "bike_id_last", reader)
               mask0 = mask0 and (1 shl 3).inv()
            }

            4 -> {
               gps_id_first = longAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("gps_id_first", "gps_id_first", reader)
               mask0 = mask0 and (1 shl 4).inv()
            }

            5 -> {
               gps_id_last = longAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("gps_id_last", "gps_id_last", reader)
               mask0 = mask0 and (1 shl 5).inv()
            }

            6 -> {
               tpms_id_first = longAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("tpms_id_first", "tpms_id_first", reader)
               mask0 = mask0 and (1 shl 6).inv()
            }

            7 -> {
               tpms_id_last = longAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("tpms_id_last", "tpms_id_last", reader)
               mask0 = mask0 and (1 shl 7).inv()
            }

            8 -> {
               loadedInfo = booleanAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("loadedInfo", "loadedInfo", reader)
               mask0 = mask0 and (1 shl 8).inv()
            }

            9 -> {
               bikeCnt = intAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("bikeCnt", "bikeCnt", reader)
               mask0 = mask0 and (1 shl 9).inv()
            }

            10 -> {
               gpsCnt = intAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("gpsCnt", "gpsCnt", reader)
               mask0 = mask0 and (1 shl 10).inv()
            }

            11 -> {
               tpmsCnt = intAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("tpmsCnt", "tpmsCnt", reader)
               mask0 = mask0 and (1 shl 11).inv()
            }

            12 -> {
               timeMax = longAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("timeMax", "timeMax", reader)
               mask0 = mask0 and (1 shl 12).inv()
            }

            13 -> {
               loadedDist = booleanAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("loadedDist", "loadedDist_v1", reader)
               mask0 = mask0 and (1 shl 13).inv()
            }

            14 -> {
               dist = doubleAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("dist", "dist", reader)
               mask0 = mask0 and (1 shl 14).inv()
            }

            15 -> {
               // gpsMinMax accepts a JSON null and still clears its bit, so an explicit null and a
               // missing key both give null.
               gpsMinMax = doubleListAdapter.fromJson(reader)
               mask0 = mask0 and (1 shl 15).inv()
            }

            16 -> {
               loadedStats = booleanAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("loadedStats", "loadedStats_v1", reader)
               mask0 = mask0 and (1 shl 16).inv()
            }

            17 -> {
               avgSpeed = doubleAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("avgSpeed", "avgSpeed", reader)
               mask0 = mask0 and (1 shl 17).inv()
            }

            18 -> {
               avgFuel = doubleAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("avgFuel", "avgFuel", reader)
               mask0 = mask0 and (1 shl 18).inv()
            }
         }
      }
      reader.endObject()
      // -1 with bits 0 to 18 cleared is -524288 (−2^19), so equality means all 19 keys were read
      // and the plain constructor can be used.
      if (mask0 == -524288) {
         // every property was present
         return RecTripCache(
            hash, loadedIds, bike_id_first, bike_id_last,
            gps_id_first, gps_id_last, tpms_id_first, tpms_id_last,
            loadedInfo, bikeCnt, gpsCnt, tpmsCnt,
            timeMax, loadedDist, dist, gpsMinMax,
            loadedStats, avgSpeed, avgFuel
         )
      } else {
         // The constructor is looked up once and stored; two threads on first use may both look it
         // up and store the same constructor. Its parameters are the 19 properties, then an Int
         // mask and the marker type, and they must match RecTripCache's constructor exactly or
         // getDeclaredConstructor throws NoSuchMethodException.
         val localConstructor: Constructor<RecTripCache> = this.constructorRef
            ?: RecTripCache::class.java.getDeclaredConstructor(
               Int::class.javaPrimitiveType,
               Boolean::class.javaPrimitiveType,
               Long::class.javaPrimitiveType,
               Long::class.javaPrimitiveType,
               Long::class.javaPrimitiveType,
               Long::class.javaPrimitiveType,
               Long::class.javaPrimitiveType,
               Long::class.javaPrimitiveType,
               Boolean::class.javaPrimitiveType,
               Int::class.javaPrimitiveType,
               Int::class.javaPrimitiveType,
               Int::class.javaPrimitiveType,
               Long::class.javaPrimitiveType,
               Boolean::class.javaPrimitiveType,
               Double::class.javaPrimitiveType,
               List::class.java,
               Boolean::class.javaPrimitiveType,
               Double::class.javaPrimitiveType,
               Double::class.javaPrimitiveType,
               Int::class.javaPrimitiveType,
               Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
         // Passes the 19 values, mask0 and null for the marker; each set mask bit makes that
         // parameter take its declared default. For example, JSON holding only hash and dist
         // clears bits 0 and 14, and the other 17 take defaults.
         return localConstructor.newInstance(
            hash, loadedIds, bike_id_first, bike_id_last,
            gps_id_first, gps_id_last, tpms_id_first, tpms_id_last,
            loadedInfo, bikeCnt, gpsCnt, tpmsCnt,
            timeMax, loadedDist, dist, gpsMinMax,
            loadedStats, avgSpeed, avgFuel,
            mask0, null
         )
      }
   }

   override fun toJson(writer: JsonWriter, value_: RecTripCache?) {
      // Writing a null RecTripCache needs nullSafe(); here it throws before any output.
      val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      // Keys go out in a fixed order using the same strings as options, including the _v1 names,
      // so fromJson reads back everything toJson writes.
      writer.beginObject()
      writer.name("hash")
      intAdapter.toJson(writer, value.hash)
      writer.name("loadedIds")
      booleanAdapter.toJson(writer, value.loadedIds)
      writer.name("bike_id_first")
      longAdapter.toJson(writer, value.bike_id_first)
      writer.name("bike_id_last")
      longAdapter.toJson(writer, value.bike_id_last)
      writer.name("gps_id_first")
      longAdapter.toJson(writer, value.gps_id_first)
      writer.name("gps_id_last")
      longAdapter.toJson(writer, value.gps_id_last)
      writer.name("tpms_id_first")
      longAdapter.toJson(writer, value.tpms_id_first)
      writer.name("tpms_id_last")
      longAdapter.toJson(writer, value.tpms_id_last)
      writer.name("loadedInfo")
      booleanAdapter.toJson(writer, value.loadedInfo)
      writer.name("bikeCnt")
      intAdapter.toJson(writer, value.bikeCnt)
      writer.name("gpsCnt")
      intAdapter.toJson(writer, value.gpsCnt)
      writer.name("tpmsCnt")
      intAdapter.toJson(writer, value.tpmsCnt)
      writer.name("timeMax")
      longAdapter.toJson(writer, value.timeMax)
      writer.name("loadedDist_v1")
      booleanAdapter.toJson(writer, value.loadedDist)
      writer.name("dist")
      doubleAdapter.toJson(writer, value.dist)
      writer.name("gpsMinMax")
      // gpsMinMax is the one nullable property and goes through the list adapter as is.
      doubleListAdapter.toJson(writer, value.gpsMinMax)
      writer.name("loadedStats_v1")
      booleanAdapter.toJson(writer, value.loadedStats)
      writer.name("avgSpeed")
      doubleAdapter.toJson(writer, value.avgSpeed)
      writer.name("avgFuel")
      doubleAdapter.toJson(writer, value.avgFuel)
      writer.endObject()
   }

   /**
    * 34 is the exact length of the text "GeneratedJsonAdapter(RecTripCache)".
    */
   override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("RecTripCache").append(')')
   }
}
