/*
 * Moshi JSON adapter for Tpms.MacRecTpms. fromJson matches keys by their position in options: 0 is
 * mac, 1 nameRaw, 2 name, 3 rec, and -1 any unknown key. mac, name and rec must be present and
 * non-null, otherwise unexpectedNull or missingProperty throws; nameRaw may be null or absent.
 * toJson writes all four keys in that same order, nameRaw included even when null.
 */
package com.pelderex.vespasnoop.comms

import com.pelderex.vespasnoop.repos.entities.RecTpms

/** Moshi annotation-processor generated JSON adapter. */
class Tpms_MacRecTpmsJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<Tpms.MacRecTpms>() {
	private val options: com.squareup.moshi.JsonReader.Options =
		com.squareup.moshi.JsonReader.Options.of("mac", "nameRaw", "name", "rec")
	/**
	 * Used for both mac and name, since both are non-null strings.
	 */
	private val macAdapter: com.squareup.moshi.JsonAdapter<kotlin.String> = moshi.adapter(kotlin.String::class.java,
		kotlin.collections.emptySet(), "mac")
	private val nameRawAdapter: com.squareup.moshi.JsonAdapter<kotlin.String?> = moshi.adapter(kotlin.String::class.java,
		kotlin.collections.emptySet(), "nameRaw")
	private val recAdapter: com.squareup.moshi.JsonAdapter<RecTpms> = moshi.adapter(RecTpms::class.java,
		kotlin.collections.emptySet(), "rec")

	override fun fromJson(reader: com.squareup.moshi.JsonReader): Tpms.MacRecTpms {
		var mac: kotlin.String? = null
		var nameRaw: kotlin.String? = null
		var name: kotlin.String? = null
		var rec: RecTpms? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					mac = macAdapter.fromJson(reader)
					// A key that is present with a JSON null fails at once rather than at the end.
					if (mac == null) {
						throw com.squareup.moshi.internal.Util.unexpectedNull("mac", "mac", reader)
					}
				}
				1 -> nameRaw = nameRawAdapter.fromJson(reader)
				2 -> {
					name = macAdapter.fromJson(reader)
					if (name == null) {
						throw com.squareup.moshi.internal.Util.unexpectedNull("name", "name", reader)
					}
				}
				3 -> {
					rec = recAdapter.fromJson(reader)
					if (rec == null) {
						throw com.squareup.moshi.internal.Util.unexpectedNull("rec", "rec", reader)
					}
				}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					// skipName followed by skipValue drops the key together with its whole value,
					// nested or not.
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// A key that never appeared leaves its variable null; for example, an object with only mac
		// and rec throws missingProperty for name.
		if (mac == null)
			throw com.squareup.moshi.internal.Util.missingProperty("mac", "mac", reader)
		if (name == null)
			throw com.squareup.moshi.internal.Util.missingProperty("name", "name", reader)
		if (rec == null)
			throw com.squareup.moshi.internal.Util.missingProperty("rec", "rec", reader)
		return Tpms.MacRecTpms(
			mac = mac,
			nameRaw = nameRaw,
			name = name,
			rec = rec
		)
	}

	override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: Tpms.MacRecTpms?) {
		// Null values are refused here; callers that need to write null must wrap the adapter with
		// nullSafe().
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("mac")
		macAdapter.toJson(writer, value_.mac)
		writer.name("nameRaw")
		nameRawAdapter.toJson(writer, value_.nameRaw)
		writer.name("name")
		macAdapter.toJson(writer, value_.name)
		writer.name("rec")
		recAdapter.toJson(writer, value_.rec)
		writer.endObject()
	}

	override fun toString(): kotlin.String = buildString(37) {
		append("GeneratedJsonAdapter(").append("Tpms.MacRecTpms").append(')')
	}
}//cls Tpms_MacRecTpmsJsonAdapter
