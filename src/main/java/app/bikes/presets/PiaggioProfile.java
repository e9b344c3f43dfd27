/*
 * Defines two preset RecordSet constants that share one Record array and the numeric value 3, each
 * with four empty extra arrays. They differ in id and label and also in their trailing arguments:
 * the first passes false, true, true with stripAccents, the second true, true, true with cp1252.
 */
package app.bikes.presets;

import app.records.Record;
import app.records.RecordSet;
import com.pelderex.vespasnoop.bikes.known.Known;

public abstract class PiaggioProfile {
    /**
     * Declared above both constants because a static initializer cannot use a later static field
     * by its simple name; both calls receive this one array reference.
     */
    private static final Record[] PIAGGIO_AND_PRIMAVERA_ELEC_SHARED = {
            Known.eng259_7_8_torque,
            Known.eng259_31_8_throttle,
            Known.bat193_23_8_current,
            Known.bat193_31_8_temp,
            Known.bat193_15_8_volts,
            Known.bat192_39_8_avg_capacity,
            Known.ecu512_15_8_chargeConsumption,
            Known.ecu512_63_8_range,
            Known.ecu512_31_8_soc,
            Known.ecu512_7_8_speed,
            Known.umm1088_23_8_swCompat,
            Known.dash338_63_8_airTemp,
            Known.dash338_39_24_odo,
            Known.bat1681_47_8_total_Ah_LS,
            Known.bat1681_39_8_total_Ah_MS,
            Known.dash544_15_8_packed
    };

    public static final RecordSet piaggioProfile = new RecordSet(
            "piaggio_1", 3, "Piaggio 1",
            PIAGGIO_AND_PRIMAVERA_ELEC_SHARED,
            new Record[] {},
            new Record[] {},
            new Record[] {},
            new Record[] {},
            false, true, true, "stripAccents");

    public static final RecordSet primaveraMy24ElecProfile = new RecordSet(
            "primavera_my24_elec", 3, "Prima/Sprint Elettrica MY24",
            PIAGGIO_AND_PRIMAVERA_ELEC_SHARED,
            new Record[] {},
            new Record[] {},
            new Record[] {},
            new Record[] {},
            true, true, true, "cp1252");
}
