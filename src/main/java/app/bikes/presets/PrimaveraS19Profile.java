/*
 * Defines a single preset RecordSet with its main Record array listed inline and one record in the
 * second array. Three empty arrays follow, then the trailing arguments true, true, false and
 * cp1252.
 */
package app.bikes.presets;

import app.records.Record;
import app.records.RecordSet;
import com.pelderex.vespasnoop.bikes.known.Known;

/**
 * Abstract and holding only a static constant, so it is used through the field and cannot be
 * instantiated directly.
 */
public abstract class PrimaveraS19Profile {
    /**
     * The record in the second array, vmp1673_31_8_fuel_use_avg, is not repeated in the main
     * array, so each list needs its own entry for a record to appear in it. The main array holds
     * the vmp1664 rpm and throttle records and the ecu288 rpm and throttle records side by side as
     * separate entries.
     */
    public static final RecordSet primaveraS19Profile = new RecordSet(
            "primavera", 2, "Prima/Sprint S 125/150 MY19",
            new Record[] {
                    Known.ana_6,
                    Known.ana_7,
                    Known.ana_8,
                    Known.ana_9,
                    Known.vmp1664_rpm,
                    Known.vmp1664_throttle,
                    Known.vmp1664_tinj,
                    Known.ecu288_15_16_rpm,
                    Known.ecu288_31_8_throttle,
                    Known.ecu304_31_8_fuelUse,
                    Known.ecu512_23_8_model,
                    Known.dash544_7_8_speedo,
                    Known.dash544_8_1_speedUnit,
                    Known.dash544_52_5_lang,
                    Known.dash544_9_1_tempUnit,
                    Known.vmp1417_odo1,
                    Known.vmp1417_odo2,
                    Known.vmp1417_odo3,
                    Known.vmp1417_45_6_clockMin,
                    Known.vmp1417_52_5_clockHour,
                    Known.vmp1417_55_3_fuelBars,
                    Known.vmp1417_63_8_fuel,
                    Known.vmp1417_46_1_service,
                    Known.vmp1417_47_1_ice,
                    Known.vmp1424_14_1_highBeam,
                    Known.vmp1424_15_1_turn,
                    Known.vmp1424_21_1_fuelRsv,
                    Known.vmp1424_22_1_engine,
                    Known.vmp1424_23_1_oilAlm,
                    Known.vmp1424_47_8_tempExt,
                    Known.vmp1424_55_8_bat
            },
            new Record[] { Known.vmp1673_31_8_fuel_use_avg },
            new Record[] {},
            new Record[] {},
            new Record[] {},
            true, true, false, "cp1252"
    );
}
