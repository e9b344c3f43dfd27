package com.pelderex.vespasnoop.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.squareup.moshi.JsonAdapter;
import org.junit.Test;

/** The stored bike list (pref "bikes") goes through the generated adapter, as JsonUtils builds it. */
public class RecMyBikeJsonTest {
    private final JsonAdapter<RecMyBike> adapter =
            new com.squareup.moshi.Moshi.Builder().add(new Moshi.UriAdapter()).build().adapter(RecMyBike.class);

    @Test
    public void missingFieldsTakeTheirDefaultsAndRoundTrip() throws Exception {
        RecMyBike bike = adapter.fromJson(
                "{\"mac\":\"00:11:22:33:44:55\",\"pmp\":3,\"odo\":1234.5,\"dbg_ignoreOther\":false}");
        assertEquals("00:11:22:33:44:55", bike.getMac());
        assertEquals(3, bike.getPmp());
        assertEquals(1234.5, bike.getOdo(), 0.0);
        assertFalse(bike.ignoreOtherApp);
        // absent keys keep the constructor's defaults
        assertEquals(9, bike.getCorrection());
        assertEquals(100, bike.getWaterTempMax());
        assertTrue(bike.dontStopScan);
        assertEquals(-1, bike.getPmp3samsung());
        assertEquals("", bike.getCharsetOverride());
        assertNull(bike.tpms1);

        RecMyBike again = adapter.fromJson(adapter.toJson(bike));
        assertEquals(bike.toString(), again.toString());
        assertEquals(1234.5, again.getOdo(), 0.0);
        assertFalse(again.ignoreOtherApp);
    }

    @Test(expected = com.squareup.moshi.JsonDataException.class)
    public void nullForANonNullFieldIsRejected() throws Exception {
        adapter.fromJson("{\"pmp\":null}");
    }
}
