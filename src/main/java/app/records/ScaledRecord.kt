package app.records

/**
 * A channel record read as a scaled value (raw * value + scale), the name the trip analyses of
 * app.metrics give Record.
 */
typealias ScaledRecord = Record
