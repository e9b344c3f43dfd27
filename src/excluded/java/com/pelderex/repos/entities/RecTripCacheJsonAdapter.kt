/*
 * Converts RecTripCache to and from JSON under the property keys set in its @o annotations. The
 * constructor fills options and four shared primitive adapters before a or c can run. Reading in a
 * matches each name to an index in options, parses the value with the matching adapter and records
 * in mask0 which of the 18 properties were seen. When all 18 were seen, the primary constructor
 * builds the object. Otherwise a constructor looked up by reflection also takes the mask, and
 * absent properties get their declared defaults. Writing in c emits all 18 names and values in a
 * fixed order.
 */
package com.pelderex.repos.entities

import b0.c.a.a0_2
import b0.c.a.a1.e
import b0.c.a.m0
import b0.c.a.q
import b0.c.a.v
import b0.c.a.x
import java.lang.reflect.Constructor

public class RecTripCacheJsonAdapter: q<com.pelderex.repos.entities.RecTripCache> {
  /**
   * Constructor
   *
   * @param moshi Moshi instance to enable delegate adapters
   */
  public constructor(moshi: m0) : super() {
		var intJsonAdapter: q<kotlin.Int>
		var booleanJsonAdapter: q<kotlin.Boolean>
		var longJsonAdapter: q<kotlin.Long>
		var floatJsonAdapter: q<kotlin.Float>
    // The position of each name here is the index that the when in a switches on, and it is also
    // the bit of mask0 that the property clears. Inserting a name anywhere but the end shifts
    // every later case and bit.
    this.options = v.a("hash","loadedIds","bike_id_first","bike_id_last","gps_id_first",
        "gps_id_last","tpms_id_first","tpms_id_last","loadedInfo","bikeCnt","gpsCnt",
        "tpmsCnt","timeMax","loadedDist_v1","dist","loadedStats_v1","avgSpeed",
        "avgFuel")
    // Each property of the same primitive type shares one adapter. The last argument is the first
    // property that uses it.
    intJsonAdapter = moshi.d(kotlin.Int::class.javaPrimitiveType!!, emptySet(),
        "hash")
		this.intAdapter = intJsonAdapter
    booleanJsonAdapter = moshi.d(kotlin.Boolean::class.javaPrimitiveType!!,
        emptySet(), "loadedIds")
		this.booleanAdapter = booleanJsonAdapter
    longJsonAdapter = moshi.d(kotlin.Long::class.javaPrimitiveType!!,
        emptySet(), "bike_id_first")
		this.longAdapter = longJsonAdapter
    floatJsonAdapter = moshi.d(kotlin.Float::class.javaPrimitiveType!!,
        emptySet(), "dist")
		this.floatAdapter = floatJsonAdapter
  }

  @Volatile
  private var constructorRef: Constructor<com.pelderex.repos.entities.RecTripCache>? = null

  private final var options: v

  private final var intAdapter: q<kotlin.Int>

  private final var booleanAdapter: q<kotlin.Boolean>

  private final var longAdapter: q<kotlin.Long>

  private final var floatAdapter: q<kotlin.Float>

