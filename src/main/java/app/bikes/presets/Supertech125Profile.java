/*
 * Defines one preset RecordSet whose first Record array lists the mac and button records one
 * through eight along with the other records. It is followed by a second Record array, a third
 * array typed BitRecord[] and two empty arrays, and the call ends with true, true, false and
 * cp1252. Because the third array is typed BitRecord[], each entry there must be a BitRecord or a
 * subtype. A plain Record moved into it fails to compile.
 */
package app.bikes.presets;

import app.records.BitRecord;
import app.records.Record;
import app.records.RecordSet;
import com.pelderex.vespasnoop.bikes.known.Known;

/**
 * Abstract and holding only this constant, so it cannot be instantiated directly.
 */
public abstract class Supertech125Profile {
    /**
     * The six records in the second array appear nowhere in the first. The third array repeats
     * many first-array entries, but not all. It takes mac_2 to mac_8 without mac_1, and all eight
     * buttons in the order 3, 4, 6, 7, 8, 1, 2, 5. It also holds the four vmp1424 trip records,
     * which occur only there. Reordering an entry or moving it between arrays changes what this
     * preset hands to RecordSet.
     */
    public static final RecordSet supertech125Profile = new RecordSet(
            "supertech_125", 2, "GTS Supertech 125 MY19",
            new Record[] {
                    Known.ana_6,
                    Known.ana_7,
                    Known.ana_8,
                    Known.ana_9,
                    Known.mac_1, Known.mac_2, Known.mac_3, Known.mac_4, Known.mac_5, Known.mac_6, Known.mac_7, Known.mac_8,
                    Known.button_1, Known.button_2, Known.button_3, Known.button_4, Known.button_5, Known.button_6, Known.button_7, Known.button_8,
                    Known.ecu256_46_1_ecuWarn,
                    Known.ecu256_43_2_milLamp,
                    Known.ecu256_48_1_ecuUrg,
                    Known.ecu288_15_16_rpm,
                    Known.ecu288_31_8_throttle,
                    Known.ecu304_15_16_torque,
                    Known.abs608_7_16_frontWheel,
                    Known.abs608_23_16_rearWheel,
                    Known.dash544_7_8_speedo,
                    Known.dash544_8_1_speedUnit,
                    Known.dash544_52_5_lang,
                    Known.dash544_9_1_tempUnit,
                    Known.ecu384_23_8_waterTemp,
                    Known.ecu384_31_8_airTemp,
                    Known.dash768_15_8_buttons1,
                    Known.dash768_31_8_buttons2,
                    Known.vmp1417_odo1,
                    Known.vmp1417_odo2,
                    Known.vmp1417_odo3,
                    Known.vmp1417_45_6_clockMin,
                    Known.vmp1417_52_5_clockHour,
                    Known.vmp1417_55_3_fuelBars,
                    Known.vmp1417_63_8_fuel,
                    Known.vmp1417_31_16_tripOdo,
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
            new Record[] {
                    Known.ecu512_23_8_model, Known.vmp1673_31_8_fuel_use_avg, Known.ecu256_3_12_speed,
                    Known.ecu288_38_1_kill, Known.ecu288_37_1_starter, Known.dash544_63_8_activePage
            },
            new BitRecord[] {
                    Known.mac_2, Known.mac_3, Known.mac_4, Known.mac_5, Known.mac_6, Known.mac_7, Known.mac_8,
                    Known.button_3, Known.button_4, Known.button_6, Known.button_7, Known.button_8,
                    Known.button_1, Known.button_2, Known.button_5,
                    Known.dash768_31_8_buttons2,
                    Known.dash544_52_5_lang,
                    Known.vmp1417_55_3_fuelBars,
                    Known.vmp1424_31_8_tripMax, Known.vmp1424_39_8_tripAvg, Known.vmp1424_13_6_tripMins, Known.vmp1424_20_5_tripHours,
                    Known.vmp1424_47_8_tempExt,
                    Known.vmp1417_47_1_ice
            },
            new Record[] {},
            new Record[] {},
            true, true, false, "cp1252");
}
