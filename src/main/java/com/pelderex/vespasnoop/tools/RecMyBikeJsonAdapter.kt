/*
 * Converts RecMyBike objects to and from JSON objects with Moshi, mapping 34 values to fixed keys,
 * several of which carry a dbg_ prefix that the matching property names lack. Reading walks the
 * object's keys once and hands each value to a shared per-type adapter. It also records in two bit
 * masks which keys appeared. When every key was present, the object is built through the plain
 * constructor; otherwise a reflected constructor receives the masks so that absent values take
 * their declared defaults. Writing emits the same keys that reading recognises, in the same order.
 */
package com.pelderex.vespasnoop.tools

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Fetches one adapter per value type from the given Moshi instance when constructed and reuses it
 * for every field of that type. Apart from the cached constructor, the instance keeps no state
 * between calls, so one adapter serves any number of reads and writes.
 */
class RecMyBikeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RecMyBike>() {
    /**
     * Key order here defines the indices that selectName returns in fromJson: position 0 is "mac",
     * 31 is "dbg_pmp2oldSocketConnect" and 33 is "dbg_pmpForce". Inserting or reordering a key
     * shifts every later index, so the when branches and their mask bits would have to move with
     * it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mac", "autoEnable",
            "btNameRaw", "btName", "pmp", "model", "odo", "fuel", "correction", "waterTempMax",
            "airTempMax", "lastWheelRatio", "timeSync", "switchDash", "fillDashInNav", "tpms1",
            "tpms2", "tpms3", "canRate", "navRate", "charsetOverride", "pmp3samsung",
            "musicButtons", "lastConnect", "lastCanStart", "lastCanOk", "dbg_longTimeouts",
            "dbg_ignoreOther", "dbg_dontStopDiscover", "dbg_dontStopScan", "dbg_pmp3mtu_",
            "dbg_pmp2oldSocketConnect", "dbg_onlyStd", "dbg_pmpForce")

    /**
     * Shared by mac, btNameRaw, btName and model in both directions, not just the "mac" key it is
     * requested with.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "mac")

    /**
     * Shared by ten primitive boolean values: autoEnable, timeSync, switchDash, fillDashInNav and
     * the six boolean dbg_ keys.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "autoEnable")

    /**
     * Shared by eleven primitive int values, from pmp and correction through to pmp3mtu and
     * pmpForce.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "pmp")

    /**
     * Shared by odo and fuel.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
            emptySet(), "odo")

    /**
     * Used for tpms1, tpms2 and tpms3; fromJson does not null-check its results, so whatever it
     * returns is passed on as read.
     */
    private val tpmsConfigAdapter: JsonAdapter<PrefsTpmsConfig> =
            moshi.adapter(PrefsTpmsConfig::class.java, emptySet(), "tpms1")