  override fun a(reader: x): com.pelderex.repos.entities.RecTripCache {
    var hash: kotlin.Int? = 0
    var loadedIds: kotlin.Boolean? = false
    var bike_id_first: kotlin.Long? = 0L
    var bike_id_last: kotlin.Long? = 0L
    var gps_id_first: kotlin.Long? = 0L
    var gps_id_last: kotlin.Long? = 0L
    var tpms_id_first: kotlin.Long? = 0L
    var tpms_id_last: kotlin.Long? = 0L
    var loadedInfo: kotlin.Boolean? = false
    var bikeCnt: kotlin.Int? = 0
    var gpsCnt: kotlin.Int? = 0
    var tpmsCnt: kotlin.Int? = 0
    var timeMax: kotlin.Long? = 0L
    var loadedDist: kotlin.Boolean? = false
    var dist: kotlin.Float? = 0.0F
    var loadedStats: kotlin.Boolean? = false
    var avgSpeed: kotlin.Float? = 0.0F
    var avgFuel: kotlin.Float? = 0.0F
    // mask0 starts with all 32 bits set. Reading option i clears bit i, which has value 2^i, so
    // after the loop a set bit among bits 0 to 17 marks a property absent from the input. For
    // input holding only hash and dist, bits 0 and 14 are cleared: −1 − 1 − 16384 = −16386.
    var mask0 = -1
    reader.d()
    while (reader.c0()) {
      // A result of −1 means the name is not in options. Such entries are passed to k0 and l0 and
      // never stored, so extra keys do not fail the read.
      when (reader.j0(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.k0()
          reader.l0()
        }
        0 -> {
          // A name that is present with a null value throws what e.m builds from the property name
          // and the JSON name; it does not fall back to the default.
          hash = intAdapter.a(reader) ?: throw e.m("hash", "hash", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          loadedIds = booleanAdapter.a(reader) ?: throw e.m("loadedIds",
              "loadedIds", reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          bike_id_first = longAdapter.a(reader) ?: throw e.m("bike_id_first",
              "bike_id_first", reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          bike_id_last = longAdapter.a(reader) ?: throw e.m("bike_id_last",
              "bike_id_last", reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          gps_id_first = longAdapter.a(reader) ?: throw e.m("gps_id_first",
              "gps_id_first", reader)
          mask0 = mask0 and 16.inv()
        }
        5 -> {
          gps_id_last = longAdapter.a(reader) ?: throw e.m("gps_id_last",
              "gps_id_last", reader)
          mask0 = mask0 and 32.inv()
        }
        6 -> {
          tpms_id_first = longAdapter.a(reader) ?: throw e.m("tpms_id_first",
              "tpms_id_first", reader)
          mask0 = mask0 and 64.inv()
        }
        7 -> {
          tpms_id_last = longAdapter.a(reader) ?: throw e.m("tpms_id_last",
              "tpms_id_last", reader)
          mask0 = mask0 and 128.inv()
        }
        8 -> {
          loadedInfo = booleanAdapter.a(reader) ?: throw e.m("loadedInfo",
              "loadedInfo", reader)
          mask0 = mask0 and 256.inv()
        }
        9 -> {
          bikeCnt = intAdapter.a(reader) ?: throw e.m("bikeCnt", "bikeCnt",
              reader)
          mask0 = mask0 and 512.inv()
        }
        10 -> {
          gpsCnt = intAdapter.a(reader) ?: throw e.m("gpsCnt", "gpsCnt",
              reader)
          mask0 = mask0 and 1024.inv()
        }
        11 -> {
          tpmsCnt = intAdapter.a(reader) ?: throw e.m("tpmsCnt", "tpmsCnt",
              reader)
          mask0 = mask0 and 2048.inv()
        }
        12 -> {
          timeMax = longAdapter.a(reader) ?: throw e.m("timeMax", "timeMax",
              reader)
          mask0 = mask0 and 4096.inv()
        }
        13 -> {
          // Here the two names differ, because the property loadedDist is stored under the JSON
          // key loadedDist_v1.
          loadedDist = booleanAdapter.a(reader) ?: throw e.m("loadedDist",
              "loadedDist_v1", reader)
          mask0 = mask0 and 8192.inv()
        }
        14 -> {
          dist = floatAdapter.a(reader) ?: throw e.m("dist", "dist", reader)
          mask0 = mask0 and 16384.inv()
        }
        15 -> {
          loadedStats = booleanAdapter.a(reader) ?: throw e.m("loadedStats",
              "loadedStats_v1", reader)
          mask0 = mask0 and 32768.inv()
        }
        16 -> {
          avgSpeed = floatAdapter.a(reader) ?: throw e.m("avgSpeed", "avgSpeed",
              reader)
          mask0 = mask0 and 65536.inv()
        }
        17 -> {
          avgFuel = floatAdapter.a(reader) ?: throw e.m("avgFuel", "avgFuel",
              reader)
          mask0 = mask0 and 131072.inv()
        }
      }
    }
    reader.D()
    // −262144 is −1 with bits 0 to 17 cleared, that is −2^18, so this holds only when all 18 names
    // were read. A repeated name overwrites the earlier value and clears the same bit again.
    if (mask0 == -262144) {
      // Full parameter constructor
      return RecTripCache(hash!!, loadedIds!!, bike_id_first!!, bike_id_last!!, gps_id_first!!,
          gps_id_last!!, tpms_id_first!!, tpms_id_last!!, loadedInfo!!, bikeCnt!!, gpsCnt!!,
          tpmsCnt!!, timeMax!!, loadedDist!!, dist!!, loadedStats!!, avgSpeed!!, avgFuel!!)
    }
    // The parameter list is the 18 property types in declaration order, followed by an Int and
    // e.c. By Kotlin's default-argument convention, a set bit in that Int makes the constructor
    // use the declared default for that parameter. The types must match the primary constructor
    // exactly, so reordering or retyping a property means editing this list.
    val constructorRef = this.constructorRef ?:
        RecTripCache::class.java.getDeclaredConstructor(kotlin.Int::class.javaPrimitiveType!!,
        kotlin.Boolean::class.javaPrimitiveType!!, kotlin.Long::class.javaPrimitiveType!!,
        kotlin.Long::class.javaPrimitiveType!!, kotlin.Long::class.javaPrimitiveType!!,
        kotlin.Long::class.javaPrimitiveType!!, kotlin.Long::class.javaPrimitiveType!!,
        kotlin.Long::class.javaPrimitiveType!!, kotlin.Boolean::class.javaPrimitiveType!!,
        kotlin.Int::class.javaPrimitiveType!!, kotlin.Int::class.javaPrimitiveType!!,
        kotlin.Int::class.javaPrimitiveType!!, kotlin.Long::class.javaPrimitiveType!!,
        kotlin.Boolean::class.javaPrimitiveType!!, kotlin.Float::class.javaPrimitiveType!!,
        kotlin.Boolean::class.javaPrimitiveType!!, kotlin.Float::class.javaPrimitiveType!!,
        kotlin.Float::class.javaPrimitiveType!!, kotlin.Int::class.javaPrimitiveType!!,
        e.c).also {
        this.constructorRef = it
    }
    // Absent properties still pass their local placeholders (0, false, 0.0), and the constructor
    // replaces them because their bits in mask0 are set. Only bits 0 to 17 correspond to
    // parameters.
    return constructorRef.newInstance(hash, loadedIds, bike_id_first, bike_id_last, gps_id_first,
        gps_id_last, tpms_id_first, tpms_id_last, loadedInfo, bikeCnt, gpsCnt, tpmsCnt,
        timeMax, loadedDist, dist, loadedStats, avgSpeed, avgFuel, mask0, null)
  }

  /**
   * Every property is written even when it holds its default. Since the names match options,
   * output written here reads back with mask0 equal to −262144 and takes the direct constructor
   * path.
   */
  override fun c(writer: a0_2, value_: com.pelderex.repos.entities.RecTripCache?) {
    // A null value throws NullPointerException.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.d()
    writer.X("hash")
    intAdapter.c(writer, value_.hash)
    writer.X("loadedIds")
    booleanAdapter.c(writer, value_.loadedIds)
    writer.X("bike_id_first")
    longAdapter.c(writer, value_.bike_id_first)
    writer.X("bike_id_last")
    longAdapter.c(writer, value_.bike_id_last)
    writer.X("gps_id_first")
    longAdapter.c(writer, value_.gps_id_first)
    writer.X("gps_id_last")
    longAdapter.c(writer, value_.gps_id_last)
    writer.X("tpms_id_first")
    longAdapter.c(writer, value_.tpms_id_first)
    writer.X("tpms_id_last")
    longAdapter.c(writer, value_.tpms_id_last)
    writer.X("loadedInfo")
    booleanAdapter.c(writer, value_.loadedInfo)
    writer.X("bikeCnt")
    intAdapter.c(writer, value_.bikeCnt)
    writer.X("gpsCnt")
    intAdapter.c(writer, value_.gpsCnt)
    writer.X("tpmsCnt")
    intAdapter.c(writer, value_.tpmsCnt)
    writer.X("timeMax")
    longAdapter.c(writer, value_.timeMax)
    // The name written must equal the options entry, loadedDist_v1 here. Any other name would make
    // a reads skip the value and use the default.
    writer.X("loadedDist_v1")
    booleanAdapter.c(writer, value_.loadedDist)
    writer.X("dist")
    floatAdapter.c(writer, value_.dist)
    writer.X("loadedStats_v1")
    booleanAdapter.c(writer, value_.loadedStats)
    writer.X("avgSpeed")
    floatAdapter.c(writer, value_.avgSpeed)
    writer.X("avgFuel")
    floatAdapter.c(writer, value_.avgFuel)
    writer.o()
  }

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("RecTripCache").append(')') }
}
