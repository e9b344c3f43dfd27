package app.dalritec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import app.records.Record;
import app.util.SessionPayload;
import com.pelderex.vespasnoop.bikes.known.Known;
import host.HostRunner;
import host.Session;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The bike session: a record layout and a value frame from a link reach the screens decoded. */
@RunWith(HostRunner.class)
public class DalriTecHandlerTest {
    private AppFlags session;

    @After
    public void stop() throws InterruptedException {
        Session.stop(session);
    }

    @Test
    public void linkFrameIsDecodedWithTheRecordLayout() throws Exception {
        session = Session.start();
        long until = System.currentTimeMillis() + 5000;
        String mac = "00:11:22:33:44:55";
        Record water = Known.ecu384_23_8_waterTemp;
        Record rpm = Known.ecu288_15_16_rpm;
        HandlerHolder.record("test", new Record[]{water, rpm}, 3, mac, System.currentTimeMillis());
        // link 3 value frame: 0, 2, four header bytes, then water (raw 130 = 90 degrees) and rpm 4660
        byte[] frame = {0, 2, 0, 0, 0, 0, (byte) 130, 0x12, 0x34};
        HandlerHolder.recordSample(System.currentTimeMillis(), 1, 1, 3, frame, mac);

        SessionPayload payload = null;
        while (payload == null && System.currentTimeMillis() < until) {
            List<Object> published = AppFlags.bikePackets.getReplayCache();
            if (!published.isEmpty() && published.get(0) instanceof SessionPayload
                    && ((SessionPayload) published.get(0)).bike != null) {
                payload = (SessionPayload) published.get(0);
            }
            Thread.sleep(10);
        }
        assertNotNull("no bike values published", payload);
        assertEquals(mac, payload.mac);
        assertEquals(4660, payload.bike.rpm());
        assertEquals(90.0, payload.bike.readChannel(water), 0.001);
        assertEquals(90.0, payload.max.readChannel(water), 0.001);
    }
}
