/*
 * Defines the MP3 400/500 E5 preset as a single static RecordSet constant with ten primary Known
 * records and four empty groups.
 */
package app.bikes.presets;

import app.records.Record;
import app.records.RecordSet;
import com.pelderex.vespasnoop.bikes.known.Known;

public abstract class Mp3My21Presets
{
    /** MP3 400/500 E5  */
    public static final RecordSet mp3My21 = new RecordSet("mp3_my21",
            3,
            "MP3 400/500 E5",
            new Record[] {
                    Known.ecu288_15_16_rpm,                     // 15-16
                    Known.ecu288_31_8_throttle,                 // 31-8
                    Known.ecu304_31_8_fuelUse,                  // 31-8
                    Known.ecu304_63_8_packed,                   // 63-8
                    Known.ecu384_23_8_waterTemp,
                    Known.ecu384_39_8_bat,
                    Known.abs608_7_16_frontWheel,
                    Known.abs608_23_16_rearWheel,
                    Known.ecu256_47_8_packed,                   // 47-8
                    Known.ecu256_55_8_packed                        // 55-8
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
