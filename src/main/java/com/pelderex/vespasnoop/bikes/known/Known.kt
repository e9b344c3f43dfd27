/*
 * Builds a fixed catalogue of signal records. Most are BitRecord instances, each naming a frame id
 * (ecuId), a bit position, a bit length and, optionally, a label, scale (bitShift), offset,
 * bounds, sign and unit hints; there are also four ShortRecord entries. Every record is a
 * @JvmField val on one singleton, so Java code reads them as plain static fields, and @Keep marks
 * them to survive code shrinking. Arrays at the end group the same instances: packedBytes,
 * packedFragmentsUnknown, pmp3_notWorthItOrJunk, and remapWhenRecv, whose entries are
 * kotlin.Triple values under the DeviceCacheEntry alias pairing a source record, a target record
 * and a Boolean. Because the arrays hold the very objects declared above them, editing a field's
 * arguments changes every group that lists it.
 */
package com.pelderex.vespasnoop.bikes.known

import androidx.annotation.Keep

import kotlin.Triple as DeviceCacheEntry
import app.records.BitRecord
import app.records.Record
import app.records.ShortRecord

/**
 * As a Kotlin object, Known is initialised once on first access. Its properties are built in
 * declaration order, which is why each array is declared after all the records it references.
 * Every reader shares the same record instances.
 */
object Known {
    // Analogue inputs
    @Keep
    @JvmField
    val ana_6 = ShortRecord(3, 6, 1659, false)

    /**
     * ana_6 to ana_9 pass identical arguments except the second, which runs 6, 7, 8, 9.
     */
    @Keep
    @JvmField
    val ana_7 = ShortRecord(3, 7, 1659, false)

    @Keep
    @JvmField
    val ana_8 = ShortRecord(3, 8, 1659, false)

    @Keep
    @JvmField
    val ana_9 = ShortRecord(3, 9, 1659, false)

    /* ***********************************************************************************************
    * Battery
    * */
    @Keep
    @JvmField
    val bat192_39_8_avg_capacity =
        BitRecord("Capacity", enabled = true, kind = 2, ecuId = 192, pos = 39, bitLen = 8)

    /**
     * The three bat193 records use bitLen 8 at pos 15, 23 and 31, eight apart, and none sets
     * bitShift or offset.
     */
    @Keep
    @JvmField
    val bat193_15_8_volts = BitRecord("Volts", enabled = true, kind = 0, ecuId = 193, pos = 15, bitLen = 8)

    @Keep
    @JvmField
    val bat193_23_8_current = BitRecord("Current", enabled = true, kind = 0, ecuId = 193, pos = 23, bitLen = 8)

    @Keep
    @JvmField
    val bat193_31_8_temp = BitRecord("Temp", enabled = true, kind = 0, ecuId = 193, pos = 31, bitLen = 8)

    /* ***********************************************************************************************
    * ECU 256
    * */
    @Keep
    @JvmField
    val ecu256_3_12_speed = BitRecord(
        "Speed",
        enabled = true,
        bitShift = 0.25,
        kind = 0,
        ecuId = 256,
        pos = 3,
        bitLen = 12,
        max = 140.0,
        maxImperial = 100.0,
        unitType = 'd'
    )

    /**
     * A 4-bit field, so raw values run 0 to 15. It uses kind 0, while the flags from pos 40 onward
     * in this frame use kind 1.
     */
    @Keep
    @JvmField
    val ecu256_7_4_neutral = BitRecord("Neutral", enabled = true, kind = 0, ecuId = 256, pos = 7, bitLen = 4)

    @Keep
    @JvmField
    val ecu256_23_8_fuelConsump = BitRecord(
        "Fuel Use (l/h)",
        enabled = true,
        bitShift = 0.05,
        kind = 0,
        ecuId = 256,
        pos = 23,
        bitLen = 8
    )

    /**
     * Source of a remapWhenRecv entry that targets ecu288_15_16_rpm with flag false. Both are 16
     * bits wide with max 10000.0, but only the target sets unitName.
     */
    @Keep
    @JvmField
    val ecu256_31_16_rpm = BitRecord(
        "RPM",
        enabled = true,
        kind = 0,
        ecuId = 256,
        pos = 31,
        bitLen = 16,
        max = 10000.0
    )

    /**
     * From pos 40 to 48 this frame's fields are flags of one or two bits, all with kind 1.
     */
    @Keep
    @JvmField
    val ecu256_40_1_oilAlm = BitRecord("Oil Alm", enabled = true, kind = 1, ecuId = 256, pos = 40, bitLen = 1)

    /**
     * Disabled, as is ecu256_45_1_engTurn, while the starter flag in frame 288
     * (ecu288_37_1_starter) is enabled.
     */
    @Keep
    @JvmField
    val ecu256_41_1_starter =
        BitRecord("Start But", enabled = false, kind = 1, ecuId = 256, pos = 41, bitLen = 1)

    /**
     * Two bits give raw values 0 to 3. It is the only field in this frame with kind 1 and more
     * than one bit.
     */
    @Keep
    @JvmField
    val ecu256_43_2_milLamp = BitRecord("MIL LAMP", enabled = true, kind = 1, ecuId = 256, pos = 43, bitLen = 2)

    // Immobiliser
    @Keep
    @JvmField
    val ecu256_44_1_imob = BitRecord("IMOB", enabled = true, kind = 1, ecuId = 256, pos = 44, bitLen = 1)

    @Keep
    @JvmField
    val ecu256_45_1_engTurn =
        BitRecord("Eng Turn?", enabled = false, kind = 1, ecuId = 256, pos = 45, bitLen = 1)

    @Keep
    @JvmField
    val ecu256_46_1_ecuWarn = BitRecord("ECU Warn", enabled = true, kind = 1, ecuId = 256, pos = 46, bitLen = 1)

    @Keep
    @JvmField
    val ecu256_48_1_ecuUrg = BitRecord("ECU Urg", enabled = true, kind = 1, ecuId = 256, pos = 48, bitLen = 1)

    // Packed bytes
    @Keep
    @JvmField
    val ecu256_47_8_packed = BitRecord(ecuId = 256, pos = 47, bitLen = 8)

    /**
     * In packedBytes. ecu256_55_7 starts at the same ecuId and pos with one bit fewer and sits in
     * packedFragmentsUnknown.
     */
    @Keep
    @JvmField
    val ecu256_55_8_packed = BitRecord(ecuId = 256, pos = 55, bitLen = 8)

    /**
     * The same start as ecu256_55_8_packed with bitLen 7, so its raw range is 0 to 127 rather than
     * 0 to 255.
     */
    @Keep
    @JvmField
    val ecu256_55_7 = BitRecord(ecuId = 256, pos = 55, bitLen = 7)

