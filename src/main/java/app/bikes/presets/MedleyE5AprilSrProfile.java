/*
 * Defines two preset RecordSet constants that take the same Record array, the numeric value 3,
 * four empty extra arrays and the same trailing options, differing only in id and label. The array
 * sits above the constants because a static initializer may not refer to a later static field by
 * its simple name.
 */
package app.bikes.presets;

import app.records.Record;
import app.records.RecordSet;
import com.pelderex.vespasnoop.bikes.known.Known;

public abstract class MedleyE5AprilSrProfile {
    /**
     * A single array object is passed to both presets, so an edit to its entries affects both.
     */
    private static final Record[] MEDLEY_E5_AND_APRILA_SR_SHARED = {
            Known.ana_6,
            Known.ana_7,
            Known.ana_8,
            Known.ana_9,
            Known.ecu288_15_16_rpm,
            Known.ecu288_31_8_throttle,
            Known.ecu304_31_8_fuelUse,
            Known.ecu384_23_8_waterTemp,
            Known.ecu384_39_8_bat,
            Known.dash544_7_8_speedo,
            Known.dash544_15_8_packed,
            Known.dash544_23_16_wheel_rear,
            Known.vmp1417_odo1,
            Known.vmp1417_odo2,
            Known.vmp1417_odo3,
            Known.vmp1417_47_8_packed,
            Known.vmp1417_55_8_packed,
            Known.vmp1417_63_8_fuel,
            Known.vmp1424_47_8_tempExt,
            Known.vmp1675_55_8_packed,
            Known.ecu256_47_8_packed,
            Known.ecu256_55_8_packed
    };

    public static final RecordSet medleyE5Profile = new RecordSet(
            "medley_e5",
            3,
            "Medley 125/150 E5",
            MEDLEY_E5_AND_APRILA_SR_SHARED,
            new Record[] { },
            new Record[] { },
            new Record[] { },
            new Record[] { },
            false, false, true, "stripAccents");

    /**
     * Identical to the constant above except for its id and label texts.
     */
    public static final RecordSet apriliaSrProfile = new RecordSet(
            "aprilia_sr",
            3,
            "Aprilia SR/SR-GT",
            MEDLEY_E5_AND_APRILA_SR_SHARED,
            new Record[] { },
            new Record[] { },
            new Record[] { },
            new Record[] { },
            false, false, true, "stripAccents");
}
