/*
 * Moshi adapter for PrefsTpmsConfig using the keys "wheel", "mac" and "name". fromJson skips
 * unknown keys and rejects JSON null for wheel and mac. A missing "mac" key is an error, raised
 * after the object is closed. Only wheel has a default, so it alone is tracked in mask0. A value
 * of -2 means wheel was present and the primary constructor is used. Otherwise the cached
 * reflective constructor gets the mask and supplies the default wheel.
 */
package com.pelderex.tools

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class PrefsTpmsConfigJsonAdapter(moshi: Moshi) : JsonAdapter<PrefsTpmsConfig>() {

    private val options: JsonReader.Options = JsonReader.Options.of("wheel", "mac", "name")

    private val wheelAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "wheel")

    private val macAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "mac")

    private val nameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    @Volatile
    private var cachedConstructor: Constructor<PrefsTpmsConfig>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(PrefsTpmsConfig)"
    }

    override fun fromJson(reader: JsonReader): PrefsTpmsConfig? {
        reader.beginObject()
        var mask0 = -1
        var wheel: Int? = 0
        var mac: String? = null
        var name: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    wheel = wheelAdapter.fromJson(reader)
                    if (wheel == null) {
                        throw Util.unexpectedNull("wheel", "wheel", reader)
                    }
                    mask0 = mask0 and 0x1.inv()
                }
                // mac has no default, so it gets no mask bit: a JSON null throws at once, and an
                // absent key is caught after the object ends.
                1 -> mac = macAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("mac", "mac", reader)
                // name is nullable and has no default, so a missing or null "name" both leave it
                // null.
                2 -> name = nameAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        if (mask0 == -2) {
            return PrefsTpmsConfig(
                wheel = wheel!!,
                mac = mac ?: throw Util.missingProperty("mac", "mac", reader),
                name = name
            )
        }
        val localConstructor: Constructor<PrefsTpmsConfig> = this.cachedConstructor
            ?: PrefsTpmsConfig::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            )
                .also { this.cachedConstructor = it }

        // For example, {"mac":"x"} leaves mask0 at -1, so bit 0 is still set and the constructor
        // uses wheel's default of 0, while name stays null.
        return localConstructor.newInstance(
            wheel,
            mac ?: throw Util.missingProperty("mac", "mac", reader),
            name,
            mask0,
            null // DefaultConstructorMarker
        )
    }

    override fun toJson(writer: JsonWriter, value_: PrefsTpmsConfig?) {
        // A null config throws here, so nullable values need the nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("wheel")
        this.wheelAdapter.toJson(writer, value_.wheel)
        writer.name("mac")
        this.macAdapter.toJson(writer, value_.mac)
        writer.name("name")
        // The name key is written even when the name is null, and its adapter handles the null
        // value.
        this.nameAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
}
