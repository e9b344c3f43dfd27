/*
 * Converts RecTripExtras to and from a JSON object whose only key is "title", using Moshi.
 * fromJson reads the object's keys, skips any it does not know, and clears a bit in mask0 when
 * "title" is read. If title was present it calls the constructor directly. Otherwise it calls a
 * reflective constructor that takes the mask, so the class fills in its own default for title.
 * That constructor is cached after the first lookup. toJson always writes the title key.
 */
package com.pelderex.repos.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class RecTripExtrasJsonAdapter(moshi: Moshi) : JsonAdapter<RecTripExtras>() {

    private val options: JsonReader.Options = JsonReader.Options.of("title")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

    @Volatile
    private var cachedConstructor: Constructor<RecTripExtras>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(RecTripExtras)"
    }

    override fun fromJson(reader: JsonReader): RecTripExtras? {
        reader.beginObject()
        // Every bit of mask0 starts set, and bit 0 is cleared once "title" is read, so the value
        // -2 means the key was present, even if its value was JSON null.
        var mask0 = -1
        var title: String? = null
        while (reader.hasNext()) {
            // selectName returns the key's index in options, which is 0 for "title", or -1 for any
            // key not in the table.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    title = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
            }
        }
        reader.endObject()
        if (mask0 == -2) {
            return RecTripExtras(
                title = title,
            )
        }
        // Here the key was absent, so mask0 is still -1 and its set bit 0 tells this constructor
        // to use the default title.
        val localConstructor: Constructor<RecTripExtras> = this.cachedConstructor
            ?: RecTripExtras::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.cachedConstructor = it }

        return localConstructor.newInstance(
            title,
            mask0,
            null // DefaultConstructorMarker
        )
    }

    override fun toJson(writer: JsonWriter, value_: RecTripExtras?) {
        // toJson accepts only non-null values, so nullable values need the nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("title")
        this.stringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }
}
