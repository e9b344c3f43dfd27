/*
 * Defines one preset RecordSet made of a first Record array, a second Record array of six records,
 * a third array typed BitRecord[] and two empty arrays. The call also passes the numeric value 2
 * and the trailing arguments true, true, false and cp1252. Entries of the third array must be
 * BitRecord instances, so the compiler rejects any plain Record placed there.
 */
package app.bikes.presets;

import app.records.BitRecord;
import app.records.Record;
import app.records.RecordSet;
import com.pelderex.vespasnoop.bikes.known.Known;

/**
 * Abstract with just this static constant, so it cannot be instantiated directly.
 */
public abstract class Supertech300Profile {
    /**
     * None of the second array's six records, including ecu384_39_8_bat and ecu288_38_1_kill,
     * appears in the first. The third array mixes first-array entries, such as the buttons2,
     * fuelBars, tempExt and ice records, with ones found only there: dash544_52_5_lang,
     * vmp1424_58_1_kill and three ecu256 records. The third array's ecu256_40_1_oilAlm and
     * ecu256_31_16_rpm are distinct records from the first array's vmp1424_23_1_oilAlm and
     * ecu288_15_16_rpm despite their similar names. An edit to one leaves the other unchanged.
     */
    public static final RecordSet supertech300Profile = new RecordSet(
            "supertech_300", 2, "GTS Supertech 300 MY19",
            new Record[] {
                    Known.ana_6,
                    Known.ana_7,
                    Known.ana_8,
                    Known.ana_9,
                    Known.mac_1, Known.mac_2, Known.mac_3, Known.mac_4, Known.mac_5, Known.mac_6, Known.mac_7, Known.mac_8,
                    Known.button_1, Known.button_2, Known.button_3, Known.button_4, Known.button_5, Known.button_6, Known.button_7, Known.button_8,
                    Known.ecu288_15_16_rpm,
                    Known.ecu288_31_8_throttle,
                    Known.ecu256_46_1_ecuWarn,
                    Known.ecu256_43_2_milLamp,
                    Known.ecu256_48_1_ecuUrg,
                    Known.ecu304_31_8_fuelUse,
                    Known.ecu304_62_2_asrState,
                    Known.abs608_7_16_frontWheel,
                    Known.abs608_23_16_rearWheel,
                    Known.dash544_7_8_speedo,
                    Known.dash544_8_1_speedUnit,
                    Known.dash544_9_1_tempUnit,
                    Known.ecu384_23_8_waterTemp,
                    Known.ecu384_31_8_airTemp,
                    Known.ecu384_47_16_wheelRatio,
                    Known.dash768_15_8_buttons1,
                    Known.dash768_31_8_buttons2,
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
            new Record[] {
                    Known.ecu288_38_1_kill, Known.ecu256_3_12_speed, Known.ecu512_23_8_model,
                    Known.ecu384_39_8_bat, Known.dash544_63_8_activePage, Known.vmp1673_31_8_fuel_use_avg
            },
            new BitRecord[] {
                    Known.mac_2,  Known.mac_3,  Known.mac_4,  Known.mac_5,  Known.mac_6,  Known.mac_7,  Known.mac_8,
                    Known.button_3, Known.button_4, Known.button_6, Known.button_7, Known.button_8,
                    Known.button_1, Known.button_2, Known.button_5,
                    Known.dash768_31_8_buttons2,
                    Known.ecu256_40_1_oilAlm,
                    Known.ecu256_23_8_fuelConsump,
                    Known.ecu256_31_16_rpm,
                    Known.dash544_52_5_lang,
                    Known.vmp1424_58_1_kill,
                    Known.vmp1417_55_3_fuelBars,
                    Known.vmp1424_47_8_tempExt,
                    Known.vmp1417_47_1_ice
            },
            new Record[] {},
            new Record[] {},
            true, true, false, "cp1252");
}