    /**
     * Shares ecuId 256 and pos 47 with ecu256_47_8_packed. As a one-bit fragment it is listed in
     * packedFragmentsUnknown.
     */
    @Keep
    @JvmField
    val ecu256_47_1 =
        BitRecord("Sidestand?", enabled = false, kind = 1, ecuId = 256, pos = 47, bitLen = 1)

    /* ***********************************************************************************************
    * Engine 259
    * */
    @Keep
    @JvmField
    val eng259_7_8_torque = BitRecord("Torque", enabled = true, kind = 0, ecuId = 259, pos = 7, bitLen = 8)

    /**
     * An 8-bit throttle with no max, unlike ecu288_31_8_throttle and vmp1664_throttle, which both
     * cap at 100.0.
     */
    @Keep
    @JvmField
    val eng259_31_8_throttle = BitRecord("Throttle", enabled = true, kind = 0, ecuId = 259, pos = 31, bitLen = 8)

    /* ***********************************************************************************************
    * ABS 272
    * */
    @Keep
    @JvmField
    val abs272_7_16_speed = BitRecord("Speed", ecuId = 272, pos = 7, bitLen = 16)

    /**
     * Three bits give 0 to 7. The neighbouring abs272_63_5_stat has five bits, giving 0 to 31.
     * Neither passes enabled or kind.
     */
    @Keep
    @JvmField
    val abs272_58_3_stat = BitRecord("Stat sub", ecuId = 272, pos = 58, bitLen = 3)

    @Keep
    @JvmField
    val abs272_63_5_stat = BitRecord("Stat", ecuId = 272, pos = 63, bitLen = 5)

    /* ***********************************************************************************************
    * ECU 288
    * */
    @Keep
    @JvmField
    val ecu288_0_1_tilt = BitRecord("Tilt", enabled = true, kind = 1, ecuId = 288, pos = 0, bitLen = 1)

    /**
     * The label is null and the record is disabled, so it carries only its bit location.
     */
    @Keep
    @JvmField
    val ecu288_4_4_eng_mode = BitRecord(null, enabled = false, kind = 0, ecuId = 288, pos = 4, bitLen = 4)

    /**
     * Target of the ecu256_31_16_rpm entry in remapWhenRecv. Readings from frame 256 are paired
     * with this frame-288 record.
     */
    @Keep
    @JvmField
    val ecu288_15_16_rpm = BitRecord(
        "RPM",
        unitName = "rpm",
        enabled = true,
        kind = 0,
        ecuId = 288,
        pos = 15,
        bitLen = 16,
        max = 10000.0
    )

    @Keep
    @JvmField
    val ecu288_31_8_throttle = BitRecord(
        "Throttle",
        unitName = "throttle",
        enabled = true,
        kind = 0,
        ecuId = 288,
        pos = 31,
        bitLen = 8,
        max = 100.0
    )

    /**
     * Disabled, like the frame-256 record with the same label.
     */
    @Keep
    @JvmField
    val ecu288_36_1_engTurn = BitRecord("Eng Turn?", enabled = false, kind = 1, ecuId = 288, pos = 36, bitLen = 1)

    @Keep
    @JvmField
    val ecu288_37_1_starter = BitRecord("Starter", enabled = true, kind = 1, ecuId = 288, pos = 37, bitLen = 1)

    // Inverted bit: scale -1, offset 1
    @Keep
    @JvmField
    val ecu288_38_1_kill = BitRecord(
        "KILL",
        enabled = true,
        bitShift = -1.0,
        offset = 1.0,
        kind = 1,
        ecuId = 288,
        pos = 38,
        bitLen = 1
    )

    /**
     * Disabled and of kind 2, matching ecu512_23_8_model, which is labelled "Model [D]".
     */
    @Keep
    @JvmField
    val ecu288_47_8_model = BitRecord("Model [E]", enabled = false, kind = 2, ecuId = 288, pos = 47, bitLen = 8)

    // Packed bytes and their fragments
    @Keep
    @JvmField
    val ecu288_7_8_packed = BitRecord(ecuId = 288, pos = 7, bitLen = 8)

    /**
     * ecu288_5_1, ecu288_6_1 and ecu288_7_1 are single bits in frame 288 that all sit in
     * packedFragmentsUnknown. ecu288_7_1 starts at the same pos as ecu288_7_8_packed.
     */
    @Keep
    @JvmField
    val ecu288_5_1 = BitRecord(ecuId = 288, pos = 5, bitLen = 1)

    @Keep
    @JvmField
    val ecu288_6_1 = BitRecord(ecuId = 288, pos = 6, bitLen = 1)

    @Keep
    @JvmField
    val ecu288_7_1 = BitRecord(ecuId = 288, pos = 7, bitLen = 1)

    /**
     * In packedBytes. ecu288_39_1 starts at the same pos with bitLen 1.
     */
    @Keep
    @JvmField
    val ecu288_39_8_packed = BitRecord(ecuId = 288, pos = 39, bitLen = 8)

    /**
     * Four bits give 0 to 15. It is listed among the packed fragments.
     */
    @Keep
    @JvmField
    val ecu288_35_4 = BitRecord(ecuId = 288, pos = 35, bitLen = 4)

    @Keep
    @JvmField
    val ecu288_39_1 = BitRecord(ecuId = 288, pos = 39, bitLen = 1)

    /**
     * In packedBytes. ecu288_63_4 shares its pos, and the 4-bit sawtooth at pos 59 is in the same
     * frame.
     */
    @Keep
    @JvmField
    val ecu288_63_8_packed = BitRecord(ecuId = 288, pos = 63, bitLen = 8)

    // 4-bit sawtooth wave
    @Keep
    @JvmField
    val ecu288_59_4_sawtooth = BitRecord(null, enabled = false, ecuId = 288, pos = 59, bitLen = 4)

    /**
     * A 4-bit fragment that starts where ecu288_63_8_packed starts, with raw values 0 to 15.
     */
    @Keep
    @JvmField
    val ecu288_63_4 = BitRecord(ecuId = 288, pos = 63, bitLen = 4)

    /* ***********************************************************************************************
    * ECU 304
    * */
    @Keep
    @JvmField
    val ecu304_7_8_asrStuff =
        BitRecord(null, unitName = null, enabled = false, kind = 0, ecuId = 304, pos = 7, bitLen = 8)

    /**
     * Treating bitShift as a scale, as the KILL comment does, the max of 30.0 is reached at raw
     * 60, while the full 16-bit range reaches 65535 × 0.5 = 32767.5.
     */
    @Keep
    @JvmField
    val ecu304_15_16_torque = BitRecord(
        "Torque",
        unitName = "torque",
        enabled = true,
        bitShift = 0.5,
        kind = 0,
        ecuId = 304,
        pos = 15,
        bitLen = 16,
        max = 30.0
    )

