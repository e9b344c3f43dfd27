package app.metrics

import app.records.NamedRecord

/**
 * The speed calculations the trip analyses and the 0-60 times read, under the names they use for
 * them (the calculations themselves are in Calculations).
 */
object ChannelCatalog {
    /**
     * The reference speed of the analyses: the rear wheel times the wheel ratio, the speed the
     * acceleration, front-vs-rear and speedo calibration calculations also read.
     */
    @JvmField
    val speed: NamedRecord = Calculations.rearAdjust

    /** Stands for the rear wheel sensor where the bike has one. */
    @JvmField
    val rearWheelSpeed: NamedRecord = Calculations.rearAdjust

    /** For bikes with no wheel sensor: the speedo reading corrected by the bike's correction. */
    @JvmField
    val fallbackSpeed: NamedRecord = Calculations.speedoAdjust
}
