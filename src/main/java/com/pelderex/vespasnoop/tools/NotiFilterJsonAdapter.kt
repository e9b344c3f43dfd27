/*
 * Maps NotiFilter to and from a JSON object with the keys id, packageName, extraTitle and
 * extraText. fromJson rejects a JSON null for any of them and skips unknown keys. A bit mask
 * tracks which keys appeared and chooses between the primary constructor and a cached defaults
 * constructor, which fills absent fields with NotiFilter's declared defaults (0 and empty
 * strings). toJson writes all four keys in a fixed order.
 */
package com.pelderex.vespasnoop.tools

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

public class NotiFilterJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NotiFilter>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "packageName", "extraTitle",
      "extraText")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "packageName")

  @Volatile
  private var cachedConstructor: Constructor<NotiFilter>? = null

  override fun fromJson(reader: JsonReader): NotiFilter {
    var id: Int? = 0
    var packageName: String? = null
    var extraTitle: String? = null
    var extraText: String? = null
    // Bits 0 to 3 start set and are cleared as id, packageName, extraTitle and extraText are read.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          packageName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("packageName",
              "packageName", reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          extraTitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("extraTitle",
              "extraTitle", reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          extraText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("extraText",
              "extraText", reader)
          mask = mask and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 means all four keys were read. For example, {"id":5,"packageName":"p"} leaves
    // 0xfffffff3, so the defaults constructor sees bits 2 and 3 set and gives extraTitle and
    // extraText "".
    return if (mask == 0xfffffff0.toInt()) {
      NotiFilter(
          id = id!!,
          packageName = packageName!!,
          extraTitle = extraTitle!!,
          extraText = extraText!!
      )
    } else {
      val localConstructor: Constructor<NotiFilter> = this.cachedConstructor ?:
          NotiFilter::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          DefaultConstructorMarker::class.java).also { this.cachedConstructor = it }
      // The arguments follow the constructor's parameter order, then the mask, then null for the
      // marker parameter.
      localConstructor.newInstance(
          id,
          packageName,
          extraTitle,
          extraText,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: NotiFilter?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)

    writer.name("packageName")
    stringAdapter.toJson(writer, value.packageName)

    writer.name("extraTitle")
    stringAdapter.toJson(writer, value.extraTitle)

    writer.name("extraText")
    stringAdapter.toJson(writer, value.extraText)

    writer.endObject()
  }

  public override fun toString(): String {
    // 32 is the exact length of the built text: 21 + 10 + 1 characters.
    return buildString(32) {
      append("GeneratedJsonAdapter(").append("NotiFilter").append(')')
    }
  }
}
