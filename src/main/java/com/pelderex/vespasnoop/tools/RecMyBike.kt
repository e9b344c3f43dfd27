package com.pelderex.vespasnoop.tools

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RecMyBike(
    @JvmField @Json(name = "mac") var mac: String? = null,
    @JvmField @Json(name = "autoEnable") var autoEnable: Boolean = false,
    @Json(name = "btNameRaw") var btNameRaw: String? = null,
    @Json(name = "btName") var btName: String? = null,
    @Json(name = "pmp") pmp: Int = 0,
    @Json(name = "model") var model: String? = null,
    @Json(name = "odo") odo: Double = 0.0,
    @JvmField @Json(name = "fuel") var fuel: Double = 0.0,
    @Json(name = "correction") correction: Int = 9,
    @Json(name = "waterTempMax") waterTempMax: Int = 100,
    @Json(name = "airTempMax") airTempMax: Int = 60,
    @Json(name = "lastWheelRatio") lastWheelRatio: Int = 0,
    @Json(name = "timeSync") timeSync: Boolean = true,
    @Json(name = "switchDash") switchDash: Boolean = false,
    @Json(name = "fillDashInNav") fillDashInNav: Boolean = false,
    @JvmField @Json(name = "tpms1") var tpms1: PrefsTpmsConfig? = null,
    @JvmField @Json(name = "tpms2") var tpms2: PrefsTpmsConfig? = null,
    @JvmField @Json(name = "tpms3") var tpms3: PrefsTpmsConfig? = null,
    @JvmField @Json(name = "canRate") var canRate: Int = 0,
    @JvmField @Json(name = "navRate") var navRate: Int = 0,
    @Json(name = "charsetOverride") var charsetOverride: String? = "",
    @Json(name = "pmp3samsung") var pmp3samsung: Int = -1,
    @Json(name = "musicButtons") var musicButtons: Int = 0,
    @JvmField @Json(name = "lastConnect") var lastConnect: Long = 0,
    @JvmField @Json(name = "lastCanStart") var lastCanStart: Long = 0,
    @JvmField @Json(name = "lastCanOk") var lastCanOk: Long = 0,
    @Json(name = "dbg_longTimeouts") var longTimeouts: Boolean = false,
    @JvmField @Json(name = "dbg_ignoreOther") var ignoreOtherApp: Boolean = true,
    @JvmField @Json(name = "dbg_dontStopDiscover") var dontStopDiscover: Boolean = false,
    @JvmField @Json(name = "dbg_dontStopScan") var dontStopScan: Boolean = true,
    @Json(name = "dbg_pmp3mtu_") var pmp3mtu: Int = 0,
    @JvmField @Json(name = "dbg_pmp2oldSocketConnect") var pmp2oldSocketConnect: Boolean = false,
    @JvmField @Json(name = "dbg_onlyStd") var onlyStd: Boolean = false,
    @JvmField @Json(name = "dbg_pmpForce") val pmpForce: Int = 0,
) {
    // The @JvmField properties above are read as fields by the Java callers; these are the
    // accessors the other Java callers use (a @JvmField property gets none of its own).
    fun getMac() = mac
    fun setMac(value: String?) { mac = value }
    fun getAutoEnable() = autoEnable
    fun setTpms1(value: PrefsTpmsConfig?) { tpms1 = value }
    fun setTpms2(value: PrefsTpmsConfig?) { tpms2 = value }
    fun setTpms3(value: PrefsTpmsConfig?) { tpms3 = value }
    fun getFuel() = fuel
    fun getPmpForce() = pmpForce
    fun getLastConnect() = lastConnect

    // DalriTecHandler reads and writes these as fields under its own names; the JSON names above
    // stay as properties over them, for the JSON adapter and the other callers.
    @JvmField var odometer: Double = odo
    var odo: Double
        get() = odometer
        set(value) { odometer = value }
    @JvmField var waterTempAlert: Int = waterTempMax
    var waterTempMax: Int
        get() = waterTempAlert
        set(value) { waterTempAlert = value }
    @JvmField var airTempAlert: Int = airTempMax
    var airTempMax: Int
        get() = airTempAlert
        set(value) { airTempAlert = value }
    @JvmField var wheelRatio: Int = lastWheelRatio
    var lastWheelRatio: Int
        get() = wheelRatio
        set(value) { wheelRatio = value }
    @JvmField var linkType: Int = pmp
    var pmp: Int
        get() = linkType
        set(value) { linkType = value }
    /** A non-zero value replaces linkType (dbg_pmpForce is fixed once read). */
    @JvmField val linkTypeOverride: Int = pmpForce
    @JvmField var speedCorrection: Int = correction
    var correction: Int
        get() = speedCorrection
        set(value) { speedCorrection = value }
    /** Shows the phone's time on the dash once the bike is connected (timeSync). */
    @JvmField var autoMode: Boolean = timeSync
    var timeSync: Boolean
        get() = autoMode
        set(value) { autoMode = value }
    /** Switches the dash to the navigation page to show bike values while not navigating (switchDash). */
    @JvmField var showBikeInfo: Boolean = switchDash
    var switchDash: Boolean
        get() = showBikeInfo
        set(value) { showBikeInfo = value }
    @JvmField var showNav: Boolean = fillDashInNav
    var fillDashInNav: Boolean
        get() = showNav
        set(value) { showNav = value }

    // Uses "noModel" when model is null. A null mac or btName prints as "null".
    override fun toString(): String {
        return "$mac $btName ${model ?: "noModel"} pmp$pmp"
    }
}
