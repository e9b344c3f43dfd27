/*
 * Builds two presets in a static initialiser from one shared primary array. They are identical
 * except for id and display name, and both use second argument 3, all flags true and "cp1252".
 */
package app.bikes.presets;

import app.records.Record;
import app.records.RecordSet;
import com.pelderex.vespasnoop.bikes.known.Known;

/**
 * Abstract; only its static constants are used.
 */
public abstract class GuzziV85E5AndRs457Presets
{
	/** Moto Guzzi V85 E5. */
	public static final RecordSet guzziV85E5;

	/** Aprilia RS 457, sharing the V85 E5 records. */
	public static final RecordSet apriliaRs457;

	/**
	 * Both static final fields must be assigned exactly once here, after primaryRecords exists.
	 */
	static
	{
		// Holds the same eight records as GuzziV85Presets, reordered, plus dash544_39_8_activePage
		// and the two dash546 records. Editing this array changes both presets.
		Record[] primaryRecords = new Record[]
                    {
                            // ECU data
                            Known.ecu256_23_8_fuelConsump,      // 23-8
                            Known.ecu256_31_16_rpm,             // 31-16
                            Known.ecu256_47_8_packed,           // 47-8
                            // Wheel speed
                            Known.abs608_23_16_rearWheel,       // 23-16
                            Known.abs608_7_16_frontWheel,       // 7-16
                            Known.dash544_55_8_packed,          // 55-8
                            Known.dash544_7_24_odo,             // 7-24
                            Known.dash544_39_8_activePage,
                            Known.dash546_7_8_fuel,             // 7-8
                            Known.dash546_23_8_airTemp,         // 23-8
                            Known.ecu512_23_8_model             // 23-8
                    };

		guzziV85E5 = new RecordSet("guzzi_v85_e5",
				3,
				"Moto Guzzi V85 E5 [Beta]",
				primaryRecords,
				new Record[0],
				new Record[0],
				new Record[0],
				new Record[0],
				true,
				true,
				true,
				"cp1252");

		apriliaRs457 = new RecordSet("aprilia_rs457",
				3,
				"Aprilia RS 457 [Beta]",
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
