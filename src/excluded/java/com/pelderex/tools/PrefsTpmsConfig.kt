/*
 * Holds a wheel Int, a mac string and an optional name for Moshi. toString shows the name, or the
 * mac when the name is null or empty.
 */
package com.pelderex.tools

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PrefsTpmsConfig(
    @Json(name = "wheel") val wheel: Int = 0,
    @Json(name = "mac") val mac: String,
    @Json(name = "name") val name: String?
) {
    override fun toString(): String {
        return if (name.isNullOrEmpty()) mac else name
    }
}
