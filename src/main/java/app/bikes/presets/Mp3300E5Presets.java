/*
 * Defines the MP3 300 HPE E5 preset as one static RecordSet constant, created when the class is
 * first initialised.
 */
package app.bikes.presets;

import app.records.Record;
import app.records.RecordSet;
import com.pelderex.vespasnoop.bikes.known.Known;

/**
 * Abstract; callers only read the constant.
 */
public abstract class Mp3300E5Presets
{
    /** MP3 300 HPE E5  */
    public static final RecordSet mp3300E5 = new RecordSet("mp3_300e5",
            2,
            "MP3 300 HPE E5",
            new Record[] {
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
            new Record[0],
            new Record[0],
            new Record[0],
            new Record[0],
            false,
            true,
            false,
            "stripAccents");
}
