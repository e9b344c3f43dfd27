package app.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import app.util.AppSettings;
import app.util.BluetoothUtils;
import com.pelderex.vespasnoop.comms.BackgroundService;
import com.pelderex.vespasnoop.comms.bt.BTBroadcastReceiver;
import host.HostRunner;
import host.RidePermissions;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Auto-start: a configured device seen in Bluetooth discovery, or the extra device linking, starts
 * the ride service from the app's own receivers; other devices start nothing, and the audio
 * device's link goes down with its ACL link.
 */
@RunWith(HostRunner.class)
public class AutoStartTest {
    private static final String BIKE = "00:11:22:33:44:55";
    private static final String OTHER = "00:11:22:33:44:66";
    private static final String AUDIO = "00:11:22:33:44:77";
    private static final String EXTRA = "00:11:22:33:44:88";
    private Application app;

    @Before
    public void bluetoothOn() {
        app = RuntimeEnvironment.getApplication();
        // The service starts only with every permission the ride needs.
        RidePermissions.grant();
        Shadows.shadowOf(BluetoothUtils.getBluetoothAdapter()).setEnabled(true);
        AppSettings.selectBike(BIKE, false);
        AppSettings.currentBike.setPmp(1);
    }

    @After
    public void forgetDevices() {
        AppSettings.lastScanName = null;
        AppSettings.shareText = null;
        BTBroadcastReceiver.connected[2] = false;
        BTBroadcastReceiver.connected[3] = false;
        RidePermissions.reset();
    }

    /** Lets the registry's thread run, then the main looper. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 12; i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        }
    }

    private void send(String action, String address) throws InterruptedException {
        Intent intent = new Intent(action);
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothUtils.getBluetoothAdapter().getRemoteDevice(address));
        app.sendBroadcast(intent);
        settle();
    }

    private Intent nextStart() {
        return Shadows.shadowOf(app).getNextStartedService();
    }

    private void drainStarts() {
        while (nextStart() != null) {
        }
    }

    @Test
    public void discoveryOfTheBikeStartsTheServiceAndAnotherDeviceDoesNot() throws Exception {
        settle();
        drainStarts();
        send(BluetoothDevice.ACTION_FOUND, OTHER);
        assertNull("started for a device that is not configured", nextStart());
        assertTrue(DeviceRegistry.seenDevices.containsKey(OTHER));

        send(BluetoothDevice.ACTION_FOUND, BIKE);
        Intent start = nextStart();
        assertNotNull("the bike seen in discovery did not start the service", start);
        assertEquals(BackgroundService.class.getName(), start.getComponent().getClassName());
    }

    @Test
    public void aclBroadcastsMoveTheAudioAndExtraLinks() throws Exception {
        AppSettings.lastScanName = AUDIO;
        AppSettings.shareText = EXTRA;
        AppSettings.currentBike.autoEnable = false;
        drainStarts();
        // As after a successful probe: link 2 is up until the audio device leaves.
        BTBroadcastReceiver.setConnected(2, true);
        send(BluetoothDevice.ACTION_ACL_DISCONNECTED, AUDIO);
        assertFalse("link 2 stays up after the audio device left", BTBroadcastReceiver.connected[2]);
        // The audio device starts the service only with autoEnable; the extra device always.
        send(BluetoothDevice.ACTION_ACL_CONNECTED, AUDIO);
        assertTrue(BTBroadcastReceiver.connected[2]);
        assertNull(nextStart());
        send(BluetoothDevice.ACTION_ACL_CONNECTED, EXTRA);
        assertTrue(BTBroadcastReceiver.connected[3]);
        assertNotNull("the extra device linking did not start the service", nextStart());
    }
}
