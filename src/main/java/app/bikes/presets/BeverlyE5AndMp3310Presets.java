/*
 * Builds two RecordSet presets in a static initialiser from one shared array of Known records.
 * Both read the same fields and differ only in id, name, their three flags and the final string.
 * The array must be filled before either constructor runs, and the statement order in the static
 * block ensures that.
 */
package app.bikes.presets;

import app.records.Record;
import app.records.RecordSet;
import com.pelderex.vespasnoop.bikes.known.Known;

public abstract class BeverlyE5AndMp3310Presets
{
    /** Beverly 300/400 E5. */
    public static final RecordSet beverlyE5;

    /** MP3 310, sharing the Beverly E5 records. */
    public static final RecordSet mp3310;

    /**
     * Each static final field must be assigned exactly once here; Java rejects the class if a
     * field is left unassigned or set twice.
     */
    static
    {
        // The same array object is handed to both constructors, so an edit here changes both
        // presets.
        Record[] primaryRecords = new Record[]
                {
                        Known.ecu288_15_16_rpm,         // 15-16
                        Known.ecu288_31_8_throttle,     // 31-8
                        Known.ecu304_31_8_fuelUse,      // 31-8
                        Known.ecu304_63_8_packed,       // 63-8
                        Known.ecu384_23_8_waterTemp,    // 23-8
                        Known.ecu384_39_8_bat,          // 39-8
                        Known.dash544_7_8_speedo,       // 7-8
                        Known.dash544_15_8_packed,      // 15-8
                        Known.dash544_23_16_wheel_rear, // 23-16
                        Known.vmp1417_odo1,
                        Known.vmp1417_odo2,
                        Known.vmp1417_odo3,
                        Known.vmp1417_47_8_packed,      // 47-8
                        Known.vmp1417_55_8_packed,      // 55-8
                        Known.vmp1417_63_8_fuel,        // 63-8
                        Known.vmp1424_47_8_tempExt,     // 47-8
                        Known.vmp1675_55_8_packed,      // 55-8
                        Known.ecu256_47_8_packed,       // 47-8
                        Known.ecu256_55_8_packed                        // 55-8
                };

        beverlyE5 = new RecordSet("beverly_e5",
                3,
                "Beverly 300/400 E5",
                primaryRecords,
                new Record[0],
                new Record[0],
                new Record[0],
                new Record[0],
                false,
                false,
                true,
                "stripAccents");

        // Uses the same records as beverlyE5, but all three flags are true and "cp1252" replaces
        // "stripAccents".
        mp3310 = new RecordSet("mp3_310",
                3,
                "MP3 310",
                primaryRecords,
                new Record[0],
                new Record[0],
                new Record[0],
                new Record[0],
                true,
                true,
                true,
                "cp1252");
    }
}
