package com.pelderex.vespasnoop.comms

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.pelderex.vespasnoop.repos.entities.RecTpms

class Tpms {
	/**
	 * Moshi uses Tpms_MacRecTpmsJsonAdapter for this class.
	 */
	@JsonClass(generateAdapter = true)
	class MacRecTpms(
		@JvmField @Json(name = "mac") val mac: String,
		@Json(name = "nameRaw") val nameRaw: String?,
		@Json(name = "name") val name: String,
		@JvmField @Json(name = "rec") val rec: RecTpms
	) {
		// rec is also a field for the Java readers; this is the getter the others use.
		fun getRec() = rec

		/**
		 * nameRaw and RSSI are left out of the text.
		 */
		override fun toString(): String =
			"$mac $name ${rec.describe(showWheel = true, showBattery = false)}"
	}//cls MacRecTpms
}//cls Tpms