    /**
     * Target of the ecu256_23_8_fuelConsump remap, and both use bitShift 0.05. As a scale, raw 160
     * gives the max of 8.0, and the top raw value 255 gives 12.75.
     */
    @Keep
    @JvmField
    val ecu304_31_8_fuelUse = BitRecord(
        "Fuel Use (l/h)",
        unitName = "fuelCons",
        enabled = true,
        bitShift = 0.05,
        kind = 0,
        ecuId = 304,
        pos = 31,
        bitLen = 8,
        max = 8.0
    )

    /**
     * The only 16-bit signed record here, with raw values from -32768 to 32767. The min and max
     * bounds of ±1000 cover a small middle slice of that range.
     */
    @Keep
    @JvmField
    val ecu304_39_16_tracSlip = BitRecord(
        "Traction Slip",
        unitName = "tracSlip",
        enabled = true,
        signed = true,
        kind = 0,
        ecuId = 304,
        pos = 39,
        bitLen = 16,
        min = -1000.0,
        max = 1000.0
    )

    /**
     * Scaled by 0.5 and then offset by -30: raw 90 gives 15.0, raw 30 gives the min of -15.0, raw
     * 200 gives the max of 70.0, and raw 255 gives 97.5, which is above max.
     */
    @Keep
    @JvmField
    val ecu304_55_8_timeAdv = BitRecord(
        "Timing Advance",
        enabled = true,
        bitShift = 0.5,
        offset = -30.0,
        kind = 0,
        ecuId = 304,
        pos = 55,
        bitLen = 8,
        min = -15.0,
        max = 70.0
    )

    /**
     * Two bits allow raw 0 to 3, but max is 2.0, so raw 3 lies outside the stated bound.
     */
    @Keep
    @JvmField
    val ecu304_62_2_asrState = BitRecord(
        "ASR Mode",
        unitName = "asr",
        enabled = true,
        kind = 1,
        ecuId = 304,
        pos = 62,
        bitLen = 2,
        max = 2.0
    )

    /**
     * The packed byte of frame 304. ecu304_63_1 shares its pos, and ecu304_59_4_sawtooth and
     * ecu304_60_1 sit in the same frame.
     */
    @Keep
    @JvmField
    val ecu304_63_8_packed = BitRecord(ecuId = 304, pos = 63, bitLen = 8)

    // 4-bit sawtooth wave
    @Keep
    @JvmField
    val ecu304_59_4_sawtooth = BitRecord(null, enabled = false, ecuId = 304, pos = 59, bitLen = 4)

    /**
     * ecu304_60_1 and ecu304_63_1 are single bits, and both are listed in packedFragmentsUnknown
     * alongside the frame-304 sawtooth.
     */
    @Keep
    @JvmField
    val ecu304_60_1 = BitRecord(ecuId = 304, pos = 60, bitLen = 1)

    @Keep
    @JvmField
    val ecu304_63_1 = BitRecord(ecuId = 304, pos = 63, bitLen = 1)

    /* ***********************************************************************************************
    * DASH 338
    * */
    @Keep
    @JvmField
    val dash338_39_24_odo = BitRecord("Odo", enabled = true, kind = 2, ecuId = 338, pos = 39, bitLen = 24)

    /**
     * An offset of -20 with no scale, so raw 0 gives -20 and raw 60 gives 40. This record, the one
     * at pos 63 and dash546_23_8_airTemp are all remapped to vmp1424_47_8_tempExt with flag false.
     */
    @Keep
    @JvmField
    val dash338_55_8_airTemp =
        BitRecord("Temp Ext", enabled = true, offset = -20.0, kind = 2, ecuId = 338, pos = 55, bitLen = 8)

    // Same as above, 8 bits later
    @Keep
    @JvmField
    val dash338_63_8_airTemp =
        BitRecord("Temp Ext", enabled = true, offset = -20.0, kind = 2, ecuId = 338, pos = 63, bitLen = 8)

    /**
     * The only dash338 record in packedBytes. No fragments of it are listed.
     */
    @Keep
    @JvmField
    val dash338_23_8_packed = BitRecord(ecuId = 338, pos = 23, bitLen = 8)

    /* ***********************************************************************************************
    * ECU 384
    * */
    @Keep
    @JvmField
    val ecu384_15_8_asrStuff = BitRecord(null, ecuId = 384, pos = 15, bitLen = 8)

    /**
     * Offset -40 with no scale: raw 0 gives -40 and raw 160 gives the max of 120.0. The record
     * keeps maxImperial 240.0 beside max, with unitType 't'.
     */
    @Keep
    @JvmField
    val ecu384_23_8_waterTemp = BitRecord(
        "Water Temp",
        unitName = "waterTemp",
        enabled = true,
        offset = -40.0,
        kind = 0,
        ecuId = 384,
        pos = 23,
        bitLen = 8,
        max = 120.0,
        maxImperial = 240.0,
        unitType = 't'
    )

    /**
     * With the same -40 offset, the max of 80.0 is reached at raw 120. maxImperial is 180.0.
     */
    @Keep
    @JvmField
    val ecu384_31_8_airTemp = BitRecord(
        "Air Temp",
        unitName = "airTemp",
        enabled = true,
        offset = -40.0,
        kind = 0,
        ecuId = 384,
        pos = 31,
        bitLen = 8,
        max = 80.0,
        maxImperial = 180.0,
        unitType = 't'
    )

    /**
     * Scale 0.1, so raw 150 gives the max of 15.0 and raw 255 gives 25.5. unitName is null here,
     * while vmp1424_55_8_bat uses "bat".
     */
    @Keep
    @JvmField
    val ecu384_39_8_bat = BitRecord(
        "Volts",
        unitName = null,
        enabled = true,
        bitShift = 0.1,
        kind = 0,
        ecuId = 384,
        pos = 39,
        bitLen = 8,
        max = 15.0
    )

    /**
     * Scale 0.01 and offset -100, so raw 10000 gives 0.0, raw 9750 gives the min of -2.5, and raw
     * 10250 gives the max of 2.5. The record is disabled.
     */
    @Keep
    @JvmField
    val ecu384_47_16_wheelRatio = BitRecord(
        "ASR Calib",
        unitName = "wheelRatio",
        enabled = false,
        bitShift = 0.01,
        offset = -100.0,
        kind = 2,
        ecuId = 384,
        pos = 47,
        bitLen = 16,
        min = -2.5,
        max = 2.5
    )

    /**
     * The first of two frame-384 packed bytes in packedBytes. No fragment shares its pos.
     */
    @Keep
    @JvmField
    val ecu384_7_8_packed = BitRecord(ecuId = 384, pos = 7, bitLen = 8)

