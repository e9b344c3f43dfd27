/*
 * Ids of the five Known fields listed, read from each field's id in the order given.
 */
package app.evnotia;

import com.pelderex.vespasnoop.bikes.known.Known;

public abstract class TripFieldIds {
    public static final int[] IDS = {Known.vmp1417_odo24.id, Known.vmp1417_31_16_tripOdo.id, Known.vmp1424_31_8_tripMax.id, Known.vmp1424_39_8_tripAvg.id, Known.dash544_7_8_speedo.id};
}
