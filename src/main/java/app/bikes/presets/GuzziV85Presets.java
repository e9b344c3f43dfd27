/*
 * Defines the Moto Guzzi V85 preset as one RecordSet constant, built on first class
 * initialisation, with eight primary Known records and four empty groups.
 */
package app.bikes.presets;

import app.records.Record;
import app.records.RecordSet;
import com.pelderex.vespasnoop.bikes.known.Known;

/**
 * Abstract holder for the constant.
 */
public abstract class GuzziV85Presets
{
    /** Moto Guzzi V85.  */
    public static final RecordSet guzziV85 = new RecordSet("guzzi_v85",
            2,
            "Moto Guzzi V85 [Beta]",
            new Record[]
                    {
                            Known.dash544_55_8_packed,          // 55-8
                            Known.dash544_7_24_odo,             // 7-24
                            Known.ecu512_23_8_model,            // 23-8
                            // Wheel speed
                            Known.abs608_23_16_rearWheel,       // 23-16
                            Known.abs608_7_16_frontWheel,       // 7-16
                            // ECU data
                            Known.ecu256_23_8_fuelConsump,      // 23-8
                            Known.ecu256_31_16_rpm,             // 31-16
                            Known.ecu256_47_8_packed            // 47-8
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
