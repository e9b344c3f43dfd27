package app.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import app.camera.ScanResultProcessor;
import app.graphics.AppUtils;
import app.storage.ScanResultParser;
import app.util.AppState;
import app.util.BluetoothUtils;
import app.util.DeviceUtils;
import app.util.Permissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * The app's Bluetooth registry: classic discovery (its broadcasts reach DiscoveryReceiverAction
 * through receiver) and one shared BLE scan. Holders take the scan with acquire and leave it
 * with release; a screen that wants results fast wraps its wait in beginFastScan/endFastScan.
 * All state changes run on one single-thread scope, in order.
 */
public final class DeviceRegistry {
    public static volatile boolean discovering;
    public static volatile boolean discoveryStarted;
    /** A screen asked for a fast scan (scanDepth > 0). */
    public static volatile boolean scanStarted;
    /** The BLE scan is running. */
    public static volatile boolean scanning;
    /** At least one holder wants the BLE scan. */
    public static volatile boolean active;
    public static int refCount;
    public static int scanDepth;
    public static int lastState;
    /** Number of BLE scans running: 0 or 1. */
    public static volatile int activeScans;
    /** Number of devices seen by the BLE scan. */
    public static volatile int count;
    public static ArrayList<Function0<Unit>> pendingActions = new ArrayList<>();
    /** Devices seen by the BLE scan, by upper-case address. */
    public static final HashMap<String, DiscoveredDevice> devices = new HashMap<>();
    /** Devices seen by classic discovery, forgotten after 15 minutes. */
    public static final HashMap<String, DiscoveredDevice> seenDevices = seenDevicesMap();
    public static final HashMap<String, DiscoveredDevice> scanDevices = seenDevices;
    public static final HashMap<String, DiscoveredDevice> scanResultDevices = devices;
    /** The last bike found by the scan; cleared when the user picks another bike. */
    public static volatile DiscoveredDevice activeBike;
    /** Per-step holder counts, as adjustRefs changes them. */
    private static final int[] holders = new int[8];
    private static final Lazy<Object> scope = LazyKt.lazy(ServiceScopeFactory.PLAIN_SCOPE);
    private static BluetoothLeScanner scanner;

    /** Adapter state changes, folded within one second, restart the scan. */
    public static final Runnable stateRunnable = () -> launch(new StopScanAction(2, null));

    public static final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            launch(new DiscoveryReceiverAction(intent, null));
        }
    };

    private static final ScanCallback callback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onResult(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                onResult(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            scanner = null;
            scanning = false;
            activeScans = 0;
        }
    };

    private DeviceRegistry() {
    }

    private static HashMap<String, DiscoveredDevice> seenDevicesMap() {
        return new HashMap<>();
    }

    public static CoroutineScope coroutineScope() {
        return (CoroutineScope) scope.getValue();
    }

    private static void launch(kotlin.jvm.functions.Function2 block) {
        BuildersKt.launch(coroutineScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }

    /** Registers the discovery receiver; called once at app start. */
    public static void start() {
        launch(new ReceiverRegistration(2, null));
    }

    /** A holder of the given step takes the BLE scan. */
    public static void acquire(int step) {
        launch(new RefCountAdvance(step, null));
    }

    /** A holder of the given step leaves the BLE scan. */
    public static void release(int step) {
        launch(new RefCountRetreat(step, null));
    }

    public static void beginFastScan() {
        launch(new RefCountIncrement(2, null));
    }

    public static void endFastScan() {
        launch(new ScanDepthDecrement(2, null));
    }

    public static void adjustRefs(int step, int delta) {
        holders[step & 7] += delta;
    }

    /** Bit n is set while step n has holders; bit 8 while a fast scan is wanted. */
    public static int currentState() {
        int state = 0;
        for (int step = 0; step < holders.length; step++) {
            if (holders[step] > 0) {
                state |= 1 << step;
            }
        }
        return scanStarted ? state | 256 : state;
    }

    /** Stops the BLE scan and starts it again with the current state, if anyone holds it. */
    @SuppressLint("MissingPermission")
    public static void restartScan() {
        BluetoothLeScanner current = scanner;
        if (current != null) {
            try {
                current.stopScan(callback);
            } catch (Throwable ignored) {
            }
            scanner = null;
        }
        scanning = false;
        activeScans = 0;
        active = refCount > 0;
        if (!active || !Permissions.hasBluetoothPermissions()) {
            return;
        }
        BluetoothAdapter adapter = BluetoothUtils.getBluetoothAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }
        BluetoothLeScanner leScanner = adapter.getBluetoothLeScanner();
        if (leScanner == null) {
            return;
        }
        int mode = scanStarted ? ScanSettings.SCAN_MODE_LOW_LATENCY : ScanSettings.SCAN_MODE_LOW_POWER;
        try {
            leScanner.startScan(null, new ScanSettings.Builder().setScanMode(mode).build(), callback);
            scanner = leScanner;
            scanning = true;
            activeScans = 1;
        } catch (Throwable ignored) {
        }
    }

    /** Makes the scan follow the holders and lets the service and screens see the new state. */
    public static void publishState() {
        active = refCount > 0;
        // Starts the scan for the first holder and stops it after the last one.
        if (active != (scanner != null)) {
            restartScan();
        }
        synchronized (devices) {
            count = devices.size();
        }
        AppUtils.scheduleServiceTick();
    }

    /** The device the BLE scan saw last, or null. */
    public static DiscoveredDevice getCachedEntry() {
        DiscoveredDevice latest = null;
        synchronized (devices) {
            for (DiscoveredDevice device : devices.values()) {
                if (latest == null || device.lastSeenMillis > latest.lastSeenMillis) {
                    latest = device;
                }
            }
        }
        return latest;
    }

    /** elapsedRealtime of the last BLE scan result, 0 when none. */
    public static long getCachedTime() {
        DiscoveredDevice latest = getCachedEntry();
        return latest != null ? latest.lastSeenMillis : 0L;
    }

    @SuppressLint("MissingPermission")
    private static void onResult(ScanResult result) {
        BluetoothDevice device = result.getDevice();
        String address = device.getAddress();
        if (address == null || address.length() == 0) {
            return;
        }
        String key = address.toUpperCase(Locale.ROOT);
        String name = null;
        boolean bonded = false;
        try {
            name = device.getName();
            bonded = device.getBondState() == BluetoothDevice.BOND_BONDED;
        } catch (SecurityException ignored) {
        }
        synchronized (devices) {
            DiscoveredDevice known = devices.get(key);
            if (known == null) {
                // As in discovery, the rssi slot holds the device type (3 is a PMP3 bike).
                devices.put(key, new DiscoveredDevice(key, name, name, SystemClock.elapsedRealtime(), false, DeviceUtils.classifyDevice(name, true), bonded));
            } else {
                known.lastSeenMillis = SystemClock.elapsedRealtime();
                known.bonded = bonded;
            }
            count = devices.size();
        }
        // TPMS sensors and the camera each pick their own advertisements.
        BuildersKt.launch(AppState.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ScanResultParser(result, null));
        BuildersKt.launch(AppState.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ScanResultProcessor(result, null));
    }
}
