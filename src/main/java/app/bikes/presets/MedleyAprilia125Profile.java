/*
 * Defines two preset RecordSet constants from one shared Record array. They pass the same numeric
 * value, the same four empty extra arrays and the same trailing options, and differ only in their
 * id text and display label. The shared array is declared first because Java rejects a simple-name
 * use of a static field in an earlier static initializer, so it must stay above both constants.
 */
package app.bikes.presets;

import app.records.Record;
import app.records.RecordSet;
import com.pelderex.vespasnoop.bikes.known.Known;

public abstract class MedleyAprilia125Profile {
    /**
     * Both constructor calls below receive this one array reference, so adding or removing an
     * entry here changes the record list of both presets at once.
     */
    private static final Record[] MEDLEY_AND_APRILIA_SXR_SHARED = {
            Known.ana_6,
            Known.ana_7,
            Known.ana_8,
            Known.ana_9,
            Known.ecu288_15_16_rpm,
            Known.ecu288_31_8_throttle,
            Known.ecu304_31_8_fuelUse,
            Known.ecu256_43_2_milLamp,
            Known.ecu256_48_1_ecuUrg,
            Known.ecu256_40_1_oilAlm,
            Known.ecu256_46_1_ecuWarn,
            Known.ecu384_23_8_waterTemp,
            Known.ecu384_39_8_bat,
            Known.dash544_7_8_speedo,
            Known.dash544_8_1_speedUnit,
            Known.dash544_9_1_tempUnit,
            Known.dash544_23_16_wheel_rear,
            Known.vmp1417_odo1,
            Known.vmp1417_odo2,
            Known.vmp1417_odo3,
            Known.vmp1417_45_6_clockMin,
            Known.vmp1417_46_1_service,
            Known.vmp1417_47_1_ice,
            Known.vmp1417_52_5_clockHour,
            Known.vmp1417_63_8_fuel,
            Known.vmp1424_14_1_highBeam,
            Known.vmp1424_47_8_tempExt,
            Known.vmp1675_51_4_fuelBars
    };

    public static final RecordSet medleyProfile = new RecordSet(
            "medley",
            2,
            "Medley 125/150",
            MEDLEY_AND_APRILIA_SXR_SHARED,
            new Record[] { },
            new Record[] { },
            new Record[] { },
            new Record[] { },
            false, false, true, "stripAccents");

    /**
     * Matches the constant above argument for argument apart from its id and label, so keeping the
     * two presets alike means editing both calls.
     */
    public static final RecordSet apriliaSxrProfile = new RecordSet(
            "aprilia_sxr",
            2,
            "Aprilia SXR",
            MEDLEY_AND_APRILIA_SXR_SHARED,
            new Record[] { },
            new Record[] { },
            new Record[] { },
            new Record[] { },
            false, false, true, "stripAccents");
}
