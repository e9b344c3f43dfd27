package com.pelderex.vespasnoop.bikes.known

import app.records.BitRecord

/**
 * Named-argument form of the Java BitRecord constructor, for the channel table in Known (Kotlin
 * can't pass named arguments to a Java constructor). A reading is bits * bitShift + offset; min and
 * max bound the gauge, maxImperial in imperial units. kind is how the gauges screen shows it
 * (0 graph, 1 flag bit, 2 value cell). Unset arguments take the values the constructor's defaults
 * mask would give; all these channels are on bus (index) 0.
 */
fun BitRecord(
    name: String? = null,
    unitName: String? = null,
    kind: Int = 2,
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
    name, unitName, 0, enabled, bitShift, offset, signed, kind, ecuId, 0, pos, bitLen,
    min, max, maxImperial, unitType, 0
)