    /**
     * In packedBytes. ecu384_63_1 starts at the same pos, and ecu384_62_3 and ecu384_59_4_sawtooth
     * are nearby fragments in the same frame.
     */
    @Keep
    @JvmField
    val ecu384_63_8_packed = BitRecord(ecuId = 384, pos = 63, bitLen = 8)

    /**
     * Disabled with a null label. It is listed in packedFragmentsUnknown.
     */
    @Keep
    @JvmField
    val ecu384_59_4_sawtooth =
        BitRecord(null, enabled = false, kind = 0, ecuId = 384, pos = 59, bitLen = 4)

    /**
     * Passes no label at all, unlike the other disabled fragments here, which pass null
     * explicitly. Three bits give 0 to 7.
     */
    @Keep
    @JvmField
    val ecu384_62_3 = BitRecord(enabled = false, kind = 2, ecuId = 384, pos = 62, bitLen = 3)

    /**
     * One bit at the same pos as ecu384_63_8_packed, and a member of packedFragmentsUnknown.
     */
    @Keep
    @JvmField
    val ecu384_63_1 = BitRecord("Immo?", enabled = false, kind = 1, ecuId = 384, pos = 63, bitLen = 1)

    /* ***********************************************************************************************
    * ECU 512
    * */
    @Keep
    @JvmField
    val ecu512_7_8_speed = BitRecord("Speed", enabled = true, kind = 0, ecuId = 512, pos = 7, bitLen = 8)

    @Keep
    @JvmField
    val ecu512_15_8_chargeConsumption =
        BitRecord("Charge Consumption", enabled = true, kind = 0, ecuId = 512, pos = 15, bitLen = 8)

    /**
     * Disabled and of kind 2, in the same way as ecu288_47_8_model.
     */
    @Keep
    @JvmField
    val ecu512_23_8_model = BitRecord("Model [D]", enabled = false, kind = 2, ecuId = 512, pos = 23, bitLen = 8)

    @Keep
    @JvmField
    val ecu512_31_8_soc = BitRecord("SOC", enabled = true, kind = 0, ecuId = 512, pos = 31, bitLen = 8)

    /**
     * A single flag with kind 1, the only one in frame 512.
     */
    @Keep
    @JvmField
    val ecu512_39_1_asrOff = BitRecord("ASR OFF", enabled = true, kind = 1, ecuId = 512, pos = 39, bitLen = 1)

    /**
     * Eight bits with no scale, so raw values run 0 to 255.
     */
    @Keep
    @JvmField
    val ecu512_63_8_range = BitRecord("Range", enabled = true, kind = 0, ecuId = 512, pos = 63, bitLen = 8)

    /**
     * ecu512_47_8_packed and ecu512_55_8_packed are not in packedBytes, so code iterating that
     * array never reaches them.
     */
    @Keep
    @JvmField
    val ecu512_47_8_packed = BitRecord(ecuId = 512, pos = 47, bitLen = 8)

    @Keep
    @JvmField
    val ecu512_55_8_packed = BitRecord(ecuId = 512, pos = 55, bitLen = 8)

    /* ***********************************************************************************************
    * DASH 544
    * */
    @Keep
    @JvmField
    val dash544_6_7_speedo_short = BitRecord(
        "Speedo",
        kind = 0,
        ecuId = 544,
        pos = 6,
        bitLen = 7,
        min = 0.0,
        max = 140.0,
        maxImperial = 100.0,
        unitType = 'd'
    )

    /**
     * Starts at the same pos 7 as dash544_7_8_odo1 and dash544_7_24_odo in the same frame, so the
     * three records read overlapping bits.
     */
    @Keep
    @JvmField
    val dash544_7_8_speedo = BitRecord(
        "Speedo",
        unitName = "speed",
        enabled = true,
        kind = 0,
        ecuId = 544,
        pos = 7,
        bitLen = 8,
        min = 0.0,
        max = 140.0,
        maxImperial = 100.0,
        unitType = 'd'
    )

    // Odometer bytes
    @Keep
    @JvmField
    val dash544_7_8_odo1 = BitRecord("ODO.1", kind = 2, ecuId = 544, pos = 7, bitLen = 8)

    /**
     * 24 bits give raw values up to 16777215. It is remapped to vmp1417_odo24 with flag true, as
     * are the three single-byte odometer parts.
     */
    @Keep
    @JvmField
    val dash544_7_24_odo = BitRecord("ODO", kind = 2, ecuId = 544, pos = 7, bitLen = 24)

    /**
     * Frame 546 carries another pair of unit flags at pos 56 and 57, with the same labels and
     * settings.
     */
    @Keep
    @JvmField
    val dash544_8_1_speedUnit =
        BitRecord("Speed Unit", enabled = false, kind = 2, ecuId = 544, pos = 8, bitLen = 1)

    @Keep
    @JvmField
    val dash544_9_1_tempUnit =
        BitRecord("Temp Unit", enabled = false, kind = 2, ecuId = 544, pos = 9, bitLen = 1)

    /**
     * Remapped to vmp1417_odo2 with flag true.
     */
    @Keep
    @JvmField
    val dash544_15_8_odo2 = BitRecord("ODO.2", kind = 2, ecuId = 544, pos = 15, bitLen = 8)

    /**
     * Remapped to vmp1417_odo3 with flag true. It starts at the same pos as
     * dash544_23_16_wheel_rear.
     */
    @Keep
    @JvmField
    val dash544_23_8_odo3 = BitRecord("ODO.3", kind = 2, ecuId = 544, pos = 23, bitLen = 8)

    /**
     * Scale 0.01, so the max of 140.0 is reached at raw 14000. The full 16 bits reach 655.35.
     */
    @Keep
    @JvmField
    val dash544_23_16_wheel_rear = BitRecord(
        "Rear Wheel",
        bitShift = 0.01,
        kind = 2,
        ecuId = 544,
        pos = 23,
        bitLen = 16,
        max = 140.0,
        maxImperial = 100.0,
        unitType = 'd'
    )

    /** The display page currently shown */
    @Keep
    @JvmField
    val dash544_39_8_activePage = BitRecord("Active Page", enabled = false, ecuId = 544, pos = 39, bitLen = 8)

    /**
     * Five bits give 0 to 31.
     */
    @Keep
    @JvmField
    val dash544_52_5_lang = BitRecord("Language", enabled = false, kind = 2, ecuId = 544, pos = 52, bitLen = 5)

    /**
     * It has the same label as dash544_39_8_activePage, but passes kind = 2 where that record
     * passes no kind.
     */
    @Keep
    @JvmField
    val dash544_63_8_activePage =
        BitRecord("Active Page", enabled = false, kind = 2, ecuId = 544, pos = 63, bitLen = 8)

