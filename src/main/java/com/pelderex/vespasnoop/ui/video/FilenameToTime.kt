/*
 * Holds fourteen properties that are read and written as one JSON object. Each property has a
 * default, so JSON that omits keys still yields a complete value. The JsonClass annotation pairs
 * it with FilenameToTimeJsonAdapter.
 */
package com.pelderex.vespasnoop.ui.video

import android.net.Uri
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Changing a default here changes what the adapter fills in for a missing key, such as 3 for
 * doSpeedoCorrection or 1800 for mapPre.
 */
@JsonClass(generateAdapter = true)
data class FilenameToTime (
        @Json(name = "filename") @JvmField val filename: String? = null,
        @Json(name = "time") @JvmField var time: Long = 0,
        @Json(name = "tripId") @JvmField var tripId: Int = 0,
        @Json(name = "slide") var slide: Float = 0f,
        @Json(name = "layoutName") var layoutName: String = ActVideoOverlay.defaultLayout,
        @Json(name = "doSpeedoCorrection") @JvmField var doSpeedoCorrection: Int = 3,
        @Json(name = "hires") var hires: Boolean = true,
        @Json(name = "fileIn") @JvmField var fileIn: Uri? = null,
        @Json(name = "fileOut") @JvmField var fileOut: Uri? = null,
        @Json(name = "mapPre") var mapPre: Int = 1800,
        @Json(name = "mapPost") var mapPost: Int = 1800,
        @Json(name = "gpsStreetDist") @JvmField var gpsStreetDist: Double = 25.0,
        @Json(name = "rotate") var rotate: Float = 0f,
        @Json(name = "crop") var crop: Float = 1f,
)
