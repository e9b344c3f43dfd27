package app.media;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;
import android.widget.TextView;

import app.dalritec.AppFlags;
import app.dalritec.HandlerHolder;
import app.records.Record;
import app.util.AppSettings;
import com.pelderex.vespasnoop.R;
import com.pelderex.vespasnoop.bikes.known.Known;
import com.pelderex.vespasnoop.repos.entities.RecGpsFull;
import com.pelderex.vespasnoop.ui.prefs.ActPrefsOverspeed;
import host.HostRunner;
import host.Session;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Triple;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The over-speed warning compares the speed chosen on the over-speed page, not the display page's. */
@RunWith(HostRunner.class)
public class OverspeedTest {
    private static final String MAC = "00:11:22:33:44:55";
    private AppFlags session;

    @After
    public void stop() throws InterruptedException {
        Session.stop(session);
    }

    @Test
    public void warningFollowsTheOverspeedPagesSpeedChoice() throws Exception {
        AppSettings.useMiles = false;
        session = Session.start();
        Record speedo = Known.dash544_7_8_speedo;
        HandlerHolder.record("test", new Record[]{speedo}, 3, MAC, System.currentTimeMillis());

        // compared: dash speed, shown: GPS; dash 60 and GPS 120 against limit 90 + 5
        choose(0);
        AppSettings.scanInterval = 2;
        assertEquals(false, speeding(60, 120f));
        // compared: GPS, shown: dash speed
        choose(2);
        AppSettings.scanInterval = 0;
        assertEquals(true, speeding(60, 121f));
    }

    /** Saves the over-speed page with the given speed choice, margin 5 and default limit 90. */
    private static void choose(int position) {
        ActivityController<ActPrefsOverspeed> page = Robolectric.buildActivity(ActPrefsOverspeed.class).setup();
        ActPrefsOverspeed activity = page.get();
        ((Spinner) activity.findViewById(R.id.limitSpeedSpinner)).setSelection(position);
        ((TextView) activity.findViewById(R.id.overLimitText)).setText("5");
        ((TextView) activity.findViewById(R.id.defLimitText)).setText("90");
        page.pause().stop().destroy();
    }

    /** Sends a dash frame and a GPS fix to the session and returns its next speeding flag. */
    private static Object speeding(int dash, float gps) throws InterruptedException {
        AppFlags.limitEvents.resetReplayCache();
        HandlerHolder.recordSample(System.currentTimeMillis(), 1, 1, 3, new byte[]{0, 2, 0, 0, 0, 0, (byte) dash}, MAC);
        HandlerHolder.getHandler().obtainMessage(3, 3, -1,
                new RecGpsFull(System.currentTimeMillis(), 48.1, 11.5, gps, 500f, 8, (short) 0)).sendToTarget();
        // the session has handled both once it runs what is posted after them
        CountDownLatch handled = new CountDownLatch(1);
        HandlerHolder.getHandler().post(handled::countDown);
        handled.await(5, TimeUnit.SECONDS);
        List<Object> events = AppFlags.limitEvents.getReplayCache();
        return events.isEmpty() ? null : ((Triple<?, ?, ?>) events.get(0)).getSecond();
    }
}