    // Unattributed values
    @Keep
    @JvmField
    val dash544_15_8_packed = BitRecord(ecuId = 544, pos = 15, bitLen = 8)

    /**
     * A 6-bit fragment (0 to 63) that starts at the same pos as dash544_15_8_packed.
     */
    @Keep
    @JvmField
    val dash544_15_6 = BitRecord(ecuId = 544, pos = 15, bitLen = 6)

    /**
     * A whole byte with a null label, disabled. It is in none of the grouping arrays.
     */
    @Keep
    @JvmField
    val dash544_47_8 = BitRecord(null, enabled = false, kind = 0, ecuId = 544, pos = 47, bitLen = 8)

    /**
     * In packedBytes. dash544_55_1 starts at the same pos, and dash544_53_1 and dash544_54_1 sit
     * just below it.
     */
    @Keep
    @JvmField
    val dash544_55_8_packed = BitRecord(ecuId = 544, pos = 55, bitLen = 8)

    /**
     * dash544_53_1, dash544_54_1 and dash544_55_1 are consecutive single bits, all in
     * packedFragmentsUnknown.
     */
    @Keep
    @JvmField
    val dash544_53_1 = BitRecord(ecuId = 544, pos = 53, bitLen = 1)

    @Keep
    @JvmField
    val dash544_54_1 = BitRecord(ecuId = 544, pos = 54, bitLen = 1)

    @Keep
    @JvmField
    val dash544_55_1 = BitRecord(ecuId = 544, pos = 55, bitLen = 1)

    /* ***********************************************************************************************
    * DASH 546
    * */
    @Keep
    @JvmField
    val dash546_7_8_fuel = BitRecord("Fuel", enabled = true, kind = 0, ecuId = 546, pos = 7, bitLen = 8)

    /**
     * Remapped to vmp1424_47_8_tempExt with flag false, and it uses the same -20 offset as the
     * dash338 air temperature records.
     */
    @Keep
    @JvmField
    val dash546_23_8_airTemp =
        BitRecord("Temp Ext", enabled = true, offset = -20.0, kind = 2, ecuId = 546, pos = 23, bitLen = 8)

    @Keep
    @JvmField
    val dash546_56_1_speedUnit =
        BitRecord("Speed Unit", enabled = false, kind = 2, ecuId = 546, pos = 56, bitLen = 1)

    @Keep
    @JvmField
    val dash546_57_1_tempUnit =
        BitRecord("Temp Unit", enabled = false, kind = 2, ecuId = 546, pos = 57, bitLen = 1)

    /**
     * In packedBytes. dash546_63_6 is a 6-bit fragment starting at the same pos.
     */
    @Keep
    @JvmField
    val dash546_63_8_packed = BitRecord(ecuId = 546, pos = 63, bitLen = 8)

    @Keep
    @JvmField
    val dash546_63_6 = BitRecord(ecuId = 546, pos = 63, bitLen = 6)

    /* ***********************************************************************************************
    * ABS 595
    * */
    @Keep
    @JvmField
    val abs595_47_16 = BitRecord(
        null,
        enabled = false,
        kind = 0,
        ecuId = 595,
        pos = 47,
        bitLen = 16,
        max = 65535.0
    )

    /* ***********************************************************************************************
    * ABS 596
    * */
    @Keep
    @JvmField
    val abs596_7_16_frontWheel = BitRecord("Front Wheel", ecuId = 596, pos = 7, bitLen = 16)

    /* ***********************************************************************************************
    * ABS 608
    * */
    @Keep
    @JvmField
    val abs608_7_16_frontWheel = BitRecord(
        "Front Wheel",
        unitName = "wheelFront",
        enabled = true,
        bitShift = 0.01,
        kind = 0,
        ecuId = 608,
        pos = 7,
        bitLen = 16,
        max = 140.0,
        maxImperial = 100.0,
        unitType = 'd'
    )

    /**
     * Uses the same scale, bounds and unitType as abs608_7_16_frontWheel. With scale 0.01, raw
     * 14000 gives the max of 140.0.
     */
    @Keep
    @JvmField
    val abs608_23_16_rearWheel = BitRecord(
        "Rear Wheel",
        unitName = "wheelRear",
        enabled = true,
        bitShift = 0.01,
        kind = 0,
        ecuId = 608,
        pos = 23,
        bitLen = 16,
        max = 140.0,
        maxImperial = 100.0,
        unitType = 'd'
    )

    /**
     * Four bits give 0 to 15. The label is null and the record is disabled, as is
     * abs608_55_4_stateRear.
     */
    @Keep
    @JvmField
    val abs608_51_4_stateFront = BitRecord(null, enabled = false, kind = 0, ecuId = 608, pos = 51, bitLen = 4)

    @Keep
    @JvmField
    val abs608_55_4_stateRear = BitRecord(null, enabled = false, kind = 0, ecuId = 608, pos = 55, bitLen = 4)

    /**
     * In packedBytes. It shares its start with abs608_55_4_stateRear, yet no abs608 fragment is
     * listed in packedFragmentsUnknown.
     */
    @Keep
    @JvmField
    val abs608_55_8_packed = BitRecord(ecuId = 608, pos = 55, bitLen = 8)

    /* ***********************************************************************************************
    * DASH 768
    * Buttons
    * */
    @Keep
    @JvmField
    val dash768_15_8_buttons1 = BitRecord("Buttons.1", enabled = true, kind = 2, ecuId = 768, pos = 15, bitLen = 8)

    @Keep
    @JvmField
    val dash768_31_8_buttons2 = BitRecord("Buttons.2", enabled = true, kind = 2, ecuId = 768, pos = 31, bitLen = 8)

    /**
     * Starts at the same pos as dash768_31_8_buttons2 with twice the width, so the two records
     * read overlapping bits.
     */
    @Keep
    @JvmField
    val dash768_31_16_buttons =
        BitRecord("Buttons.16", enabled = true, kind = 2, ecuId = 768, pos = 31, bitLen = 16)

    @Keep
    @JvmField
    val dash768_39_8_buttons3 = BitRecord("Buttons.3", enabled = true, kind = 2, ecuId = 768, pos = 39, bitLen = 8)

    /* ***********************************************************************************************
    * UMM 1088
    * */
    @Keep
    @JvmField
    val umm1088_23_8_swCompat =
        BitRecord("SW Compat", enabled = true, kind = 2, ecuId = 1088, pos = 23, bitLen = 8)

    /* ***********************************************************************************************
    * VMP 1417
    * */
    @Keep
    @JvmField
    val vmp1417_odo1 = BitRecord("ODO.1", kind = 2, ecuId = 1417, pos = 7, bitLen = 8)

