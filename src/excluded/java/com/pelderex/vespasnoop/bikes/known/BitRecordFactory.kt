package com.pelderex.vespasnoop.bikes.known

import app.records.BitRecord

/**
 * Named-argument form of the Java BitRecord constructor, for the channel table in Known.
 * Slots as Record reads them: value is the scale factor, scale the added offset, offset the
 * minimum, threshold the maximum and max the imperial maximum (Calculations and RecBikeLite read
 * them the same way).
 */
fun BitRecord(
    name: String? = null,
    unitName: String? = null,
    kind: Int = 0,
    enabled: Boolean = false,
    bitShift: Double = 1.0,
    offset: Double = 0.0,
    signed: Boolean = false,
    ecuId: Int,
    pos: Int,
    bitLen: Int,
    min: Double = 0.0,
    max: Double = 0.0,
    maxImperial: Double? = null,
    unitType: Char = ' '
): BitRecord = BitRecord(
    name, unitName, kind, enabled, bitShift, offset, signed, 2, ecuId, 0, pos, bitLen,
    min, max, maxImperial, unitType, 0
)
