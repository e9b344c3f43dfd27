/*
 * Defines one preset RecordSet with a main Record array followed by five more arrays. The second
 * holds one turn record, the third is empty, the fourth holds two ecu256 records and the fifth is
 * empty, and the call ends with true, true, false and the text cp1252.
 */
package app.bikes.presets;

import app.records.Record;
import app.records.RecordSet;
import com.pelderex.vespasnoop.bikes.known.Known;

/**
 * Has only static members and, being abstract, cannot be instantiated directly.
 */
public abstract class Mp3My22Profile {
    /**
     * The two ecu256 records in the fourth array do not also appear in the main array, and neither
     * does the record in the second.
     */
    public static final RecordSet profile = new RecordSet(
            "mp3_my22", 3, "MP3 400/530 MY22",
            new Record[] {
                    Known.ecu288_15_16_rpm,
                    Known.ecu288_31_8_throttle,
                    Known.ecu304_31_8_fuelUse,
                    Known.ecu304_63_8_packed,
                    Known.ecu384_23_8_waterTemp,
                    Known.ecu384_39_8_bat,
                    Known.abs608_7_16_frontWheel,
                    Known.abs608_23_16_rearWheel,
                    Known.ecu256_47_8_packed,
                    Known.ecu256_55_8_packed,
                    Known.dash544_39_8_activePage,
                    Known.dash544_15_8_packed,
                    Known.dash768_31_8_buttons2,
                    Known.dash768_39_8_buttons3,
                    Known.vmp1417_odo1,
                    Known.vmp1417_odo2,
                    Known.vmp1417_odo3,
                    Known.dash546_63_8_packed
            },
            new Record[] { Known.vmp1424_15_1_turn },
            new Record[] {},
            new Record[] { Known.ecu256_48_1_ecuUrg, Known.ecu256_46_1_ecuWarn },
            new Record[] {},
            true, true, false, "cp1252");
}
