package app.evnotia;

import com.pelderex.vespasnoop.bikes.known.Known;

/**
 * Ids of the distance signals the dash reports in its own unit: the odometers, the trip odometer
 * and the trip maximum and average (all marked unitType 'd' in Known). DalriTecHandler converts
 * them from miles to kilometres when the dash is set to imperial units. The speedo is not listed:
 * it may already have been replaced by a corrected metric speed from another source.
 */
public final class DistanceSignals {
    public static final int[] IDS = {
            Known.dash338_39_24_odo.id,
            Known.dash544_7_24_odo.id,
            Known.vmp1417_odo24.id,
            Known.vmp1417_31_16_tripOdo.id,
            Known.vmp1424_31_8_tripMax.id,
            Known.vmp1424_39_8_tripAvg.id,
    };

    private DistanceSignals() {
    }
}
