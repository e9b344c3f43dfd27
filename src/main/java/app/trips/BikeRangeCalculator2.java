/*
 * Coroutine that scales each bike row's channel readings through a set of curves and widens a
 * min/max pair for each curve. For every row and curve it reads the curve's channel and turns the
 * raw int into raw * curve.value + curve.scale, or 0 when the channel is absent. Channel-specific
 * corrections may write back into the row's map. The result then updates ranges[curveIndex][0] and
 * [1] in the array held as the first element of rows.
 */
package app.trips;

import app.records.Record;
import app.util.IntIntMap;
import com.pelderex.vespasnoop.bikes.known.Known;
import com.pelderex.vespasnoop.repos.entities.RecBikeLite;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;

public final class BikeRangeCalculator2 extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ArrayList rows;

    public final int startIndex;

    public final ArrayList bikes;

    public final Record[] curves;

    public final TripViewModel state;

    public BikeRangeCalculator2(ArrayList rows, int startIndex, ArrayList bikes, Record[] curves, TripViewModel state, Continuation continuation) {
        super(2, continuation);
        this.rows = rows;
        this.startIndex = startIndex;
        this.bikes = bikes;
        this.curves = curves;
        this.state = state;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        ArrayList rowList = this.rows;
        ArrayList bikeRows = this.bikes;
        return new BikeRangeCalculator2(rowList, this.startIndex, bikeRows, this.curves, this.state, continuation);
    }

    @Override
    public final Object invoke(Object first, Object second) {
        CoroutineScope scope = (CoroutineScope) first;
        BikeRangeCalculator2 task = (BikeRangeCalculator2) this.create(scope, (Continuation) second);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The pairs are only widened, never reset, so ranges must have at least curves.length
        // entries of [min, max] before this runs.
        double[][] ranges = (double[][]) rows.get(0);
        ArrayList bikeRows = bikes;
        int size = bikeRows.size();
        for (int index = 0; index < size; index++) {
            RecBikeLite bike = (RecBikeLite) bikeRows.get(index);
            IntIntMap channels = bike.channelData;
            Record[] curveArray = this.curves;
            int length = curveArray.length;
            for (int curveIndex = 0; curveIndex < length; curveIndex++) {
                Record curve = curveArray[curveIndex];
                int channel = curve.packed;
                IntIntMap data = bike.channelData;
                // indexOfKey gives a negative position for a missing channel, and that reading
                // counts as 0.
                int position = data.indexOfKey(channel);
                double value;
                if (position < 0) {
                    value = 0.0;
                } else {
                    // Example: raw 420 with curve.value 0.1 and curve.scale -10 gives 32.0.
                    double scaled = data.valueAt(position) * curve.value;
                    value = curve.scale + scaled;
                }

                if (channel == Known.ecu384_47_16_wheelRatio.packed) {
                    // A scaled -100 is stored back as raw 10000 and counts as 0 in the range.
                    if (value == -100.0) {
                        channels.put(channel, 10000);
                        value = 0.0;
                    }
                } else if (channel == Known.vmp1417_odo24.packed) {
                    if (value == 0.0) {
                        // Look for the nearest non-zero odometer readings before and after this row
                        int before;
                        // The two scans stop at the nearest row with a non-zero raw reading or at
                        // the list ends.
                        for (before = index; ((RecBikeLite) bikeRows.get(before)).channelData.get(channel) == 0 && before > 0; before--) {}
                        int after;
                        for (after = index; ((RecBikeLite) bikeRows.get(after)).channelData.get(channel) == 0 && after < bikeRows.size() - 1; after++) {}
                        // With no non-zero neighbour on either side, the row keeps 0, and 0 is
                        // still written into its map below.
                        if (((RecBikeLite) bikeRows.get(before)).channelData.get(channel) == 0 && ((RecBikeLite) bikeRows.get(after)).channelData.get(channel) == 0) {
                            value = 0.0;
                        } else {
                            // If only one side has a reading, both indexes take that side, so the
                            // average equals that reading.
                            if (((RecBikeLite) bikeRows.get(before)).channelData.get(channel) == 0 && ((RecBikeLite) bikeRows.get(after)).channelData.get(channel) != 0) {
                                before = after;
                            } else if (((RecBikeLite) bikeRows.get(before)).channelData.get(channel) != 0
                                    && ((RecBikeLite) bikeRows.get(after)).channelData.get(channel) == 0) {
                                after = before;
                            }
                            int earlier = ((RecBikeLite) bikeRows.get(before)).channelData.get(channel);
                            // Integer average rounded half up: 1000 and 1003 give (1003 + 1000 +
                            // 1) / 2 = 1002. The raw average becomes value and is written back to
                            // the map.
                            value = (((RecBikeLite) bikeRows.get(after)).channelData.get(channel) + earlier + 1) / 2;
                        }
                        // Because the filled value is stored, a later zero row that scans
                        // backwards stops at this row.
                        channels.put(channel, (int) value);
                    }
                } else if (channel == Known.dash544_7_8_speedo.packed) {
                    // The test skips the first row and applies only to timestamps in the half-open
                    // window. A dropped reading is zeroed in both the map and the range.
                    long timestamp = bike.timestamp;
                    // Speedo readings above 150 within this time range are discarded
                    if (1664114400000L <= timestamp && timestamp < 1665320400001L && index > 0 && value > 150.0) {
                        channels.put(channel, (int) 0.0);
                        value = 0.0;
                    }
                }

                // The range uses the corrected value, so zeroed readings can pull a minimum down
                // to 0.
                double[] range = ranges[curveIndex];
                if (value < range[0]) {
                    range[0] = value;
                }
                if (value > range[1]) {
                    range[1] = value;
                }
            }
        }

        return Unit.INSTANCE;
    }
}
