/*
 * Defines one preset RecordSet with its main Record array listed inline, followed by four empty
 * arrays. The call also passes the numeric value 3 and the trailing arguments true, true, true
 * with cp1252.
 */
package app.bikes.presets;

import app.records.Record;
import app.records.RecordSet;
import com.pelderex.vespasnoop.bikes.known.Known;

public abstract class PrimaveraTechProfile {
    /**
     * All four arrays after the main one are empty, so every record this preset names is in the
     * first array. Any record meant for another position must go into one of the empty literals.
     */
    public static final RecordSet primaveraTechProfile = new RecordSet(
            "primavera_my24_tech", 3, "Prima/Sprint Tech 125/150 MY24",
            new Record[] {
                    Known.ecu288_7_8_packed,
                    Known.ecu288_15_16_rpm,
                    Known.ecu288_31_8_throttle,
                    Known.dash768_31_16_buttons,
                    Known.ecu304_31_8_fuelUse,
                    Known.ecu304_63_8_packed,
                    Known.ecu384_23_8_waterTemp,
                    Known.ecu384_39_8_bat,
                    Known.abs608_7_16_frontWheel,
                    Known.ecu256_47_8_packed,
                    Known.ecu256_55_8_packed,
                    Known.dash544_7_8_odo1,
                    Known.dash544_39_8_activePage,
                    Known.dash544_15_8_odo2,
                    Known.dash544_23_8_odo3,
                    Known.vmp1424_47_8_tempExt,
                    Known.dash546_23_8_airTemp,
                    Known.dash546_63_8_packed,
                    Known.dash546_7_8_fuel,
                    Known.ecu512_23_8_model
            },
            new Record[] {},
            new Record[] {},
            new Record[] {},
            new Record[] {},
            true, true, true, "cp1252");
}
