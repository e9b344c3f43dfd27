/*
 * Defines the GTS 300 MY19 preset as a single RecordSet constant with two populated record groups
 * and three empty ones.
 */
package app.bikes.presets;

import app.records.Record;
import app.records.RecordSet;
import com.pelderex.vespasnoop.bikes.known.Known;

/**
 * Abstract holder for a static constant; the preset is built when the class is first initialised.
 */
public abstract class Gts300Presets
{
    /** GTS 300 MY19  */
    public static final RecordSet gts300 = new RecordSet("gts_300",
            2,
            "GTS 300 MY19",
            new Record[] {
                    Known.ana_6,
                    Known.ana_7,
                    Known.ana_8,
                    Known.ana_9,
                    Known.ecu288_15_16_rpm,             // 15-16
                    Known.ecu288_31_8_throttle,         // 31-8
                    Known.ecu256_46_1_ecuWarn,          // 46-1
                    Known.ecu256_43_2_milLamp,          // 43-2
                    Known.ecu256_48_1_ecuUrg,           // 48-1
                    Known.ecu304_31_8_fuelUse,          // 31-8
                    Known.ecu304_62_2_asrState,         // 62-2
                    Known.abs608_7_16_frontWheel,       // 7-16
                    Known.abs608_23_16_rearWheel,       // 23-16
                    Known.ecu384_39_8_bat,              // 39-8
                    Known.ecu384_23_8_waterTemp,        // 23-8
                    Known.ecu384_31_8_airTemp,          // 31-8
                    Known.ecu384_47_16_wheelRatio
            },
            new Record[] {
                    Known.dash544_7_8_speedo,           // 7-8
                    Known.dash544_8_1_speedUnit,        // 8-1
                    Known.dash544_9_1_tempUnit,         // 9-1
                    Known.vmp1417_odo1,
                    Known.vmp1417_odo2,
                    Known.vmp1417_odo3,
                    Known.ecu304_39_16_tracSlip,
                    Known.ecu288_38_1_kill,
                    Known.ecu288_37_1_starter,
                    Known.ecu256_3_12_speed,
                    Known.ecu512_39_1_asrOff,
                    Known.vmp1424_57_1_asrLed
            },
            new Record[0],
            new Record[0],
            new Record[0],
            false,
            false,
            false,
            "stripAccents");
}