    /**
     * vmp1417_odo1 to vmp1417_odo3 are the targets of the dash544 odometer byte remaps, which have
     * flag true. These targets pass no enabled argument.
     */
    @Keep
    @JvmField
    val vmp1417_odo2 = BitRecord("ODO.2", kind = 2, ecuId = 1417, pos = 15, bitLen = 8)

    @Keep
    @JvmField
    val vmp1417_odo3 = BitRecord("ODO.3", kind = 2, ecuId = 1417, pos = 23, bitLen = 8)

    /**
     * The target of two remaps: from dash544_7_24_odo with flag true and from dash338_39_24_odo
     * with flag false. It is also the only vmp1417 odometer record that sets unitName.
     */
    @Keep
    @JvmField
    val vmp1417_odo24 = BitRecord(
        "ODO",
        unitName = "odo24",
        enabled = true,
        kind = 2,
        ecuId = 1417,
        pos = 7,
        bitLen = 24,
        unitType = 'd'
    )

    /**
     * Scale 0.1 over 16 bits gives 0 to 6553.5. It is listed in pmp3_notWorthItOrJunk even though
     * it is enabled.
     */
    @Keep
    @JvmField
    val vmp1417_31_16_tripOdo = BitRecord(
        "Trip Odo",
        enabled = true,
        bitShift = 0.1,
        kind = 2,
        ecuId = 1417,
        pos = 31,
        bitLen = 16,
        unitType = 'd'
    )

    /**
     * Six bits give 0 to 63, and with vmp1417_52_5_clockHour (five bits, 0 to 31) it is in
     * pmp3_notWorthItOrJunk.
     */
    @Keep
    @JvmField
    val vmp1417_45_6_clockMin = BitRecord("Clock Mins", kind = 2, ecuId = 1417, pos = 45, bitLen = 6)

    @Keep
    @JvmField
    val vmp1417_46_1_service = BitRecord("Service", enabled = true, kind = 1, ecuId = 1417, pos = 46, bitLen = 1)

    /**
     * Starts at the same pos 47 as vmp1417_47_8_packed. It is listed in pmp3_notWorthItOrJunk, not
     * in packedFragmentsUnknown.
     */
    @Keep
    @JvmField
    val vmp1417_47_1_ice = BitRecord("Ice", enabled = true, kind = 1, ecuId = 1417, pos = 47, bitLen = 1)

    @Keep
    @JvmField
    val vmp1417_52_5_clockHour = BitRecord("Clock Hour", kind = 2, ecuId = 1417, pos = 52, bitLen = 5)

    /**
     * Three bits give 0 to 7. It starts where vmp1417_55_8_packed starts, and it is not in any
     * grouping array.
     */
    @Keep
    @JvmField
    val vmp1417_55_3_fuelBars = BitRecord("Fuel Bars", kind = 2, ecuId = 1417, pos = 55, bitLen = 3)

    // Inverted percentage: scale -1, offset 100
    @Keep
    @JvmField
    val vmp1417_63_8_fuel = BitRecord(
        "Fuel",
        unitName = "fuel",
        enabled = true,
        bitShift = -1.0,
        offset = 100.0,
        kind = 2,
        ecuId = 1417,
        pos = 63,
        bitLen = 8,
        max = 100.0
    )

    @Keep
    @JvmField
    val vmp1417_47_8_packed = BitRecord(ecuId = 1417, pos = 47, bitLen = 8)

    /**
     * In packedBytes, with vmp1417_55_3_fuelBars sharing its pos.
     */
    @Keep
    @JvmField
    val vmp1417_55_8_packed = BitRecord(ecuId = 1417, pos = 55, bitLen = 8)

    /* ***********************************************************************************************
    * VMP 1424
    * */
    @Keep
    @JvmField
    val vmp1424_14_1_highBeam = BitRecord("High Beam", enabled = true, kind = 1, ecuId = 1424, pos = 14, bitLen = 1)

    @Keep
    @JvmField
    val vmp1424_15_1_turn = BitRecord("Turn", enabled = true, kind = 1, ecuId = 1424, pos = 15, bitLen = 1)

    /**
     * vmp1424_13_6_tripMins, vmp1424_20_5_tripHours and vmp1424_21_1_fuelRsv are all in
     * pmp3_notWorthItOrJunk, as is vmp1424_14_1_highBeam.
     */
    @Keep
    @JvmField
    val vmp1424_13_6_tripMins = BitRecord("Trip Mns", enabled = true, kind = 2, ecuId = 1424, pos = 13, bitLen = 6)

    @Keep
    @JvmField
    val vmp1424_20_5_tripHours = BitRecord("Trip Hrs", enabled = true, kind = 2, ecuId = 1424, pos = 20, bitLen = 5)

    @Keep
    @JvmField
    val vmp1424_21_1_fuelRsv = BitRecord("Fuel Rsv", enabled = true, kind = 1, ecuId = 1424, pos = 21, bitLen = 1)

    @Keep
    @JvmField
    val vmp1424_22_1_engine = BitRecord("Eng Alm", enabled = true, kind = 1, ecuId = 1424, pos = 22, bitLen = 1)

    @Keep
    @JvmField
    val vmp1424_23_1_oilAlm = BitRecord("Oil Alm", enabled = true, kind = 1, ecuId = 1424, pos = 23, bitLen = 1)

    /**
     * vmp1424_31_8_tripMax and vmp1424_39_8_tripAvg have unitType 'd' but no scale, and both are
     * in pmp3_notWorthItOrJunk.
     */
    @Keep
    @JvmField
    val vmp1424_31_8_tripMax =
        BitRecord("Trip Max", enabled = true, kind = 2, ecuId = 1424, pos = 31, bitLen = 8, unitType = 'd')

    @Keep
    @JvmField
    val vmp1424_39_8_tripAvg =
        BitRecord("Trip Avg", enabled = true, kind = 2, ecuId = 1424, pos = 39, bitLen = 8, unitType = 'd')

    /**
     * The target of three airTemp remaps from frames 338 and 546, and also listed in
     * pmp3_notWorthItOrJunk.
     */
    @Keep
    @JvmField
    val vmp1424_47_8_tempExt = BitRecord(
        "Temp Ext",
        enabled = true,
        offset = -20.0,
        kind = 2,
        ecuId = 1424,
        pos = 47,
        bitLen = 8,
        unitType = 't'
    )

    /**
     * Scale 0.1, so raw 150 gives the max of 15.0, the same as ecu384_39_8_bat.
     */
    @Keep
    @JvmField
    val vmp1424_55_8_bat = BitRecord(
        "Volts",
        unitName = "bat",
        enabled = true,
        bitShift = 0.1,
        kind = 0,
        ecuId = 1424,
        pos = 55,
        bitLen = 8,
        max = 15.0
    )

    @Keep
    @JvmField
    val vmp1424_57_1_asrLed = BitRecord("ASR LED", enabled = true, kind = 1, ecuId = 1424, pos = 57, bitLen = 1)

