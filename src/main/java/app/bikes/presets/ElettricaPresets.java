/*
 * Defines the Elettrica preset as one RecordSet constant whose primary group mixes shared Known
 * records with BitRecords built inline; the four other groups stay empty. The inline records are
 * grouped by the id they read. Those groups line up with the numbers in nearby Known names, such
 * as 193 beside the bat193_ records and 512 beside the ecu512_ ones.
 */
package app.bikes.presets;

import app.records.BitRecord;
import app.records.Record;
import app.records.RecordSet;
import com.pelderex.vespasnoop.bikes.known.Known;

/**
 * Abstract and holding a single static constant; the preset is created once, when the class is
 * first initialised, and is read rather than instantiated.
 */
public abstract class ElettricaPresets
{
    /** Elettrica MY19. */
    public static final RecordSet elettrica = new RecordSet("elettrica",
            2,
            "Elettrica MY19",
            new Record[] {
                    Known.ana_6,
                    Known.ana_7,
                    Known.ana_8,
                    Known.ana_9,
                    Known.dash544_7_8_speedo,                   // 7-8
                    Known.dash544_8_1_speedUnit,                // 8-1
                    Known.dash544_52_5_lang,                    // 52-5
                    Known.dash544_9_1_tempUnit,                 // 9-1
                    Known.vmp1417_odo1,
                    Known.vmp1417_odo2,
                    Known.vmp1417_odo3,
                    Known.vmp1417_46_1_service,                 // 46-1
                    Known.vmp1417_47_1_ice,                     // 47-1
                    Known.vmp1424_47_8_tempExt,                 // 47-8
                    Known.vmp1424_55_8_bat,                     // 55-8
                    Known.eng259_31_8_throttle,
                    Known.bat193_23_8_current,
                    Known.bat193_31_8_temp,
                    Known.bat193_15_8_volts,
                    // Unnamed fields, defined inline by id, start bit and length
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 193, 0, 7, 8, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 192, 0, 1, 2, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 192, 0, 60, 5, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 192, 0, 7, 1, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 192, 0, 23, 1, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 192, 0, 4, 3, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 192, 0, 8, 1, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 192, 0, 9, 1, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 192, 0, 28, 1, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 192, 0, 29, 1, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 192, 0, 10, 1, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 192, 0, 11, 1, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 192, 0, 14, 1, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 192, 0, 15, 1, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 192, 0, 12, 1, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 192, 0, 13, 1, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 192, 0, 6, 2, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 192, 0, 24, 1, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 192, 0, 25, 1, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 192, 0, 26, 1, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 192, 0, 27, 1, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 192, 0, 21, 1, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 192, 0, 22, 1, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 192, 0, 20, 1, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 192, 0, 30, 1, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 192, 0, 48, 1, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 192, 0, 40, 1, 0.0, 0.0, null, '\0', 127743),
                    Known.bat192_39_8_avg_capacity,
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 512, 0, 54, 1, 0.0, 0.0, null, '\0', 127743),
                    Known.ecu512_15_8_chargeConsumption,
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 512, 0, 52, 1, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 512, 0, 40, 1, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 512, 0, 47, 3, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 512, 0, 41, 1, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 512, 0, 38, 7, 0.0, 0.0, null, '\0', 127743),
                    Known.ecu512_63_8_range,
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 512, 0, 43, 1, 0.0, 0.0, null, '\0', 127743),
                    Known.ecu512_31_8_soc,
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 512, 0, 42, 1, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 512, 0, 53, 1, 0.0, 0.0, null, '\0', 127743),
                    Known.ecu512_7_8_speed,
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 512, 0, 55, 1, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 513, 0, 17, 2, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 513, 0, 31, 2, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 513, 0, 29, 2, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 1088, 0, 25, 2, 0.0, 0.0, null, '\0', 127743),
                    Known.umm1088_23_8_swCompat,
                    Known.dash338_55_8_airTemp,
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 338, 0, 27, 1, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 338, 0, 39, 16, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 338, 0, 19, 1, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 2018, 0, 15, 8, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 2017, 0, 15, 8, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 2017, 0, 23, 8, 0.0, 0.0, null, '\0', 127743),
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 2017, 0, 55, 8, 0.0, 0.0, null, '\0', 127743),
                    Known.bat2017_47_8_total_Ah_LS,
                    Known.bat2017_39_8_total_Ah_MS,
                    new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, 2017, 0, 7, 8, 0.0, 0.0, null, '\0', 127743)
            },
            new Record[0],
            new Record[0],
            new Record[0],
            new Record[0],
            true,
            true,
            false,
            "cp1252");
}
