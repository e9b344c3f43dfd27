/*
 * Maps PrefsTpmsConfig to and from a JSON object with seven keys. The non-null fields (wheel, mac,
 * kPaMin, kPaMax, tempMax) reject a JSON null, while nameRaw and name accept it. fromJson tracks
 * the keys present in a bit mask. If all seven appear, it uses the primary constructor; otherwise
 * a reflected defaults constructor, cached after its first lookup, gives each absent key
 * PrefsTpmsConfig's declared default. toJson writes all seven keys in the options order.
 */
package com.pelderex.vespasnoop.tools

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

public class PrefsTpmsConfigJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PrefsTpmsConfig>() {
  /**
   * The order of these names sets the indices 0 to 6 used by the when branches and by the mask
   * bits in fromJson, so changing one means changing all three.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("wheel", "mac",
      "nameRaw", "name", "kPaMin", "kPaMax", "tempMax")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "wheel")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "mac")

  /**
   * Kept apart from stringAdapter so that a null nameRaw or name passes through instead of
   * reaching unexpectedNull.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "nameRaw")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java,
      emptySet(), "kPaMin")

  @Volatile
  private var cachedConstructor: Constructor<PrefsTpmsConfig>? = null

  override fun fromJson(reader: JsonReader): PrefsTpmsConfig {
    var wheel: Int? = 0
    var mac: String? = null
    var nameRaw: String? = null
    var name: String? = null
    var kPaMin: Float? = 0f
    var kPaMax: Float? = 0f
    var tempMax: Int? = 0
    // Each key clears bit i for its index i, so wheel clears bit 0 and tempMax clears bit 6.
    // Unknown keys leave the mask unchanged.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          wheel = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wheel", "wheel",
              reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          mac = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mac", "mac",
              reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          nameRaw = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          kPaMin = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kPaMin",
              "kPaMin", reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          kPaMax = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kPaMax",
              "kPaMax", reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          tempMax = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tempMax",
              "tempMax", reader)
          mask = mask and 0xffffffbf.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffff80 has bits 0 to 6 clear. For example, {"mac":"AA","kPaMax":250} clears bits 1 and
    // 5, giving 0xffffffdd. The defaults path then sets wheel to 0, nameRaw and name to "", kPaMin
    // to 165.474 and tempMax to 65.
    return if (mask == 0xffffff80.toInt()) {
      PrefsTpmsConfig(
          wheel = wheel!!,
          mac = mac!!,
          nameRaw = nameRaw,
          name = name,
          kPaMin = kPaMin!!,
          kPaMax = kPaMax!!,
          tempMax = tempMax!!
      )
    } else {
      // These parameter types must match the constructor's in order, followed by an int for the
      // mask and the marker type; if they do not match, the lookup throws.
      val localConstructor: Constructor<PrefsTpmsConfig> = this.cachedConstructor ?:
          PrefsTpmsConfig::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, Float::class.javaPrimitiveType,
          Float::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also { this.cachedConstructor = it }
      localConstructor.newInstance(
          wheel,
          mac,
          nameRaw,
          name,
          kPaMin,
          kPaMax,
          tempMax,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: PrefsTpmsConfig?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("wheel")
    intAdapter.toJson(writer, value.wheel)

    writer.name("mac")
    stringAdapter.toJson(writer, value.mac)

    writer.name("nameRaw")
    nullableStringAdapter.toJson(writer, value.nameRaw)

    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)

    writer.name("kPaMin")
    floatAdapter.toJson(writer, value.kPaMin)

    writer.name("kPaMax")
    floatAdapter.toJson(writer, value.kPaMax)

    writer.name("tempMax")
    intAdapter.toJson(writer, value.tempMax)

    writer.endObject()
  }

  public override fun toString(): String {
    // 37 equals the length of the built text: 21 + 15 + 1 characters.
    return buildString(37) {
      append("GeneratedJsonAdapter(").append("PrefsTpmsConfig").append(')')
    }
  }
}
