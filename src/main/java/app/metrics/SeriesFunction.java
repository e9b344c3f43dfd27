/*
 * Derives one extra channel for a run of ride records: each constant fixes a mode, and invoke runs
 * the matching switch branch over the records from index from up to, but not including, to. Each
 * branch reads values from every record's channelData and computes a double. It rounds and
 * saturates that double to an int and writes it back into the same record under the packed key of
 * the Record passed as colName. Several branches carry history between iterations, so records are
 * processed strictly in list order. The call returns a two-element array holding the minimum and
 * maximum of the computed values.
 */
package app.metrics;

import app.records.Record;

import app.util.AppSettings;
import app.util.IntIntMap;

import com.pelderex.vespasnoop.bikes.known.Known;
import com.pelderex.vespasnoop.repos.entities.RecBikeLite;
import com.pelderex.vespasnoop.tools.RecMyBike;

import kotlin.ranges.RangesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function7;
import kotlin.jvm.internal.Lambda;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Kotlin lambda of arity seven, so a single instance can be passed wherever a Function7 is
 * expected. Only list, colName, from, to, bikeName and windowSize feed the computations.
 */
public final class SeriesFunction extends Lambda<Object> implements Function7<List, Object, Object, Integer, Integer, String, Integer, Object>
{
    /**
     * Selects the switch branch in invoke. Values 0 to 8 have their own case, and every other
     * value, including the 9 used by SLIP_RATIO, runs the default branch.
     */
    public final int mode;


    /**
     * Every constant passes arity 7 to match Function7; the second argument is the mode index that
     * invoke switches on.
     */
    public static final SeriesFunction TIMING_SPLIT = new SeriesFunction(7,  0);
    public static final SeriesFunction RPM_RATIO     = new SeriesFunction(7,  1);
    public static final SeriesFunction SPEED_AVERAGE  = new SeriesFunction(7,  2);
    public static final SeriesFunction RUNNING_DELTA  = new SeriesFunction(7,  3);
    public static final SeriesFunction FUEL_SMOOTH   = new SeriesFunction(7,  4);
    public static final SeriesFunction GEAR_ESTIMATE   = new SeriesFunction(7,  5);
    public static final SeriesFunction SPEED_CORRECTION  = new SeriesFunction(7,  6);
    public static final SeriesFunction TIME_SINCE_START  = new SeriesFunction(7,  7);
    public static final SeriesFunction ROLLING_AVERAGE = new SeriesFunction(7,  8);
    public static final SeriesFunction SLIP_RATIO  = new SeriesFunction(7,  9);
    /** The speedo calibration series (speedo against the rear wheel speed): the rolling-average branch. */
    public static final SeriesFunction SPEED_CALIB = ROLLING_AVERAGE;

    /**
     * The arity goes to the Kotlin Lambda base class; mode is fixed for the life of the instance.
     */
    public SeriesFunction( final int arity, final int mode) {
        super(arity);
        this.mode = mode;
    }

