/*
 * Defines one fixed RecordSet preset as a static constant, built once when the class is first
 * initialised; it lists the Known records it reads and leaves the four extra record groups empty.
 */
package app.bikes.presets;

import app.records.Record;
import app.records.RecordSet;
import com.pelderex.vespasnoop.bikes.known.Known;

/**
 * Abstract and holding only a static field, so callers read the preset constant rather than
 * creating instances.
 */
public abstract class Beverly350Presets
{
    /** Beverly 350. */
    public static final RecordSet beverly350 = new RecordSet("beverly_350",
            2,
            "Beverly 350",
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
            false,
            false,
            "stripAccents");
}
