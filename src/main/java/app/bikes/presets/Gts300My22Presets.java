/*
 * Builds three RecordSet presets in one static initialiser around a single shared array of primary
 * Known records. Each preset then adds its own second group. All three pass a third group holding
 * vmp1424_47_8_tempExt and vmp1417_47_1_ice, and primaveraMy24 also adds abs608_23_16_rearWheel
 * there. The last two groups are empty for every preset.
 */
package app.bikes.presets;

import app.records.Record;
import app.records.RecordSet;
import com.pelderex.vespasnoop.bikes.known.Known;

/**
 * Abstract with only static constants, so the presets are read from the class rather than from
 * instances.
 */
public abstract class Gts300My22Presets
{
    /** GTS/GTV 125/300/310 MY22/24 */
    public static final RecordSet gts300My22;

    /** GTS Supertech MY22	 */
    public static final RecordSet supertech300My22;

    /**
     * Primavera/Sprint MY24
     */
    public static final RecordSet primaveraMy24;

    /**
     * Each static final field must be assigned exactly once in this block, and primaryRecords has
     * to be built first because all three constructors receive the same array object.
     */
    static
    {
        // Primary records, shared by all three presets
        Record[] primaryRecords = new Record[]
                {
                        // ECU data
                        Known.ecu288_7_8_packed,            // 7-8
                        Known.ecu288_15_16_rpm,             // 15-16
                        Known.ecu288_31_8_throttle,         // 31-8
                        Known.ecu304_31_8_fuelUse,          // 31-8
                        Known.ecu304_63_8_packed,           // 63-8
                        Known.ecu384_23_8_waterTemp,        // 23-8
                        Known.ecu384_39_8_bat,              // 39-8
                        // Wheel speed
                        Known.abs608_7_16_frontWheel,       // 7-16
                        Known.abs608_23_16_rearWheel,       // 23-16
                        Known.ecu256_47_8_packed,           // 47-8
                        Known.ecu256_55_8_packed,           // 55-8
                        // Active dash page
                        Known.dash544_63_8_activePage,
                        Known.dash544_15_8_packed,
                        // Dash button status
                        Known.dash768_15_8_buttons1,
                        Known.dash768_39_8_buttons3,
                        // Odometer
                        Known.vmp1417_odo1,
                        Known.vmp1417_odo2,
                        Known.vmp1417_odo3,
                        Known.vmp1424_47_8_tempExt
                };

        // The second group adds ecu384_31_8_airTemp, ecu512_23_8_model and
        // ecu384_47_16_wheelRatio. The flags are false, true, true with "stripAccents", matching
        // primaveraMy24. The trailing comma inside the third group is legal Java and adds no
        // element.
        gts300My22 = new RecordSet("gts_300_my22",
                3,
                "GTS/GTV 125/300/310 MY22/24",
                primaryRecords,
                new Record[]
                        {
                                Known.ecu384_31_8_airTemp,
                                Known.ecu512_23_8_model,
                                Known.ecu384_47_16_wheelRatio
                        },
                new Record[]
                        {
                                Known.vmp1424_47_8_tempExt,
                                Known.vmp1417_47_1_ice,         // 47-1
                        },
                new Record[0],
                new Record[0],
                false,
                true,
                true,
                "stripAccents");

        // Shares the primary array but has the largest second group. It reorders the gts300My22
        // extras and adds dash544_7_8_speedo, vmp1417_63_8_fuel and the two vmp1424 packed
        // records. It alone of the three uses flags true, true, false and "cp1252".
        supertech300My22 = new RecordSet("supertech_300_my22",
                3,
                "GTS Supertech 125/300 MY22",
                primaryRecords,
                new Record[]
                        {
                                // ECU data
                                Known.ecu384_31_8_airTemp,
                                Known.ecu384_47_16_wheelRatio,
                                Known.ecu512_23_8_model,
                                Known.dash544_7_8_speedo,
                                // Fuel level
                                Known.vmp1417_63_8_fuel,
                                Known.vmp1424_15_8_packed,
                                Known.vmp1424_23_8_packed
                        },
                new Record[]
                        {
                                Known.vmp1424_47_8_tempExt,
                                Known.vmp1417_47_1_ice,         // 47-1
                        },
                new Record[0],
                new Record[0],
                true,
                true,
                false,
                "cp1252");

        // The second group keeps only ecu384_31_8_airTemp and ecu512_23_8_model, without the
        // wheel-ratio record the other two carry.
        primaveraMy24 = new RecordSet("primavera_my24",
                3,
                "Prima/Sprint 125/150 MY24",
                primaryRecords,
                new Record[]
                        {
                                Known.ecu384_31_8_airTemp,
                                Known.ecu512_23_8_model
                        },
                new Record[]
                        {
                                Known.abs608_23_16_rearWheel,       // 23-16
                                Known.vmp1424_47_8_tempExt,         // 47-8
                                Known.vmp1417_47_1_ice              // 47-1
                        },
                new Record[0],
                new Record[0],
                false,
                true,
                true,
                "stripAccents");
    }
}
