/*
 * Defines the Primavera/Sprint Tech Elettrica preset as one static RecordSet constant, built on
 * first class initialisation, whose primary group holds only named Known records.
 */
package app.bikes.presets;

import app.records.Record;
import app.records.RecordSet;
import com.pelderex.vespasnoop.bikes.known.Known;

public abstract class PrimaveraTechElettricaPresets
{
    /** Primavera/Sprint Tech Elettrica MY24. */
    public static final RecordSet primaveraTechElettrica = new RecordSet("primavera_my24_tech_elec",
    3,
            "Prima/Sprint Tech Elettrica MY24",
    new Record[] {
            Known.dash768_15_8_buttons1,    // 15-8
            Known.dash768_39_8_buttons3,    // 39-8
            Known.dash544_15_8_packed,      // 15-8
            Known.dash544_63_8_activePage,

            Known.eng259_7_8_torque,
            Known.eng259_31_8_throttle,

            Known.bat193_23_8_current,                  // 23-8
            Known.bat193_31_8_temp,                     // 31-8
            Known.bat193_15_8_volts,                    // 15-8

            Known.ecu512_63_8_range,                    // 63-8
            Known.ecu512_31_8_soc,                      // 31-8

            Known.ecu512_7_8_speed,                     // 7-8

            Known.ecu512_47_8_packed,                   // 47-8
            Known.ecu512_55_8_packed,                   // 55-8

            Known.dash338_55_8_airTemp,

            Known.dash338_23_8_packed,                  // 23-8

            Known.bat2017_47_8_total_Ah_LS,             // 47-8
            Known.bat2017_39_8_total_Ah_MS,             // 39-8

            Known.vmp1417_odo1,
            Known.vmp1417_odo2,
            Known.vmp1417_odo3,
    },
    new Record[0],
    new Record[0],
    new Record[0],
    new Record[0],
    true,
    true,
    true,
    "cp1252");
}
