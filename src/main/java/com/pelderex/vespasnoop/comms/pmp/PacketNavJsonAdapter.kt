package com.pelderex.vespasnoop.comms.pmp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class PacketNavJsonAdapter(moshi: Moshi) : JsonAdapter<PacketNav>() {

    /**
     * An index in this list is the branch number in fromJson, so reorder both together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ds", "l", "st", "c", "w")

    /**
     * This Int adapter reads the source field.
     */
    private val dataSourceAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "source")

    private val limitAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "limit")

    private val streetAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "text")

    private val speedCameraAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "alert")

    private val wayIdAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "elementId")

    @Volatile
    private var cachedConstructor: Constructor<PacketNav>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(PacketNav)"
    }

    override fun fromJson(reader: JsonReader): PacketNav? {
        reader.beginObject()
        // Bits per key: 0x1 ds, 0x2 l, 0x4 st, 0x8 c, 0x10 w. A bit is cleared when its key
        // appears.
        var mask0 = -1
        var dataSource: Int? = 0
        var limit: Float? = 0f
        var street: String? = null
        var speedCamera: Boolean? = false
        var wayId: Long? = 0L
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // An unknown key is skipped with its value, so extra fields never fail
                    // parsing.
                    reader.skipValue()
                }
                0 -> {
                    dataSource = dataSourceAdapter.fromJson(reader)
                    // An explicit null for a non-nullable field throws, naming both the property
                    // and the JSON key.
                    if (dataSource == null) {
                        throw Util.unexpectedNull("source", "ds", reader)
                    }
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    limit = limitAdapter.fromJson(reader)
                    if (limit == null) {
                        throw Util.unexpectedNull("limit", "l", reader)
                    }
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    street = streetAdapter.fromJson(reader)
                    // A null street is allowed and still clears its bit, leaving null either way.
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    speedCamera = speedCameraAdapter.fromJson(reader)
                    if (speedCamera == null) {
                        throw Util.unexpectedNull("alert", "c", reader)
                    }
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    wayId = wayIdAdapter.fromJson(reader)
                    if (wayId == null) {
                        throw Util.unexpectedNull("elementId", "w", reader)
                    }
                    mask0 = mask0 and 0x10.inv()
                }
            }
        }
        reader.endObject()
        // -32 is ~0x1F: all five keys were read. The !! cannot fail, because initial values are
        // non-null and each branch throws on null.
        if (mask0 == -32) {
            return PacketNav(
                source = dataSource!!,
                limit = limit!!,
                text = street,
                alert = speedCamera!!,
                elementId = wayId!!
            )
        }
        // Parameters are the five fields, then the mask, then the marker. For example, with only
        // "ds" and "w" present the mask is -1 & ~0x1 & ~0x10 = -18, so limit, street and
        // speedCamera take their defaults.
        val localConstructor: Constructor<PacketNav> = this.cachedConstructor
            ?: PacketNav::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType, Float::class.javaPrimitiveType, String::class.java,
                Boolean::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            )
                .also { this.cachedConstructor = it }

        return localConstructor.newInstance(
            dataSource,
            limit,
            street,
            speedCamera,
            wayId,
            mask0,
            null // DefaultConstructorMarker
        )
    }

    override fun toJson(writer: JsonWriter, value_: PacketNav?) {
        if (value_ == null) {
            // Only non-null values are written. Nullable use needs nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("ds")
        this.dataSourceAdapter.toJson(writer, value_.source)
        writer.name("l")
        this.limitAdapter.toJson(writer, value_.limit)
        writer.name("st")
        this.streetAdapter.toJson(writer, value_.text)
        writer.name("c")
        this.speedCameraAdapter.toJson(writer, value_.alert)
        writer.name("w")
        this.wayIdAdapter.toJson(writer, value_.elementId)
        writer.endObject()
    }
}
