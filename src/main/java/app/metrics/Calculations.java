/*
 * Defines the calculated channels as NamedRecord constants and indexes them at class load.
 * allCalcs holds seven of them, and byName and byKey map each of those by tag and by packed key.
 * bikeQueries maps every calc tag, including the three extra ones, to a SeriesFunction and the
 * queries it reads. Each query is "bike:" plus a Known signal tag, or "calc:" plus another calc's
 * tag, so one calc can depend on another. Static initialisers run top to bottom, so the order of
 * the fields and the static block matters.
 */
package app.metrics;

import app.records.NamedRecord;
import com.pelderex.vespasnoop.bikes.known.Known;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The calculations, looked up by tag and by key, and the bike and calc values each one reads.
 */
public abstract class Calculations {

    /**
     * Reuses the speedo signal's threshold and maxValue, so this calc follows that signal's range.
     */
    public static final NamedRecord speedoAdjust = new NamedRecord("Speedo (Adj)", "calc_speedoAdjust", 1, 0.01, 0.0, Known.dash544_7_8_speedo.threshold, Known.dash544_7_8_speedo.maxValue, 0, 'd', 1072);

    public static final NamedRecord fuelUse = new NamedRecord("Fuel Use (kml/mpg)", "calc_fuelConkml", 6, 0.01, 0.0, 40.0, null, 0, 'f', 1200);

    public static final NamedRecord frontVsRear = new NamedRecord("Front v Rear (Adj)", "calc_frontRear", 3, 0.0, -100.0, 100.0, null, 0, '\0', 1960);

    /**
     * Reuses the rear wheel signal's value, threshold and maxValue.
     */
    public static final NamedRecord rearAdjust = new NamedRecord("Rear (Adj)", "calc_rearAdjust", 4, Known.abs608_23_16_rearWheel.value, 0.0, Known.abs608_23_16_rearWheel.threshold, Known.abs608_23_16_rearWheel.maxValue, 0, 'd', 1328);

    public static final NamedRecord rearVsRpm = new NamedRecord("Rear v RPM", "calc_cvtRatio", 2, 0.0, 0.0, 2000.0, null, 0, '\0', 1976);

    public static final NamedRecord rideTime = new NamedRecord("Ride Time", "calc_time", 5, 0.0, 0.0, 0.0, null, 0, '\0', 2040);

    public static final NamedRecord acceleration = new NamedRecord("Acceleration (g)", "calc_accelBike", 7, 0.01, -1.25, 1.25, null, 1, '\0', 1696);

    // The following three are not in allCalcs, but still have bike queries.

    public static final NamedRecord speedoCalib = new NamedRecord("Speedo Calib", "calc_speedoCalib", 8, 0.01, 0.0, 0.0, null, 1, '\0', 1776);

    /**
     * Speedo reading without 9% adjust
     */
    public static final NamedRecord speedoWithout9Percent = new NamedRecord("Speedo without 9%", "calc_speedoCalib2", 9, 0.01, 0.0, Known.dash544_7_8_speedo.threshold, null, 1, '\0', 1712);

    public static final NamedRecord bikeJitter = new NamedRecord("Bike Jitter", "calc_jitterBike", 10, 0.0, -200.0, 200.0, null, 0, '\0', 1960);

    /**
     * Keyed by tag, with entries in allCalcs order; a second record with the same tag would
     * replace the first.
     */
    static public final LinkedHashMap<String, NamedRecord> byName = new LinkedHashMap<>();

    /**
     * Keyed by each record's packed value, with the same ordering and overwrite rule as byName.
     */
    static public final LinkedHashMap<Object, NamedRecord> byKey = new LinkedHashMap<>();

    /**
     * Maps a tag to a Pair of the SeriesFunction used and the array of query strings it reads.
     */
    static public final LinkedHashMap<String, kotlin.Pair> bikeQueries = new LinkedHashMap<>();

    /**
     * Both scales divide by acceleration.value, so acceleration must be initialised above these
     * lines. Moved above it, they would read a null field and fail at class load.
     */
    public static final double accelScaleA = 28.325450360498007 / acceleration.value;
    public static final double accelScaleB = acceleration.threshold / acceleration.value;

    static public final ArrayList<NamedRecord> allCalcs = kotlin.collections.CollectionsKt.arrayListOf(
            new NamedRecord[] {
                    speedoAdjust,
                    fuelUse,
                    frontVsRear,
                    rearAdjust,
                    rearVsRpm,
                    rideTime,
                    acceleration
            }
    );

    /** The trip screen's names: every calc, and the one that sums the riding time. */
    static public final ArrayList<NamedRecord> all = allCalcs;
    /**
     * These are aliases, not copies: all is the same list object as allCalcs, and accumulated is
     * the rideTime record itself.
     */
    static public final NamedRecord accumulated = rideTime;

    static {
        // This block runs after allCalcs is built; placed before it, allCalcs would still be null
        // here.
        for (NamedRecord c : allCalcs) {
            byName.put(c.tag, c);
            byKey.put(c.packed, c);
        }
        bikeQueries.put(speedoAdjust.tag, new kotlin.Pair(SeriesFunction.TIME_SINCE_START, new String[]{"bike:" + Known.dash544_7_8_speedo.tag}));
        bikeQueries.put(rearVsRpm.tag, new kotlin.Pair(SeriesFunction.RPM_RATIO, new String[]{"bike:" + Known.abs608_23_16_rearWheel.tag, "bike:" + Known.ecu288_15_16_rpm.tag}));
        // frontVsRear reads "calc:" plus rearAdjust's tag, so it depends on another calc's output;
        // acceleration and speedoCalib do the same.
        bikeQueries.put(frontVsRear.tag, new kotlin.Pair(SeriesFunction.SPEED_AVERAGE, new String[]{"bike:" + Known.abs608_7_16_frontWheel.tag, "calc:" + rearAdjust.tag}));
        bikeQueries.put(rearAdjust.tag, new kotlin.Pair(SeriesFunction.GEAR_ESTIMATE, new String[]{"bike:" + Known.abs608_23_16_rearWheel.tag, "bike:" + Known.ecu384_47_16_wheelRatio.tag}));
        bikeQueries.put(rideTime.tag, new kotlin.Pair(SeriesFunction.SPEED_CORRECTION, new String[]{"bike:" + Known.dash544_7_8_speedo.tag}));
        bikeQueries.put(fuelUse.tag, new kotlin.Pair(SeriesFunction.RUNNING_DELTA, new String[]{"bike:" + Known.abs608_7_16_frontWheel.tag, "bike:" + Known.ecu304_31_8_fuelUse.tag}));
        bikeQueries.put(acceleration.tag, new kotlin.Pair(SeriesFunction.TIMING_SPLIT, new String[]{"bike:" + Known.abs608_7_16_frontWheel.tag, "calc:" + rearAdjust.tag}));

        bikeQueries.put(speedoCalib.tag, new kotlin.Pair(SeriesFunction.SPEED_CALIB, new String[]{"bike:" + Known.dash544_7_8_speedo.tag, "calc:" + rearAdjust.tag}));
        bikeQueries.put(speedoWithout9Percent.tag, new kotlin.Pair(SeriesFunction.SLIP_RATIO, new String[]{"bike:" + Known.dash544_7_8_speedo.tag}));

        bikeQueries.put(bikeJitter.tag, new kotlin.Pair(SeriesFunction.FUEL_SMOOTH, new String[]{"bike:" + Known.dash544_7_8_speedo.tag}));
    }

}
