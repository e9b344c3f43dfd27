package com.pelderex.vespasnoop.ui.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.util.AppSettings;
import app.util.BluetoothUtils;
import com.pelderex.vespasnoop.R;
import host.HostRunner;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Bluetooth settings: the extra device is picked from the paired devices, while none is stored yet. */
@RunWith(HostRunner.class)
public class ActPrefsBluetoothTest {
    private static final String EXTRA = "00:11:22:33:44:88";

    @After
    public void forgetExtra() {
        AppSettings.shareText = null;
    }

    @Test
    public void extraDeviceIsPickedFromThePairedDevices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = BluetoothUtils.getBluetoothAdapter();
        Shadows.shadowOf(adapter).setEnabled(true);
        BluetoothDevice paired = adapter.getRemoteDevice(EXTRA);
        Shadows.shadowOf(paired).setName("Intercom");
        Shadows.shadowOf(adapter).setBondedDevices(Collections.singleton(paired));
        AppSettings.shareText = null;
        AppSettings.shownDisclaimer = true;

        ActPrefsBluetooth page = Robolectric.buildActivity(ActPrefsBluetooth.class).setup().get();
        page.findViewById(R.id.extraButton).performClick();
        AlertDialog picker = null;
        long until = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < until) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null) {
                picker = (AlertDialog) ShadowDialog.getLatestDialog();
                break;
            }
        }
        ListView list = picker.getListView();
        assertTrue(String.valueOf(list.getAdapter().getItem(0)).contains("Intercom"));
        list.performItemClick(null, 0, 0);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(EXTRA, AppSettings.shareText);
    }
}