    /**
     * Used only for charsetOverride. When that key is absent the local stays null, but a null
     * returned by this adapter raises unexpectedNull in fromJson.
     */
    private val nullableStringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "charsetOverride")

    /**
     * Shared by lastConnect, lastCanStart and lastCanOk.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "lastConnect")

    /**
     * Holds the reflective defaults constructor after the first read that needed it. Volatile
     * makes a stored constructor visible to other threads. Two threads racing on first use may
     * both look it up and store equivalent results, which only costs a second lookup.
     */
    @Volatile
    private var cachedConstructor: Constructor<RecMyBike>? = null

    /**
     * Returns the fixed text "GeneratedJsonAdapter(RecMyBike)"; 31 is the builder's initial
     * capacity, exactly the length of that text.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("RecMyBike").append(')')
    }

    /**
     * Each recognised key clears its bit in one of two masks, both starting at -1 (all bits set),
     * so afterwards a set bit means that key never appeared. Unknown keys are skipped. A repeated
     * key overwrites the earlier value, and its bit stays cleared. An empty object leaves both
     * masks at -1 and takes the reflective path with every default.
     */
    override fun fromJson(reader: JsonReader): RecMyBike {
        // Bit i (0 to 31) stands for the key at options index i; an object holding only "mac" and
        // "odo" clears bits 0 and 6, leaving -1 & ~0x1 & ~0x40 = -66.
        var intHasBits0set: Int = -1
        // Covers the two keys past the first 32: bit 0 for dbg_onlyStd (index 32) and bit 1 for
        // dbg_pmpForce (index 33). Bits 2 to 31 are never cleared, so with both keys present this
        // mask ends at -4, not 0.
        var intDefaultsHasBits0set: Int = -1
        var mac: String? = null
        // Primitive-typed locals start at 0, 0.0, 0L or false rather than null because the
        // reflective constructor receives them even when their key was absent. Reflection cannot
        // pass null into a primitive parameter, and the set mask bit makes the constructor ignore
        // these placeholder values.
        var autoEnable: Boolean? = false
        var btNameRaw: String? = null
        var btName: String? = null
        var pmp: Int? = 0
        var model: String? = null
        var odo: Double? = 0.0
        var fuel: Double? = 0.0
        var correction: Int? = 0
        var waterTempMax: Int? = 0
        var airTempMax: Int? = 0
        var lastWheelRatio: Int? = 0
        var timeSync: Boolean? = false
        var switchDash: Boolean? = false
        var fillDashInNav: Boolean? = false
        var tpms1: PrefsTpmsConfig? = null
        var tpms2: PrefsTpmsConfig? = null
        var tpms3: PrefsTpmsConfig? = null
        var canRate: Int? = 0
        var navRate: Int? = 0
        var charsetOverride: String? = null
        var pmp3samsung: Int? = 0
        var musicButtons: Int? = 0
        var lastConnect: Long? = 0L
        var lastCanStart: Long? = 0L
        var lastCanOk: Long? = 0L
        var longTimeouts: Boolean? = false
        var ignoreOtherApp: Boolean? = false
        var dontStopDiscover: Boolean? = false
        var dontStopScan: Boolean? = false
        var pmp3mtu: Int? = 0
        var pmp2oldSocketConnect: Boolean? = false
        var onlyStd: Boolean? = false
        var pmpForce: Int? = 0
        // Any JSON value other than an object makes beginObject throw, so no RecMyBike is returned
        // for it.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the next key against options and returns its index, or -1 for a
            // key not in the list.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and the value of an unknown key must be consumed so the reader
                    // sits at the next key; skipValue drops a whole nested object or array.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    mac = stringAdapter.fromJson(reader)
                    // No null check follows here, so the value the adapter returns is kept as is,
                    // and mac counts as present even if that value is null.
                    intHasBits0set = intHasBits0set and 0x1.inv()
                }
                1 -> {
                    // For non-nullable values, a null from the adapter becomes the exception built
                    // by Util.unexpectedNull, which names the property, the JSON key and the
                    // reader's position. The read stops there and no object is built.
                    autoEnable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "autoEnable", "autoEnable", reader)
                    intHasBits0set = intHasBits0set and 0x2.inv()
                }
                2 -> {
                    btNameRaw = stringAdapter.fromJson(reader)
                    intHasBits0set = intHasBits0set and 0x4.inv()
                }
                3 -> {
                    btName = stringAdapter.fromJson(reader)
                    intHasBits0set = intHasBits0set and 0x8.inv()
                }
                4 -> {
                    pmp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pmp", "pmp",
                            reader)
                    intHasBits0set = intHasBits0set and 0x10.inv()
                }
                5 -> {
                    model = stringAdapter.fromJson(reader)
                    intHasBits0set = intHasBits0set and 0x20.inv()
                }
                6 -> {
                    odo = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("odo", "odo",
                            reader)
                    intHasBits0set = intHasBits0set and 0x40.inv()
                }
                7 -> {
                    fuel = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fuel",
                            "fuel", reader)
                    intHasBits0set = intHasBits0set and 0x80.inv()
                }
                8 -> {
                    correction = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("correction",
                            "correction", reader)
                    intHasBits0set = intHasBits0set and 0x100.inv()
                }
                9 -> {
                    waterTempMax = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("waterTempMax",
                            "waterTempMax", reader)
                    intHasBits0set = intHasBits0set and 0x200.inv()
                }
                10 -> {
                    airTempMax = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("airTempMax",
                            "airTempMax", reader)
                    intHasBits0set = intHasBits0set and 0x400.inv()
                }
                11 -> {
                    lastWheelRatio = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "lastWheelRatio", "lastWheelRatio", reader)
                    intHasBits0set = intHasBits0set and 0x800.inv()
                }
                12 -> {
                    timeSync = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeSync",
                            "timeSync", reader)
                    intHasBits0set = intHasBits0set and 0x1000.inv()
                }
                13 -> {
                    switchDash = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "switchDash", "switchDash", reader)
                    intHasBits0set = intHasBits0set and 0x2000.inv()
                }
                14 -> {
                    fillDashInNav = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "fillDashInNav", "fillDashInNav", reader)
                    intHasBits0set = intHasBits0set and 0x4000.inv()
                }
                15 -> {
                    tpms1 = tpmsConfigAdapter.fromJson(reader)
                    intHasBits0set = intHasBits0set and 0x8000.inv()
                }
                16 -> {
                    tpms2 = tpmsConfigAdapter.fromJson(reader)
                    intHasBits0set = intHasBits0set and 0x10000.inv()
                }
                17 -> {
                    tpms3 = tpmsConfigAdapter.fromJson(reader)
                    intHasBits0set = intHasBits0set and 0x20000.inv()
                }
                18 -> {
                    canRate = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canRate",
                            "canRate", reader)
                    intHasBits0set = intHasBits0set and 0x40000.inv()
                }
                19 -> {
                    navRate = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("navRate",
                            "navRate", reader)
                    intHasBits0set = intHasBits0set and 0x80000.inv()
                }
                20 -> {
                    // charsetOverride goes through a temporary and gets the same null rejection as
                    // the primitive values above.
                    val charsetOverride_ = nullableStringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("charsetOverride", "charsetOverride", reader)
                    charsetOverride = charsetOverride_
                    intHasBits0set = intHasBits0set and 0x100000.inv()
                }
                21 -> {
                    pmp3samsung = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pmp3samsung",
                            "pmp3samsung", reader)
                    intHasBits0set = intHasBits0set and 0x200000.inv()
                }
                22 -> {
                    musicButtons = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("musicButtons",
                            "musicButtons", reader)
                    intHasBits0set = intHasBits0set and 0x400000.inv()
                }
                23 -> {
                    lastConnect = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "lastConnect", "lastConnect", reader)
                    intHasBits0set = intHasBits0set and 0x800000.inv()
                }
                24 -> {
                    lastCanStart = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "lastCanStart", "lastCanStart", reader)
                    intHasBits0set = intHasBits0set and 0x1000000.inv()
                }
                25 -> {
                    lastCanOk = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastCanOk",
                            "lastCanOk", reader)
                    intHasBits0set = intHasBits0set and 0x2000000.inv()
                }
                26 -> {
                    // From this branch on, property name and JSON key differ: the error names
                    // property longTimeouts but key dbg_longTimeouts, and the later branches split
                    // the same way.
                    longTimeouts = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "longTimeouts", "dbg_longTimeouts", reader)
                    intHasBits0set = intHasBits0set and 0x4000000.inv()
                }
                27 -> {
                    ignoreOtherApp = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "ignoreOtherApp", "dbg_ignoreOther", reader)
                    intHasBits0set = intHasBits0set and 0x8000000.inv()
                }
                28 -> {
                    dontStopDiscover = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "dontStopDiscover", "dbg_dontStopDiscover", reader)
                    intHasBits0set = intHasBits0set and 0x10000000.inv()
                }
                29 -> {
                    dontStopScan = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "dontStopScan", "dbg_dontStopScan", reader)
                    intHasBits0set = intHasBits0set and 0x20000000.inv()
                }
                30 -> {
                    pmp3mtu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pmp3mtu",
                            "dbg_pmp3mtu_", reader)
                    intHasBits0set = intHasBits0set and 0x40000000.inv()
                }
                31 -> {
                    pmp2oldSocketConnect = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "pmp2oldSocketConnect", "dbg_pmp2oldSocketConnect", reader)
                    // 0x80000000 does not fit in a positive Int, so Kotlin reads it as a Long.
                    // toInt() turns it into the sign bit, and the inversion clears bit 31, the
                    // last bit of the first mask.
                    intHasBits0set = intHasBits0set and 0x80000000.toInt().inv()
                }
                32 -> {
                    onlyStd = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("onlyStd",
                            "dbg_onlyStd", reader)
                    // Indices 32 and 33 use the second mask because the first has no bits left.
                    intDefaultsHasBits0set = intDefaultsHasBits0set and 0x1.inv()
                }
                33 -> {
                    pmpForce = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pmpForce",
                            "dbg_pmpForce", reader)
                    intDefaultsHasBits0set = intDefaultsHasBits0set and 0x2.inv()
                }
            }
        }
        reader.endObject()
        // The fast path needs all 34 keys. Clearing all 32 bits of the first mask gives 0, and
        // clearing bits 0 and 1 of the second gives -4 (-1 & ~0x1 & ~0x2). If only dbg_pmpForce is
        // missing, the second mask stays at -2 and the read goes to the reflective branch.
        if (intHasBits0set == 0 && intDefaultsHasBits0set == -4) {
            // Every key was seen, so each primitive local holds a value that was read and
            // null-checked above, and no !! here can fail; nullable values pass through unchanged.
            return RecMyBike(
                    mac = mac,
                    autoEnable = autoEnable!!,
                    btNameRaw = btNameRaw,
                    btName = btName,
                    pmp = pmp!!,
                    model = model,
                    odo = odo!!,
                    fuel = fuel!!,
                    correction = correction!!,
                    waterTempMax = waterTempMax!!,
                    airTempMax = airTempMax!!,
                    lastWheelRatio = lastWheelRatio!!,
                    timeSync = timeSync!!,
                    switchDash = switchDash!!,
                    fillDashInNav = fillDashInNav!!,
                    tpms1 = tpms1,
                    tpms2 = tpms2,
                    tpms3 = tpms3,
                    canRate = canRate!!,
                    navRate = navRate!!,
                    charsetOverride = charsetOverride,
                    pmp3samsung = pmp3samsung!!,
                    musicButtons = musicButtons!!,
                    lastConnect = lastConnect!!,
                    lastCanStart = lastCanStart!!,
                    lastCanOk = lastCanOk!!,
                    longTimeouts = longTimeouts!!,
                    ignoreOtherApp = ignoreOtherApp!!,
                    dontStopDiscover = dontStopDiscover!!,
                    dontStopScan = dontStopScan!!,
                    pmp3mtu = pmp3mtu!!,
                    pmp2oldSocketConnect = pmp2oldSocketConnect!!,
                    onlyStd = onlyStd!!,
                    pmpForce = pmpForce!!
            )
        } else {
            // Looks up the constructor that takes the 34 value types followed by two Int masks and
            // a Util.DEFAULT_CONSTRUCTOR_MARKER slot, the form Kotlin emits for a class with
            // default parameter values. The type list must match RecMyBike's parameter order
            // exactly, or getDeclaredConstructor throws NoSuchMethodException.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<RecMyBike> = this.cachedConstructor
                    ?: RecMyBike::class.java.getDeclaredConstructor(String::class.java,
                            Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
                            Int::class.javaPrimitiveType, String::class.java,
                            Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                            Boolean::class.javaPrimitiveType, PrefsTpmsConfig::class.java,
                            PrefsTpmsConfig::class.java, PrefsTpmsConfig::class.java,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            String::class.java, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                            Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                            Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                            Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
            // Arguments follow the same order as the type list, and the trailing null fills the
            // marker slot. Set bits in the two masks tell the constructor which arguments to
            // replace with their defaults. With the -66 example above and a second mask of -1,
            // only mac and odo keep the values read, and every other parameter takes its default.
            return localConstructor.newInstance(
                    mac,
                    autoEnable,
                    btNameRaw,
                    btName,
                    pmp,
                    model,
                    odo,
                    fuel,
                    correction,
                    waterTempMax,
                    airTempMax,
                    lastWheelRatio,
                    timeSync,
                    switchDash,
                    fillDashInNav,
                    tpms1,
                    tpms2,
                    tpms3,
                    canRate,
                    navRate,
                    charsetOverride,
                    pmp3samsung,
                    musicButtons,
                    lastConnect,
                    lastCanStart,
                    lastCanOk,
                    longTimeouts,
                    ignoreOtherApp,
                    dontStopDiscover,
                    dontStopScan,
                    pmp3mtu,
                    pmp2oldSocketConnect,
                    onlyStd,
                    pmpForce,
                    intHasBits0set,
                    intDefaultsHasBits0set,
                    null
            )
        }
    }

    /**
     * Writes every value under the same key that options lists for it, including the dbg_ keys for
     * the renamed properties, so each key written here is one that fromJson recognises.
     */
    override fun toJson(writer: JsonWriter, value_: RecMyBike?) {
        // This adapter cannot write a null RecMyBike itself; the message points to nullSafe(),
        // which wraps the adapter so that null is written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mac")
        stringAdapter.toJson(writer, value_.mac)
        writer.name("autoEnable")
        booleanAdapter.toJson(writer, value_.autoEnable)
        writer.name("btNameRaw")
        stringAdapter.toJson(writer, value_.btNameRaw)
        writer.name("btName")
        stringAdapter.toJson(writer, value_.btName)
        writer.name("pmp")
        intAdapter.toJson(writer, value_.pmp)
        writer.name("model")
        stringAdapter.toJson(writer, value_.model)
        writer.name("odo")
        doubleAdapter.toJson(writer, value_.odo)
        writer.name("fuel")
        doubleAdapter.toJson(writer, value_.fuel)
        writer.name("correction")
        intAdapter.toJson(writer, value_.correction)
        writer.name("waterTempMax")
        intAdapter.toJson(writer, value_.waterTempMax)
        writer.name("airTempMax")
        intAdapter.toJson(writer, value_.airTempMax)
        writer.name("lastWheelRatio")
        intAdapter.toJson(writer, value_.lastWheelRatio)
        writer.name("timeSync")
        booleanAdapter.toJson(writer, value_.timeSync)
        writer.name("switchDash")
        booleanAdapter.toJson(writer, value_.switchDash)
        writer.name("fillDashInNav")
        booleanAdapter.toJson(writer, value_.fillDashInNav)
        writer.name("tpms1")
        tpmsConfigAdapter.toJson(writer, value_.tpms1)
        writer.name("tpms2")
        tpmsConfigAdapter.toJson(writer, value_.tpms2)
        writer.name("tpms3")
        tpmsConfigAdapter.toJson(writer, value_.tpms3)
        writer.name("canRate")
        intAdapter.toJson(writer, value_.canRate)
        writer.name("navRate")
        intAdapter.toJson(writer, value_.navRate)
        writer.name("charsetOverride")
        nullableStringAdapter.toJson(writer, value_.charsetOverride)
        writer.name("pmp3samsung")
        intAdapter.toJson(writer, value_.pmp3samsung)
        writer.name("musicButtons")
        intAdapter.toJson(writer, value_.musicButtons)
        writer.name("lastConnect")
        longAdapter.toJson(writer, value_.lastConnect)
        writer.name("lastCanStart")
        longAdapter.toJson(writer, value_.lastCanStart)
        writer.name("lastCanOk")
        longAdapter.toJson(writer, value_.lastCanOk)
        // Property longTimeouts goes out under dbg_longTimeouts, matching options index 26.
        // Renaming a key here without changing options would leave fromJson skipping it as
        // unknown.
        writer.name("dbg_longTimeouts")
        booleanAdapter.toJson(writer, value_.longTimeouts)
        writer.name("dbg_ignoreOther")
        booleanAdapter.toJson(writer, value_.ignoreOtherApp)
        writer.name("dbg_dontStopDiscover")
        booleanAdapter.toJson(writer, value_.dontStopDiscover)
        writer.name("dbg_dontStopScan")
        booleanAdapter.toJson(writer, value_.dontStopScan)
        writer.name("dbg_pmp3mtu_")
        intAdapter.toJson(writer, value_.pmp3mtu)
        writer.name("dbg_pmp2oldSocketConnect")
        booleanAdapter.toJson(writer, value_.pmp2oldSocketConnect)
        writer.name("dbg_onlyStd")
        booleanAdapter.toJson(writer, value_.onlyStd)
        writer.name("dbg_pmpForce")
        intAdapter.toJson(writer, value_.pmpForce)
        // Closes the object opened at the start; the writer itself is neither flushed nor closed
        // here and stays with the caller.
        writer.endObject()
    }
}
