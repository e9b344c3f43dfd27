package app.logcat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Looper;

import app.media.MediaStateHelper;
import com.pelderex.vespasnoop.comms.BackgroundService;
import com.pelderex.vespasnoop.ui.prefs.ActPrefsSnoop;
import host.HostRunner;
import host.RidePermissions;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * The ride service's snoop reads the other app's log through su when the snooping page's "use su"
 * box is ticked; the logcat and su on the path are the test's stand-ins (src/test/bin).
 */
@RunWith(HostRunner.class)
public class LogcatSnoopTest {
    private ServiceController<BackgroundService> service;

    @After
    public void leaveStopped() {
        if (BackgroundService.instance != null) {
            service.destroy();
        }
        RidePermissions.reset();
    }

    @Test
    public void useSuBoxChoosesHowLogcatRuns() throws Exception {
        RidePermissions.grant();
        for (boolean su : new boolean[]{true, false}) {
            ActivityController<ActPrefsSnoop> page = Robolectric.buildActivity(ActPrefsSnoop.class).setup();
            page.get().binding.snoopBox.setChecked(true);
            page.get().binding.useSuBox.setChecked(su);
            page.pause().stop().destroy();

            service = Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1);
            LogcatReader reader = service.get().telemetryLoop;
            long until = System.currentTimeMillis() + 5000;
            while (reader.deviceAddress == null && System.currentTimeMillis() < until) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
            assertEquals(su ? "00:00:00:00:00:AA" : "00:00:00:00:00:01", reader.deviceAddress);
            service.destroy();
        }
    }

    @Test(timeout = 10000)
    public void bleValueEndsAtTextThatIsNoNumber() {
        // a BLE line's bracketed value read up to the first text that starts no number
        assertArrayEquals(new byte[]{1, -2}, MediaStateHelper.parseBytes(null, "BLE_Read: value: [1, -2, a]"));
    }
}