    /**
     * The caller must pass RecBikeLite elements, a Record as colName, and from and to within the
     * list with from <= to. Unboxing a null from, to or windowSize throws NullPointerException.
     * windowSize is read only by mode 6, and bikeName only by mode 7.
     */
    @Override
    public final Object invoke(List list, Object target, Object colName, Integer from, Integer to, String bikeName, Integer windowSize)
    {
        double averageRatio = 0.0;
        int rearWheel;
        int frontWheel;

        // The array returned for an empty range is {Double.MAX_VALUE, 0}. Because max starts at 0,
        // the returned max is never below 0, even when every computed value is negative.
        double max  = 0;
        double min = Double.MAX_VALUE;
        List<RecBikeLite> seq = list;
        RecBikeLite prevRecord;
        // Output target: each branch stores its result in the record under series.packed,
        // overwriting any earlier value stored there.
        Record series = (Record) colName;
        // bikeName may be null

        int fuelA = 0;

        double last = 0.0;

        switch (mode) {

            case 0 : { // TIMING_SPLIT
                String seriesName = (String) target;
                // Both wheel channels are read as scaled values, raw * value + scale, and a
                // missing key counts as 0.
                final Record front = Known.abs608_7_16_frontWheel;
                final Record rear = Calculations.rearAdjust;
                double prevDelta = 0.0;
                double prev2Delta = 0.0;
                double prevAccel = 0.0;
                long prevDiff = 0;
                long prev2Diff = 0;
                for (int i = from; i < to; i++) {
                    RecBikeLite record = (RecBikeLite) seq.get(i);
                    // At index 0 the record is compared with itself, so dDiff and delta are 0.
                    // When from > 0, the record before from supplies the first difference.
                    prevRecord = i == 0 ? record : (RecBikeLite) seq.get(i - 1);
                    long dDiff = record.timestamp - prevRecord.timestamp;

                    IntIntMap channelData = record.channelData;
                    int idx = channelData.indexOfKey(front.packed);
                    double frontSpeed = idx < 0 ? 0.0 : channelData.valueAt(idx) * front.value + front.scale;
                    idx = channelData.indexOfKey(rear.packed);
                    // wheelAvg is the mean of the two scaled wheel speeds, and delta is its change
                    // from the previous record.
                    double wheelAvg = (frontSpeed + (idx < 0 ? 0.0 : channelData.valueAt(idx) * rear.value + rear.scale)) / 2.0;

                    IntIntMap prevData = prevRecord.channelData;
                    idx = prevData.indexOfKey(front.packed);
                    double prevFront = idx < 0 ? 0.0 : prevData.valueAt(idx) * front.value + front.scale;
                    idx = prevData.indexOfKey(rear.packed);
                    double delta = wheelAvg - (prevFront + (idx < 0 ? 0.0 : prevData.valueAt(idx) * rear.value + rear.scale)) / 2.0;

                    // restart the smoothing history at the start, after a gap or at standstill
                    if (i == 0 || dDiff > 1000 || wheelAvg < 1.0) {
                        // This order makes both history slots hold the current delta and time
                        // step, which discards older samples after a restart.
                        prevDelta = delta;
                        prev2Delta = prevDelta;
                        prev2Diff = dDiff;
                        prevDiff = prev2Diff;
                    }
                    // A zero time step in a history slot would drag the weighted means below
                    // toward zero, so an empty slot borrows the newer slot's values.
                    if (prevDiff == 0) {
                        prevDelta = delta;
                        prevDiff = dDiff;
                    }
                    if (prev2Diff == 0) {
                        prev2Delta = prevDelta;
                        prev2Diff = prevDiff;
                    }
                    // Weights of 3, 2 and 1 go to the current, previous and oldest step. For steps
                    // 100, 100 and 160 (oldest to current): (2*100 + 3*160 + 100) / 6 = 130.
                    final double c1 = (2 * prevDiff + 3 * dDiff + prev2Diff) / 6.0;
                    final double c2 = (prevDelta * 2 + 3 * delta + prev2Delta) / 6.0;
                    double accel;
                    // This is a rate: weighted change over weighted time, scaled by accelScaleA
                    // and clamped to ±accelScaleB. It is forced to 0 at index 0 and when c1 is 0,
                    // which avoids division by zero.
                    if (i != 0 && c1 != 0.0) {
                        accel = RangesKt.coerceIn(Calculations.accelScaleA * c2 / c1, -Calculations.accelScaleB, Calculations.accelScaleB);
                    } else {
                        accel = 0.0;
                    }
                    // The stored value gives two thirds weight to the current rate and one third
                    // to the previous rate. For example, accel 3 with prevAccel 0 gives 2. min and
                    // max track the unsmoothed accel.
                    double smoothed = (2 * accel + prevAccel) / 3.0;
                    // round to int, saturating at the int range
                    int lastNamed = smoothed > Integer.MAX_VALUE ? Integer.MAX_VALUE
                            : smoothed < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) Math.round(smoothed);
                    channelData.put(series.packed, lastNamed);
                    max = Math.max(max, accel);
                    min = Math.min(min, accel);
                    // Shift the history one step so the next record sees this record as previous
                    // and the former previous as oldest.
                    prevAccel = accel;
                    prev2Delta = prevDelta;
                    prev2Diff = prevDiff;
                    prevDelta = delta;
                    prevDiff = dDiff;
                }
            }
            break;

            case 1: { // RPM_RATIO
                String seriesName = (String) target;
                rearWheel = Known.abs608_23_16_rearWheel.packed;
                int chainRpm = Known.ecu288_15_16_rpm.packed;
                for (int i = from; i < to; i++) {
                    RecBikeLite record = (RecBikeLite) seq.get(i);
                    IntIntMap channelData = record.channelData;
                    // Raw integer channel values are used here, with no value/scale conversion.
                    int crankRpm = channelData.get(chainRpm);
                    // A zero crank value yields 0 instead of a division by zero.
                    if (crankRpm == 0) {
                        last = 0.0;
                    } else {
                        averageRatio = (double) channelData.get(rearWheel) / (double) crankRpm;
                        // Example: rear 500, crank 2000 gives a ratio of 0.25, stored as 250.
                        last = 1000 * averageRatio;
                    }

                    int lastNamed = last > Integer.MAX_VALUE ? Integer.MAX_VALUE
                            : last < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) Math.round(last);
                    channelData.put(series.packed, lastNamed);
                    min = Math.min(min, last);
                    max = Math.max(max, last);
                }
            }
            break;