    /**
     * A plain flag with no negative scale or offset, unlike ecu288_38_1_kill, which maps raw 0 to
     * 1 and raw 1 to 0.
     */
    @Keep
    @JvmField
    val vmp1424_58_1_kill = BitRecord("Kill", enabled = true, kind = 1, ecuId = 1424, pos = 58, bitLen = 1)

    /**
     * vmp1424_15_8_packed, vmp1424_23_8_packed and vmp1424_63_8_packed are all in packedBytes.
     * Other vmp1424 records start at pos 15 and 23.
     */
    @Keep
    @JvmField
    val vmp1424_15_8_packed = BitRecord(ecuId = 1424, pos = 15, bitLen = 8)

    @Keep
    @JvmField
    val vmp1424_23_8_packed = BitRecord(ecuId = 1424, pos = 23, bitLen = 8)

    @Keep
    @JvmField
    val vmp1424_63_8_packed = BitRecord(ecuId = 1424, pos = 63, bitLen = 8)

    /**
     * vmp1424_56_1, vmp1424_59_1 and vmp1424_63_4 are the frame-1424 members of
     * packedFragmentsUnknown.
     */
    @Keep
    @JvmField
    val vmp1424_56_1 = BitRecord(ecuId = 1424, pos = 56, bitLen = 1)

    @Keep
    @JvmField
    val vmp1424_59_1 = BitRecord(ecuId = 1424, pos = 59, bitLen = 1)

    @Keep
    @JvmField
    val vmp1424_63_4 = BitRecord(ecuId = 1424, pos = 63, bitLen = 4)

    /* ***********************************************************************************************
    * VMP 1664
    * */
    @Keep
    @JvmField
    val vmp1664_rpm = BitRecord(
        "RPM",
        enabled = true,
        kind = 0,
        ecuId = 1664,
        pos = 7,
        bitLen = 16,
        max = 10000.0
    )

    @Keep
    @JvmField
    val vmp1664_throttle = BitRecord(
        "Throttle",
        enabled = true,
        kind = 0,
        ecuId = 1664,
        pos = 23,
        bitLen = 8,
        max = 100.0
    )

    /**
     * A 16-bit field capped at max 50.0, with no scale given.
     */
    @Keep
    @JvmField
    val vmp1664_tinj = BitRecord(
        "TInj",
        enabled = true,
        kind = 0,
        ecuId = 1664,
        pos = 31,
        bitLen = 16,
        max = 50.0
    )

    /* ***********************************************************************************************
    * Fuel
    * */
    @Keep
    @JvmField
    val vmp1673_7_8_fuel_use = BitRecord(
        "Fuel Use (kml/mpg)",
        enabled = true,
        bitShift = 0.1,
        kind = 0,
        ecuId = 1673,
        pos = 7,
        bitLen = 16,
        max = 100.0,
        unitType = 'f'
    )

    /**
     * Scale 0.1 on a signed byte, plus 25.6: raw 0 gives 25.6, raw -128 gives 12.8, and raw 127
     * gives 38.3. A raw byte of 255 read as signed is -1, giving 25.5, which equals 255 × 0.1.
     */
    @Keep
    @JvmField
    val vmp1673_31_8_fuel_use_avg = BitRecord(
        "Fuel Use Avg",
        enabled = true,
        bitShift = .1,
        offset = 25.6,
        signed = true,
        kind = 0,
        ecuId = 1673,
        pos = 31,
        bitLen = 8,
        min = 0.0,
        max = 40.0,
        unitType = 'f'
    )

    /**
     * The max of 255.0 equals the largest unsigned 8-bit value, so every raw value lies within
     * bounds.
     */
    @Keep
    @JvmField
    val vmp1673_47_8_fuel_guess = BitRecord(
        "Fuel",
        kind = 2,
        ecuId = 1673,
        pos = 47,
        bitLen = 8,
        max = 255.0
    )

    /**
     * Four bits give 0 to 15. Unlike vmp1675_55_4, this record is not listed in
     * packedFragmentsUnknown.
     */
    @Keep
    @JvmField
    val vmp1675_51_4_fuelBars = BitRecord("Fuel bars", ecuId = 1675, pos = 51, bitLen = 4)

    @Keep
    @JvmField
    val vmp1675_55_4 = BitRecord(ecuId = 1675, pos = 55, bitLen = 4)

    /**
     * In packedBytes, with vmp1675_55_4 starting at the same pos.
     */
    @Keep
    @JvmField
    val vmp1675_55_8_packed = BitRecord(ecuId = 1675, pos = 55, bitLen = 8)

    /* ***********************************************************************************************
    * Battery 1681
    * */
    @Keep
    @JvmField
    val bat1681_39_8_total_Ah_MS = BitRecord(
        "totalAh M",
        enabled = false,
        kind = 2,
        ecuId = 1681,
        pos = 39,
        bitLen = 8
    )

    /**
     * Remapped to bat2017_47_8_total_Ah_LS with flag false. The MS byte at pos 39 maps to
     * bat2017_39_8_total_Ah_MS in the same way.
     */
    @Keep
    @JvmField
    val bat1681_47_8_total_Ah_LS = BitRecord(
        "totalAh L",
        enabled = false,
        kind = 2,
        ecuId = 1681,
        pos = 47,
        bitLen = 8
    )

    /* ***********************************************************************************************
    * MAC address bytes (1792)
    * */
    @Keep
    @JvmField
    val mac_1 = BitRecord("MAC:1", kind = 2, ecuId = 1792, pos = 7, bitLen = 8)

    /**
     * mac_1 to mac_8 step pos by 8 from 7 to 63, one byte each, and all eight are listed in
     * pmp3_notWorthItOrJunk.
     */
    @Keep
    @JvmField
    val mac_2 = BitRecord("MAC:2", kind = 2, ecuId = 1792, pos = 15, bitLen = 8)

    @Keep
    @JvmField
    val mac_3 = BitRecord("MAC:3", kind = 2, ecuId = 1792, pos = 23, bitLen = 8)

    @Keep
    @JvmField
    val mac_4 = BitRecord("MAC:4", kind = 2, ecuId = 1792, pos = 31, bitLen = 8)

    @Keep
    @JvmField
    val mac_5 = BitRecord("MAC:5", kind = 2, ecuId = 1792, pos = 39, bitLen = 8)

    @Keep
    @JvmField
    val mac_6 = BitRecord("MAC:6", kind = 2, ecuId = 1792, pos = 47, bitLen = 8)

    @Keep
    @JvmField
    val mac_7 = BitRecord("MAC:7", kind = 2, ecuId = 1792, pos = 55, bitLen = 8)

