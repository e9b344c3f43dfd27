package app.metrics

import app.records.Record

/**
 * A channel under the names TripChartBuilder2 reads it by: [id] is its packed code, a reading is
 * raw * [factor] + [offset] (the record's value and scale), [convert] turns it into the units
 * the settings select.
 */
class ScaledChannel(private val record: Record) {
    val id: Int get() = record.packed
    val factor: Double get() = record.value
    val offset: Double get() = record.scale

    fun convert(value: Double): Double = record.convertUnits(value)
}