            case 2: { // SPEED_AVERAGE
                String seriesName = (String) target;
                frontWheel = Known.abs608_7_16_frontWheel.packed;
                int rearAdj = Calculations.rearAdjust.packed;
                // Both raw wheel values at or below 200 give zero slip.
                final double wAdj = 200.0;
                double prevSlip = 0.0;
                for (int i = from; i < to; i++) {
                    RecBikeLite record = (RecBikeLite) seq.get(i);
                    IntIntMap channelData = record.channelData;
                    double valF = channelData.get(frontWheel);
                    double valR = channelData.get(rearAdj);
                    double valMax = Math.max(valF, valR);
                    double slip;
                    if (valMax <= wAdj) {
                        slip = 0.0;
                    } else {
                        double valMin = Math.min(valF, valR);
                        // Difference of the wheels, scaled by 200 and divided by the faster wheel.
                        // The sign is negative when the front is faster. Example: front 1000, rear
                        // 800 gives (200 * -200) / 1000 = -40.
                        double diff = (valMax - valMin) * ((valF == valMax) ? -wAdj : wAdj);
                        slip = diff / valMax;
                        // one wheel barely moving: take half of a neighbour's value where it shows the transition
                        if (valMin <= wAdj && i > 0 && i < seq.size() - 1) {
                            RecBikeLite recM = (RecBikeLite) seq.get(i - 1);
                            IntIntMap dataM = recM.channelData;
                            double frontM = dataM.get(frontWheel);
                            double rearM = dataM.get(rearAdj);
                            double maxMinus = Math.max(frontM, rearM);
                            // The previous record's slip, computed by the same formula, with 0
                            // when both of its wheels are at or below 200.
                            double wAdjNeg = maxMinus <= wAdj ? 0.0
                                    : (maxMinus - Math.min(frontM, rearM)) * ((frontM == maxMinus) ? -wAdj : wAdj) / maxMinus;
                            // flt0 and flt2 mark a neighbour whose wheels are both at or below
                            // 200; flt1 and flt3 mark a neighbour whose wheels are both above 200.
                            boolean flt0 = (frontM <= wAdj && rearM <= wAdj);
                            boolean flt1 = (frontM > wAdj && rearM > wAdj);

                            RecBikeLite recP = (RecBikeLite) seq.get(i + 1);
                            IntIntMap dataP = recP.channelData;
                            double frontP = dataP.get(frontWheel);
                            double rearP = dataP.get(rearAdj);
                            double maxPlus = Math.max(frontP, rearP);
                            double wAdjPos = 0.0;
                            if (maxPlus != wAdj) {
                                double pDiff = maxPlus - Math.min(frontP, rearP);
                                wAdjPos = pDiff * ((frontP == maxPlus) ? -wAdj : wAdj) / maxPlus;
                            }
                            boolean flt2 = (frontP <= wAdj && rearP <= wAdj);
                            boolean flt3 = (frontP > wAdj && rearP > wAdj);

                            // Previous record slow and next fast gives half the next slip.
                            // Previous fast and next slow gives half the previous slip. In every
                            // other combination the record's own slip stays.
                            if (flt0 && flt3) {
                                slip = wAdjPos / 2;
                            } else {
                                if (flt1 && flt2) {
                                    slip = wAdjNeg / 2;
                                }
                            }
                        }
                    }

                    // Smoothing with weights 2 for the current slip and 1 for the previous slip.
                    // Unlike mode 0, min and max here track the smoothed value.
                    averageRatio = (slip * 2.0 + prevSlip) / 3.0;

                    int lastNamed = averageRatio > Integer.MAX_VALUE ? Integer.MAX_VALUE
                            : averageRatio < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) Math.round(averageRatio);
                    channelData.put(series.packed, lastNamed);
                    min = Math.min(min, averageRatio);
                    max = Math.max(max, averageRatio);
                    // prevSlip keeps the slip as adjusted by the neighbour rule, not the smoothed
                    // value.
                    prevSlip = slip;

                }
            }
            break;

            case 3 : { // RUNNING_DELTA
                String seriesName = (String) target;
                final Record speed = Known.abs608_7_16_frontWheel;
                final Record fuel = Known.ecu304_31_8_fuelUse;
                // Parallel queues with running sums, so each average costs no full re-sum. Both
                // queues always have the same length.
                final List<Double> speedArr = new ArrayList<>();
                final List<Double> fuelArr = new ArrayList<>();
                long last_ts = 0;
                long timeStep;
                double fuelSum = 0.0;
                double speedSum = 0.0;
                for (int i = from; i < to; i++) {
                    RecBikeLite record = (RecBikeLite) seq.get(i);
                    IntIntMap channelData = record.channelData;

                    int idx = channelData.indexOfKey(speed.packed);
                    double speedI = idx < 0 ? 0.0 : channelData.valueAt(idx) * speed.value + speed.scale;
                    idx = channelData.indexOfKey(fuel.packed);
                    double fuelI = idx < 0 ? 0.0 : channelData.valueAt(idx) * fuel.value + fuel.scale;

                    speedArr.add(speedI);
                    fuelArr.add(fuelI);
                    speedSum = speedSum + speedI;
                    fuelSum = fuelSum + fuelI;
                    // No previous timestamp yet, so a step of 250 is assumed.
                    if (last_ts == 0) {
                        timeStep = 250;
                    } else {
                        timeStep = record.timestamp - last_ts;
                    }
                    // rolling window length from the sample interval, kept between 10 and 50 samples
                    final int wSize = RangesKt.coerceIn(Math.round(90000 / ((float) timeStep)), 10, 50);
                    // If the window shrinks because the step grew, several oldest samples are
                    // dropped at once, and their values are subtracted from both sums.
                    final int cull = speedArr.size() - wSize;
                    if (cull > 0) {
                        for (int k = 0; k < cull; k++) {
                            speedSum = speedSum - speedArr.remove(0);
                            fuelSum = fuelSum - fuelArr.remove(0);
                        }
                    }

                    double speedAvg = speedSum / ((double) speedArr.size());
                    double fuelAvg = fuelSum / ((double) fuelArr.size());

                    // A zero fuel average gives 0, and the ratio is capped at 60. Example:
                    // speedAvg 30 and fuelAvg 1.5 give 20, stored as 2000.
                    double baseResult = fuelAvg == 0.0 ? 0.0 : Math.min(speedAvg / fuelAvg, 60.0);
                    double expr = baseResult * 100;

                    int lastNamed = expr > Integer.MAX_VALUE ? Integer.MAX_VALUE
                            : expr < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) Math.round(expr);
                    channelData.put(series.packed, lastNamed);
                    min = Math.min(min, expr);
                    max = Math.max(max, expr);
                    last_ts = record.timestamp;
                }
            }
            break;

            case 4: { // FUEL_SMOOTH
                String seriesName = (String) target;
                for (int i = from; i < to; i++) {
                    RecBikeLite record = (RecBikeLite) seq.get(i);

                    fuelA = 0;

                    // The record at index 0 always gets 0. When from > 0, the first record is
                    // compared with the record before it.
                    if (i != 0) {
                        int newTiming = (int) (record.timestamp - ((RecBikeLite) seq.get(i - 1)).timestamp);
                        // Steps up to 1000 store the step minus 100, so 250 becomes 150 and a step
                        // under 100 goes negative. Longer steps store 0.
                        if (newTiming <= 1000) {
                            fuelA = newTiming - 100;
                        }
                    }
                    record.channelData.put(series.packed, fuelA);
                    min = Math.min(min, fuelA);
                    max = Math.max(max, fuelA);
                }}
                break;

            case 5 : { // GEAR_ESTIMATE
                String seriesName = (String) target;
                rearWheel = Known.abs608_23_16_rearWheel.packed;
                int wheelRatio = Known.ecu384_47_16_wheelRatio.packed;
                double wr;
                double ratio;
                for (int i = from; i < to; i++) {
                    RecBikeLite record = (RecBikeLite) seq.get(i);
                    IntIntMap channelData = record.channelData;
                    wr =  channelData.get(wheelRatio);

                    // A zero ratio channel counts as a factor of 1, so the raw rear value passes
                    // through unchanged.
                    if (wr == 0) {
                        ratio = 1.0;
                    } else {
                        // Raw ratio over 10000. Example: rw 300 with wr 25000 gives 2.5 and stores
                        // 750.
                        ratio = wr / 10000;
                    }

                    int rw = channelData.get(rearWheel);
                    last = rw * ratio;
                    int lastNamed = last > Integer.MAX_VALUE ? Integer.MAX_VALUE
                            : last < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) Math.round(last);
                    channelData.put(series.packed, lastNamed);
                    min = Math.min(min, last);
                    max = Math.max(max, last);
                }
                break;
            }

            case 6 : { // SPEED_CORRECTION
                String seriesName = (String) target;
                // Stall limit derived from windowSize. For example, windowSize 5 gives 1500.
                long stallDiff = (windowSize + 10) * 100L;
                // The elapsed-time origin is the first record of the whole list, not the record at
                // from.
                long prevTs = ((RecBikeLite)seq.get(0)).timestamp;
                long diffTs;
                long fixedTs;
                // The record before from seeds diffTs so the first gap in the range is measured;
                // -1 means there is no previous record to compare with.
                if (from > 0) {
                    diffTs = ((RecBikeLite)seq.get(-1 + from)).timestamp;
                } else {
                    diffTs = -1;
                }

                min = Integer.MAX_VALUE;
                for (int i = from; i < to; i++) {
                    final RecBikeLite record = (RecBikeLite) seq.get(i);
                    fixedTs = record.timestamp;
                    // gaps longer than the stall limit are left out of the elapsed time
                    if (diffTs >= 0) {
                        if (fixedTs - diffTs > stallDiff) {
                            // Advancing the origin by the whole gap removes it from the elapsed
                            // time. With records at 0, 1000 and 5000 and a limit of 1500, the
                            // values are 0, 1000 and 1000.
                            prevTs += (fixedTs - diffTs);
                        }
                    }
                    // Only gaps from the record before from onward are removed; any gap between
                    // the first record and from stays in the count.
                    fuelA = (int) (fixedTs - prevTs);
                    record.channelData.put(series.packed, fuelA);
                    min = Math.min(min, fuelA);
                    max = Math.max(max, fuelA);
                    diffTs = fixedTs;

                }

                min = min < Integer.MAX_VALUE ? min : Double.MAX_VALUE;
            }
            break;

            case 7: { // TIME_SINCE_START
                String seriesName = (String) target;
                int sp = Known.dash544_7_8_speedo.packed;
                for (int i = from; i < to; i++) {
                    RecBikeLite record = (RecBikeLite) seq.get(i);
                    IntIntMap channelData = record.channelData;
                    // Raw speedo value, with no value/scale conversion.
                    last = channelData.get(sp);
                    SharedPreferences prefs = AppSettings.prefs;
                    RecMyBike x;
                    // A null or empty bikeName, or a name not found in bikeMap, falls back to
                    // AppSettings.currentBike.
                    if ((bikeName == null) || (bikeName.length() == 0)) {
                        x = null;
                    } else {
                        x = (RecMyBike) AppSettings.bikeMap.get(bikeName);
                    }
                    if (x == null) {

                        x = AppSettings.currentBike;
                    }
                    double corr = x.speedCorrection;
                    // Divides by 1 + corr/100, then multiplies by 100. Example: raw 100 with corr
                    // 5 gives 95.238 * 100 = 9523.8, stored as 9524.
                    double expr = (last * 100.0 / (corr + 100.0)) * 100.0;
                    int lastNamed = expr > Integer.MAX_VALUE ? Integer.MAX_VALUE
                            : expr < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) Math.round(expr);
                    channelData.put(series.packed, lastNamed);
                    min =  Math.min(min, expr);
                    max = Math.max(max, expr);
                }

                break;
            }

            case 8 : { // ROLLING_AVERAGE

                String seriesName = (String) target;

                final Record nameA = Known.dash544_7_8_speedo;
                final Record nameB = Calculations.rearAdjust;
                // speedQ and refQ hold at most the last 15 samples, and k holds at most the last
                // 50 error values.
                final List<Double> speedQ = new ArrayList<Double>();
                final List<Double> refQ = new ArrayList<Double>();
                final List<Double> k = new ArrayList<Double>();
                for (int i = from; i < to; i++) {
                    RecBikeLite record = (RecBikeLite) seq.get(i);
                    IntIntMap channelData = record.channelData;

                    int idx = channelData.indexOfKey(nameA.packed);
                    // Both speeds are scaled values, raw * value + scale, and 0 when the key is
                    // missing.
                    double a = idx < 0 ? 0.0 : channelData.valueAt(idx) * nameA.value + nameA.scale;
                    idx = channelData.indexOfKey(nameB.packed);
                    double b = idx < 0 ? 0.0 : channelData.valueAt(idx) * nameB.value + nameB.scale;
                    // reference speed rounded to one decimal
                    double b10 = b * 10;
                    // Example: 42.37 becomes 423.7, rounds to 424 and gives 42.4.
                    double ref = (b10 > Integer.MAX_VALUE ? Integer.MAX_VALUE
                            : b10 < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) Math.round(b10)) / 10.0;

                    // The averages cover up to 15 earlier samples plus the current one, because
                    // the current sample is added to the queue only after use.
                    double speedAvg = (CollectionsKt.sumOfDouble(speedQ) + a) / (speedQ.size() + 1);
                    double refAvg = (CollectionsKt.sumOfDouble(refQ) + ref) / (refQ.size() + 1);
                    double error;
                    if (refAvg == 0.0) {
                        error = 0.0;
                    } else {
                        // The percentage by which the speedo exceeds the reference is passed to
                        // clamped to 0..20, then multiplied by 100.
                        error = RangesKt.coerceIn((speedAvg / refAvg - 1) * 100, 0.0, 20.0) * 100;
                    }

                    // The stored value is the mean of up to 50 earlier errors plus the current
                    // one, a second and longer smoothing stage.
                    double expr = (CollectionsKt.sumOfDouble(k) + error) / (k.size() + 1);
                    int lastNamed = expr > Integer.MAX_VALUE ? Integer.MAX_VALUE
                            : expr < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) Math.round(expr);
                    channelData.put(series.packed, lastNamed);
                    min = Math.min(min, expr);
                    max = (max < expr) ? expr : max;

                    speedQ.add(a);
                    while (speedQ.size() > 15) {
                        speedQ.remove(0);
                    }

                    refQ.add(ref);
                    while (refQ.size() > 15) {
                        refQ.remove(0);
                    }

                    k.add(error);
                    // An if statement is enough here because each iteration adds exactly one
                    // element.
                    if (k.size() > 50) {
                        k.remove(0);
                    }

                }

            }
            break;

            default : { // SLIP_RATIO
                String seriesName = (String) target;
                Record speedReference = Known.dash544_7_8_speedo;
                for (int i = from; i < to; i++) {
                    RecBikeLite record = (RecBikeLite) seq.get(i);
                    IntIntMap channelData = record.channelData;
                    int idx = channelData.indexOfKey(speedReference.packed);
                    // Scaled speedo value, or 0 when the key is missing.
                    double speed = idx < 0 ? 0.0 : channelData.valueAt(idx) * speedReference.value + speedReference.scale;
                    // Divides by 109/100, then multiplies by 100. Example: speed 54.5 gives 50,
                    // stored as 5000.
                    last = speed * 100.0 / (9 + 100) * 100;
                    int lastNamed = last > Integer.MAX_VALUE ? Integer.MAX_VALUE
                            : last < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) Math.round(last);
                    channelData.put(series.packed, lastNamed);
                    min = Math.min(min, last);
                    max = Math.max(max, last);
                }
            }
            break;

        }
        // The array order is min first, then max.
        return new double[]{min, max};
    }



}
