/*
 * Reads and writes RecTripExtras as a JSON object with the keys title, sample and mac. fromJson
 * records which keys appeared in a bit mask. If all three appear, it calls the primary constructor
 * directly. Otherwise it calls the Kotlin defaults constructor, found once by reflection and
 * cached, so each absent key takes the class's declared default. toJson always writes all three
 * keys.
 */
package com.pelderex.vespasnoop.repos.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

public class RecTripExtrasJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RecTripExtras>() {
  /**
   * The positions of these names (0, 1, 2) are what selectName returns, and they must match the
   * when branches and the mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "sample", "mac")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "sample")

  @Volatile
  private var cachedConstructor: Constructor<RecTripExtras>? = null

  override fun fromJson(reader: JsonReader): RecTripExtras {
    var title: String? = null
    var sample: Boolean? = false
    var mac: String? = null
    // Starts with every bit set. Each key read clears its own bit (title bit 0, sample bit 1, mac
    // bit 2), and a repeated key just overwrites the earlier value.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          title = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          // A JSON null for sample is rejected here, while a null title or mac is kept as null.
          sample = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sample",
              "sample", reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          mac = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means bits 0 to 2 are all clear. For example, {"title":"a"} leaves 0xfffffffe, so
    // sample and mac take their defaults.
    return if (mask == 0xfffffff8.toInt()) {
      RecTripExtras(
          title = title,
          sample = sample!!,
          mac = mac
      )
    } else {
      val localConstructor: Constructor<RecTripExtras> = this.cachedConstructor ?:
          RecTripExtras::class.java.getDeclaredConstructor(String::class.java,
          Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
          DefaultConstructorMarker::class.java).also { this.cachedConstructor = it }
      localConstructor.newInstance(
          title,
          sample,
          mac,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: RecTripExtras?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value.title)

    writer.name("sample")
    booleanAdapter.toJson(writer, value.sample)

    writer.name("mac")
    stringAdapter.toJson(writer, value.mac)

    writer.endObject()
  }

  public override fun toString(): String {
    return buildString(35) {
      append("GeneratedJsonAdapter(").append("RecTripExtras").append(')')
    }
  }
}
