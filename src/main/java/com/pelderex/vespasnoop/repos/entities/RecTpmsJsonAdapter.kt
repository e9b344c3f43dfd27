/*
 * Reads and writes RecTpms objects as JSON objects keyed by their JSON names. fromJson collects
 * each known key into a local value and clears one bit of a mask for each key it sees. When all
 * eight keys are present it calls the normal constructor; otherwise it calls the Kotlin defaults
 * constructor through reflection, passing the mask, so any absent field takes its declared
 * default. toJson always writes all eight keys.
 */
package com.pelderex.vespasnoop.repos.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RecTpmsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RecTpms>() {
    /**
     * The index of each name here is the branch number selectName returns in fromJson, and bit
     * 2^index in mask0, so reordering this list means changing both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("time", "pressure", "temp", "id",
        "trip_id", "wheel", "battery", "alarm")

    /**
     * One adapter per primitive type serves every field of that type; the name passed only labels
     * error messages.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "time")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
        "pressure")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val shortAdapter: JsonAdapter<Short> = moshi.adapter(Short::class.java, emptySet(),
        "tripId")

    private val byteAdapter: JsonAdapter<Byte> = moshi.adapter(Byte::class.java, emptySet(),
        "wheel")

    /**
     * The reflective constructor is looked up once and reused. Two threads racing may each look it
     * up, and both results are the same constructor.
     */
    @Volatile
    private var canonicalConstructor: Constructor<RecTpms>? = null

    override fun fromJson(reader: JsonReader): RecTpms {
        var time: Long? = 0
        var pressure: Float? = 0f
        var temp: Float? = 0f
        var id: Int? = 0
        var tripId: Short? = 0
        var wheel: Byte? = 0
        var battery: Byte? = 0
        var alarm: Byte? = 0
        // mask0 starts with all bits set, and each field read clears its bit, so the bits left set
        // mark the fields the JSON did not contain. A key repeated in the JSON overwrites the
        // earlier value and clears the same bit again.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are consumed whole, name and value, so the reader stays aligned
                    // on the next key.
                    reader.skipValue()
                }
                0 -> {
                    time = this.longAdapter.fromJson(reader)
                    if (time == null) {
                        // An explicit JSON null for a field fails the whole read; only an absent
                        // key falls back to the default.
                        throw Util.unexpectedNull("time", "time", reader)
                    }

                    mask0 = mask0 and 0x01.inv()
                }
                1 -> {
                    pressure = this.floatAdapter.fromJson(reader)
                    if (pressure == null) {
                        throw Util.unexpectedNull("pressure", "pressure", reader)
                    }

                    mask0 = mask0 and 0x02.inv()
                }
                2 -> {
                    temp = this.floatAdapter.fromJson(reader)
                    if (temp == null) {
                        throw Util.unexpectedNull("temp", "temp", reader)
                    }

                    mask0 = mask0 and 0x04.inv()
                }
                3 -> {
                    id = this.intAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }

                    mask0 = mask0 and 0x08.inv()
                }
                4 -> {
                    tripId = this.shortAdapter.fromJson(reader)
                    if (tripId == null) {
                        throw Util.unexpectedNull("tripId", "trip_id", reader)
                    }

                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    wheel = this.byteAdapter.fromJson(reader)
                    if (wheel == null) {
                        throw Util.unexpectedNull("wheel", "wheel", reader)
                    }

                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    battery = this.byteAdapter.fromJson(reader)
                    if (battery == null) {
                        throw Util.unexpectedNull("battery", "battery", reader)
                    }

                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    alarm = this.byteAdapter.fromJson(reader)
                    if (alarm == null) {
                        throw Util.unexpectedNull("alarm", "alarm", reader)
                    }

                    mask0 = mask0 and 0x80.inv()
                }
            }
        }
        reader.endObject()
        // With all eight low bits cleared, the mask is 0xFFFFFF00, which means every key was
        // present; the upper bits are never cleared.
        if (mask0 == 0xFFFFFF00.toInt()) {
            // All parameters are present
            return RecTpms(
                time = time!!,
                pressure = pressure!!,
                temp = temp!!,
                id = id!!,
                tripId = tripId!!,
                wheel = wheel!!,
                battery = battery!!,
                alarm = alarm!!
            )
        } else {
            val localConstructor = canonicalConstructor
            val constructorToUse = if (localConstructor == null) {
                // The Kotlin defaults constructor takes the eight parameters plus an int mask and
                // a DefaultConstructorMarker. A set bit in the mask makes that parameter take its
                // declared default, so JSON missing only "alarm" passes mask 0xFFFFFF80 and alarm
                // becomes 0.
                val newConstructor = RecTpms::class.java.getDeclaredConstructor(java.lang.Long.TYPE,
                    java.lang.Float.TYPE, java.lang.Float.TYPE, Integer.TYPE, Short::class.java,
                    Byte::class.java, Byte::class.java, Byte::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.canonicalConstructor = newConstructor
                newConstructor
            } else {
                localConstructor
            }
            return constructorToUse.newInstance(time,pressure,temp,id,tripId,wheel,battery,alarm,mask0,null)
        }
    }

    /**
     * Every field is written on each call, under the same JSON names the reader expects, so output
     * always round-trips through fromJson. A null value throws; wrapping the adapter with nullSafe
     * writes JSON null instead.
     */
    override fun toJson(writer: JsonWriter, value_: RecTpms?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("time")
        this.longAdapter.toJson(writer, value_.time)
        writer.name("pressure")
        this.floatAdapter.toJson(writer, value_.pressure)
        writer.name("temp")
        this.floatAdapter.toJson(writer, value_.temp)
        writer.name("id")
        this.intAdapter.toJson(writer, value_.id)
        writer.name("trip_id")
        this.shortAdapter.toJson(writer, value_.tripId)
        writer.name("wheel")
        this.byteAdapter.toJson(writer, value_.wheel)
        writer.name("battery")
        this.byteAdapter.toJson(writer, value_.battery)
        writer.name("alarm")
        this.byteAdapter.toJson(writer, value_.alarm)
        writer.endObject()
    }

    /**
     * The text names the adapter and its target type, which is what shows up when Moshi reports
     * adapter problems.
     */
    override fun toString(): String {
        return buildString {
            this.append("GeneratedJsonAdapter(")
            this.append("RecTpms")
            this.append(')')
        }
    }
}