    @Keep
    @JvmField
    val mac_8 = BitRecord("MAC:8", kind = 2, ecuId = 1792, pos = 63, bitLen = 8)

    /* ***********************************************************************************************
    * Buttons (1793)
    * */
    @Keep
    @JvmField
    val button_1 = BitRecord("BUT:1", kind = 2, ecuId = 1793, pos = 7, bitLen = 8)

    /**
     * button_1 to button_8 follow the same byte layout as the mac records in frame 1793, and they
     * are also all in pmp3_notWorthItOrJunk.
     */
    @Keep
    @JvmField
    val button_2 = BitRecord("BUT:2", kind = 2, ecuId = 1793, pos = 15, bitLen = 8)

    @Keep
    @JvmField
    val button_3 = BitRecord("BUT:3", kind = 2, ecuId = 1793, pos = 23, bitLen = 8)

    @Keep
    @JvmField
    val button_4 = BitRecord("BUT:4", kind = 2, ecuId = 1793, pos = 31, bitLen = 8)

    @Keep
    @JvmField
    val button_5 = BitRecord("BUT:5", kind = 2, ecuId = 1793, pos = 39, bitLen = 8)

    @Keep
    @JvmField
    val button_6 = BitRecord("BUT:6", kind = 2, ecuId = 1793, pos = 47, bitLen = 8)

    @Keep
    @JvmField
    val button_7 = BitRecord("BUT:7", kind = 2, ecuId = 1793, pos = 55, bitLen = 8)

    @Keep
    @JvmField
    val button_8 = BitRecord("BUT:8", kind = 2, ecuId = 1793, pos = 63, bitLen = 8)

    /* ***********************************************************************************************
    * Battery 2017
    * */
    @Keep
    @JvmField
    val bat2017_39_8_total_Ah_MS = BitRecord(
        "totalAh M",
        enabled = false,
        kind = 2,
        ecuId = 2017,
        pos = 39,
        bitLen = 8
    )

    /**
     * The remap target for bat1681_47_8_total_Ah_LS. It is disabled, like its MS counterpart.
     */
    @Keep
    @JvmField
    val bat2017_47_8_total_Ah_LS = BitRecord(
        "totalAh L",
        enabled = false,
        kind = 2,
        ecuId = 2017,
        pos = 47,
        bitLen = 8
    )

    /**
     * Starts at the same pos 39 as bat2017_39_8_total_Ah_MS and spans 16 bits, covering both
     * single-byte records. It is enabled while those two are disabled.
     */
    @Keep
    @JvmField
    val bat2017_39_16_total_Ah =
        BitRecord("totalAh", enabled = true, kind = 2, ecuId = 2017, pos = 39, bitLen = 16)

    /* ***********************************************************************************************
    * Special fields
    * */

    /** Fields which hold packed bytes */
    @Keep
    @JvmField
    public val packedBytes = arrayOf(
        ecu256_47_8_packed,
        ecu256_55_8_packed,
        ecu288_7_8_packed,
        ecu288_39_8_packed,
        ecu288_63_8_packed,
        ecu304_63_8_packed,
        dash338_23_8_packed,
        ecu384_7_8_packed,
        ecu384_63_8_packed,
        dash544_15_8_packed,
        dash544_55_8_packed,
        dash546_63_8_packed,
        abs608_55_8_packed,
        vmp1417_47_8_packed,
        vmp1417_55_8_packed,
        vmp1424_63_8_packed,
        vmp1424_15_8_packed,
        vmp1424_23_8_packed,
        vmp1675_55_8_packed,
    )

    /** Fragments of packed bytes whose meaning is unknown */
    @Keep
    @JvmField
    public val packedFragmentsUnknown = arrayOf(
        ecu256_47_1,
        ecu256_55_7,
        ecu288_0_1_tilt,
        ecu288_5_1,
        ecu288_6_1,
        ecu288_7_1,
        ecu288_35_4,
        ecu288_39_1,
        ecu288_59_4_sawtooth,
        ecu288_63_4,
        ecu304_60_1,
        ecu304_59_4_sawtooth,
        ecu304_63_1,
        ecu384_59_4_sawtooth,
        ecu384_62_3,
        ecu384_63_1,
        dash544_15_6,
        dash544_53_1,
        dash544_54_1,
        dash544_55_1,
        dash546_63_6,
        vmp1424_56_1,
        vmp1424_59_1,
        vmp1424_63_4,
        vmp1675_55_4,
    )

    /** Not useful, junk, or duplicates of known fields */
    @Keep
    @JvmField
    val pmp3_notWorthItOrJunk = arrayOf<Record>(
        ecu256_44_1_imob,
        vmp1417_31_16_tripOdo,
        vmp1417_45_6_clockMin,
        vmp1417_52_5_clockHour,
        vmp1417_46_1_service,
        vmp1424_47_8_tempExt,
        vmp1424_20_5_tripHours,
        vmp1424_13_6_tripMins,
        vmp1424_21_1_fuelRsv,
        vmp1424_14_1_highBeam,
        vmp1417_47_1_ice,
        vmp1424_31_8_tripMax,
        vmp1424_39_8_tripAvg,
        mac_1,
        mac_2,
        mac_3,
        mac_4,
        mac_5,
        mac_6,
        mac_7,
        mac_8,
        button_1,
        button_2,
        button_3,
        button_4,
        button_5,
        button_6,
        button_7,
        button_8
    )

    /** Each entry pairs a received field with the field it is remapped to */
    @Keep
    @JvmField
    val remapWhenRecv = arrayOf(
        DeviceCacheEntry(dash544_7_8_odo1, vmp1417_odo1, true),
        DeviceCacheEntry(dash544_15_8_odo2, vmp1417_odo2, true),
        DeviceCacheEntry(dash544_23_8_odo3, vmp1417_odo3, true),
        DeviceCacheEntry(dash544_7_24_odo, vmp1417_odo24, true),
        DeviceCacheEntry(ecu256_31_16_rpm, ecu288_15_16_rpm, false),
        DeviceCacheEntry(ecu256_23_8_fuelConsump, ecu304_31_8_fuelUse, false),
        DeviceCacheEntry(dash338_39_24_odo, vmp1417_odo24, false),
        DeviceCacheEntry(dash546_23_8_airTemp, vmp1424_47_8_tempExt, false),
        DeviceCacheEntry(dash338_55_8_airTemp, vmp1424_47_8_tempExt, false),
        DeviceCacheEntry(dash338_63_8_airTemp, vmp1424_47_8_tempExt, false),
        DeviceCacheEntry(bat1681_47_8_total_Ah_LS, bat2017_47_8_total_Ah_LS, false),
        DeviceCacheEntry(bat1681_39_8_total_Ah_MS, bat2017_39_8_total_Ah_MS, false)
    )
}
