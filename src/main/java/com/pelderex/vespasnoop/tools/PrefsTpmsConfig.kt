package com.pelderex.vespasnoop.tools

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PrefsTpmsConfig(
    @Json(name = "wheel") var wheel: Int = 0,
    @JvmField @Json(name = "mac") val mac: String = "",
    @Json(name = "nameRaw") val nameRaw: String? = "",
    @Json(name = "name") val name: String? = "",
    @Json(name = "kPaMin") var kPaMin: Float = 165.474f,
    @Json(name = "kPaMax") var kPaMax: Float = 241.317f,
    @Json(name = "tempMax") var tempMax: Int = 65) {

    // mac is a field for most Java readers; the TPMS dialog reads it through this getter.
    fun getMac() = mac

    /**
     * Shows the name when it is non-empty, otherwise falls back to mac, so a null or empty name
     * still gives a label.
     */
    override fun toString(): String {
        return if (name.isNullOrEmpty()) mac else name
    }
}
