/*
 * Converts FilenameToTime to and from a JSON object whose fourteen keys match its properties,
 * using one Moshi adapter per property type. fromJson matches each key against options by
 * position, decodes it with the matching type adapter and clears that key's bit in a presence
 * mask. When every key was seen it calls the primary constructor directly. Otherwise it passes the
 * mask to a constructor found by reflection, so the data class supplies defaults for the absent
 * keys. toJson writes all fourteen keys in the same order as options.
 */
package com.pelderex.vespasnoop.ui.video

import android.net.Uri
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Every type adapter is looked up from the given Moshi once, at construction, and reused for each
 * read and write.
 */
class FilenameToTimeJsonAdapter(
        moshi: Moshi
) : JsonAdapter<FilenameToTime>() {

    /**
     * Filled lazily by the first fromJson call that has a missing key. It is volatile so a
     * constructor stored by one thread is seen by others. Concurrent first calls may each look it
     * up and store an equivalent one.
     */
    @Volatile
    private var constructorRef: Constructor<FilenameToTime>? = null

    /**
     * selectName returns the index of a name in this list, so the order here must match the
     * numbered branches in fromJson and the mask bits: index 3, slide, clears bit 0x8.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "filename", "time", "tripId", "slide", "layoutName",
            "doSpeedoCorrection", "hires", "fileIn", "fileOut", "mapPre",
            "mapPost", "gpsStreetDist", "rotate", "crop")

    /**
     * Adapters are shared by type: intAdapter serves tripId, doSpeedoCorrection, mapPre and
     * mapPost, and floatAdapter serves slide, rotate and crop. The trailing string names just one
     * of the properties that use each adapter.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(),
            "filename")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, setOf(),
            "time")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, setOf(),
            "tripId")
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType, setOf(),
            "slide")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
            "layoutName")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, setOf(),
            "hires")
    private val nullableUriAdapter: JsonAdapter<Uri?> = moshi.adapter(Uri::class.java, setOf(),
            "fileIn")
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType, setOf(),
            "gpsStreetDist")

    override fun fromJson(reader: JsonReader): FilenameToTime {
        // Locals start at zero values, not the class defaults; those defaults apply only through
        // the mask path when a key is absent.
        var filename: String? = null
        var time: Long = 0
        var tripId: Int = 0
        var slide: Float = 0f
        var layoutName: String? = null
        var doSpeedoCorrection: Int = 0
        var hires: Boolean = false
        var fileIn: Uri? = null
        var fileOut: Uri? = null
        var mapPre: Int = 0
        var mapPost: Int = 0
        var gpsStreetDist: Double = 0.0
        var rotate: Float = 0f
        var crop: Float = 0f
        // Each cleared bit marks a property that was present in the JSON
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // A key not in options gives -1, and its name and value are skipped, so unknown keys
            // never fail the read. A repeated key is read again and its last value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // filename, fileIn and fileOut accept a JSON null and still count as present.
                    // The other keys throw a JsonDataException built by Util.unexpectedNull when
                    // their value is an explicit null.
                    filename = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    time = longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("time", "time",
                                    reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    tripId = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("tripId",
                                    "tripId", reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    slide = floatAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("slide",
                                    "slide", reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    // layoutName uses the non-null String adapter, so once its key is present it
                    // is never null afterwards.
                    layoutName = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("layoutName",
                                    "layoutName", reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    doSpeedoCorrection = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "doSpeedoCorrection",
                            "doSpeedoCorrection",
                            reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    hires = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("hires",
                                    "hires", reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    fileIn = nullableUriAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    fileOut = nullableUriAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    mapPre = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("mapPre",
                                    "mapPre", reader)
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    mapPost = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("mapPost",
                                    "mapPost", reader)
                    mask = mask and 0x400.inv()
                }
                11 -> {
                    gpsStreetDist = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "gpsStreetDist",
                            "gpsStreetDist", reader)
                    mask = mask and 0x800.inv()
                }
                12 -> {
                    rotate = floatAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("rotate",
                                    "rotate", reader)
                    mask = mask and 0x1000.inv()
                }
                13 -> {
                    crop = floatAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("crop", "crop",
                                    reader)
                    mask = mask and 0x2000.inv()
                }
            }
        }
        reader.endObject()
        // Clearing all fourteen low bits of -1 leaves ~0x3FFF, which is -16384. Any absent key
        // keeps its bit set and sends the read to the defaults path below.
        if (mask == -16384) {
            // Every property was present, so no defaults are needed
            return FilenameToTime(
                    filename = filename,
                    time = time,
                    tripId = tripId,
                    slide = slide,
                    layoutName = layoutName as String,
                    doSpeedoCorrection = doSpeedoCorrection,
                    hires = hires,
                    fileIn = fileIn,
                    fileOut = fileOut,
                    mapPre = mapPre,
                    mapPost = mapPost,
                    gpsStreetDist = gpsStreetDist,
                    rotate = rotate,
                    crop = crop
            )
        }
        // Missing properties take their defaults through the synthetic defaults constructor
        val localConstructor: Constructor<FilenameToTime> = this.constructorRef
                ?: FilenameToTime::class.java.getDeclaredConstructor(String::class.java,
                        Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Float::class.javaPrimitiveType, String::class.java,
                        Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        Uri::class.java, Uri::class.java, Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                        Float::class.javaPrimitiveType, Float::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
        // The mask fills the extra int parameter and the trailing null fills the marker parameter.
        // A set bit makes the constructor use the property default instead of the passed zero
        // value. Example: if only time and crop are missing, the mask is -16384 or 0x2 or 0x2000,
        // which is -8190, so time gets 0 and crop gets 1f.
        return localConstructor.newInstance(
                filename,
                time,
                tripId,
                slide,
                layoutName,
                doSpeedoCorrection,
                hires,
                fileIn,
                fileOut,
                mapPre,
                mapPost,
                gpsStreetDist,
                rotate,
                crop,
                mask,
                null
        )
    }

    /**
     * Writes every property under its key, in options order, through the same adapters used for
     * reading. A null value_ throws instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: FilenameToTime?) {
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("filename")
        nullableStringAdapter.toJson(writer, value_.filename)
        writer.name("time")
        longAdapter.toJson(writer, value_.time)
        writer.name("tripId")
        intAdapter.toJson(writer, value_.tripId)
        writer.name("slide")
        floatAdapter.toJson(writer, value_.slide)
        writer.name("layoutName")
        stringAdapter.toJson(writer, value_.layoutName)
        writer.name("doSpeedoCorrection")
        intAdapter.toJson(writer, value_.doSpeedoCorrection)
        writer.name("hires")
        booleanAdapter.toJson(writer, value_.hires)
        writer.name("fileIn")
        nullableUriAdapter.toJson(writer, value_.fileIn)
        writer.name("fileOut")
        nullableUriAdapter.toJson(writer, value_.fileOut)
        writer.name("mapPre")
        intAdapter.toJson(writer, value_.mapPre)
        writer.name("mapPost")
        intAdapter.toJson(writer, value_.mapPost)
        writer.name("gpsStreetDist")
        doubleAdapter.toJson(writer, value_.gpsStreetDist)
        writer.name("rotate")
        floatAdapter.toJson(writer, value_.rotate)
        writer.name("crop")
        floatAdapter.toJson(writer, value_.crop)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the adapted type.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "ActVideoOverlay.Companion.FilenameToTime" + ")"
    }
}
