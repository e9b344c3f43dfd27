/*
 * Drives one Bluetooth LE GATT connection to the camera: it tracks the connection state,
 * subscribes to response notifications and sends characteristic writes one at a time. All of its
 * state is static and must be touched only from the single executor thread whose id ThreadBindJob
 * stores in ownerThreadId. assertGattThread throws on any other thread, and checkAndRefresh moves
 * itself onto that thread by launching ReconnectCheckJob. Writes flow from enqueueWrite into
 * writeQueue and then to processWriteQueue, which records a CharacteristicBuffer under the
 * response UUID in pendingResponses before each write. Failures on these paths go to
 * disconnectAndReset, which closes the GATT, empties the queue and reports a failed result to
 * CommandQueue.handleResponse.
 */
package app.camera;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Build;
import android.os.SystemClock;

import androidx.lifecycle.MutableLiveData;

import app.util.AppSettings;
import app.util.DurationFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public final class BleController {
public static final BleController INSTANCE = new BleController();

/**
 * Standard Client Characteristic Configuration Descriptor; writing ENABLE_NOTIFICATION_VALUE to it
 * asks the peripheral to send notifications.
 */
public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

/** Connection states. */
private static final int STATE_DISCONNECTED = 0;
/**
 * States 3 to 5 have no constant here but get labels in getStatusText; onConnected acts only in
 * state 1.
 */
private static final int STATE_CONNECTING_1 = 1;
private static final int STATE_CONNECTING_2 = 2;

/** GoPro service and its command, settings and query characteristics */
public static final UUID SERVICE_UUID =        UUID.fromString("0000fea6-0000-1000-8000-00805f9b34fb");
public static final UUID COMMAND_UUID =        UUID.fromString("b5f90072-aa8d-11e3-9046-0002a5d5c51b");
/**
 * Assigned in the static block; the matching response UUIDs stay local there and are reachable
 * only through characteristicPairs.
 */
public static final UUID SETTINGS_UUID;
public static final UUID QUERY_UUID;
/** Config service (0xb5f90001) */
public static final UUID CONFIG_SERVICE_UUID;
public static final UUID CONFIG_CHAR_UUID;
public static final UUID STATUS_CHAR_UUID;

/** Write/response characteristic pairs: the first of each pair is written, the second notifies the response. */
public static final kotlin.Pair[] characteristicPairs;

// ── LiveData ──────────────────────────────────────────────────────────────────

/** Time of the last state change. */
public static final MutableLiveData stateLiveData;

// ── GATT owner thread binding ──────────────────────────────────────────────────
/** ID of the GoPro owner thread — all BluetoothGatt calls must use this thread. */
public static long ownerThreadId;

// ── Internal BLE state ────────────────────────────────────────────────────────

public static boolean writing = false;
/** Cleared on disconnect */
public static BluetoothGatt gatt = null;

// ── State machine ─────────────────────────────────────────────────────────────

public static int connectStep = 0;

// ── Command queue ──────────────────────────────────────────────────────────────

public static final kotlin.Lazy scope;

/**
 * Set by discoverAndSubscribe, which disconnects if either one is missing; disconnectAndReset sets
 * both back to null.
 */
public static BluetoothGattCharacteristic configCharacteristic = null;
public static BluetoothGattCharacteristic statusCharacteristic = null;

/**
 * Changed through setState, which also stamps the change time into stateLiveData.
 */
public static int state = STATE_DISCONNECTED;
/**
 * Holds Pair(characteristic UUID, payload) entries; processWriteQueue drains them from the head
 * and disconnectAndReset discards them.
 */
public static final ArrayList writeQueue;
/**
 * Job from the latest startTimeout; cancelTimeout cancels it and sets it to null.
 */
public static kotlinx.coroutines.Job timeoutJob;
/**
 * Keyed by response characteristic UUID, so a second write on the same pair replaces the earlier
 * entry.
 */
public static final HashMap pendingResponses;

static {
    UUID commandResponseUuid = UUID.fromString("b5f90073-aa8d-11e3-9046-0002a5d5c51b");
    SETTINGS_UUID = UUID.fromString("b5f90074-aa8d-11e3-9046-0002a5d5c51b");
    UUID settingsResponseUuid = UUID.fromString("b5f90075-aa8d-11e3-9046-0002a5d5c51b");
    QUERY_UUID = UUID.fromString("b5f90076-aa8d-11e3-9046-0002a5d5c51b");
    UUID queryResponseUuid = UUID.fromString("b5f90077-aa8d-11e3-9046-0002a5d5c51b");
    CONFIG_SERVICE_UUID = UUID.fromString("b5f90001-aa8d-11e3-9046-0002a5d5c51b");
    CONFIG_CHAR_UUID = UUID.fromString("b5f90002-aa8d-11e3-9046-0002a5d5c51b");
    STATUS_CHAR_UUID = UUID.fromString("b5f90003-aa8d-11e3-9046-0002a5d5c51b");
    characteristicPairs = new kotlin.Pair[]{
        new kotlin.Pair(COMMAND_UUID, commandResponseUuid),
        new kotlin.Pair(SETTINGS_UUID, settingsResponseUuid),
        new kotlin.Pair(QUERY_UUID, queryResponseUuid)
    };
    // Starts at 0, which getStatusText treats as no state change recorded yet.
    stateLiveData = new MutableLiveData(Long.valueOf(0L));
    writeQueue = new ArrayList<>();
    ExecutorScope scopeFactory = ExecutorScope.INSTANCE;
    // Lazy, so the executor thread and its ThreadBindJob start on the first getScope call rather
    // than when the class loads.
    scope = kotlin.LazyKt.lazy(scopeFactory);
    pendingResponses = new HashMap<>();
}

public BleController() {
}

/** Enable notifications on the current response characteristic and look up the config characteristics. */
public static final void discoverAndSubscribe() {
    BleController controller = INSTANCE;
    assertGattThread();
    try {
        BluetoothGatt g = gatt;
        if (g == null) {
            disconnectAndReset();
        } else {
            // Armed before the lookups so the descriptor write has a deadline; the failure paths
            // below cancel it through disconnectAndReset.
            startTimeout(controller);

            BluetoothGattService svc = g.getService(SERVICE_UUID);
            if (svc == null) {
                disconnectAndReset();
            } else {
                // Enable notifications for current characteristic level
                BluetoothGattCharacteristic ch = svc.getCharacteristic((UUID) characteristicPairs[connectStep].getSecond());
                // connectStep selects the pair: 0, 1 and 2 subscribe to the command, settings and
                // query responses. Any other value throws out of bounds and the catch disconnects.
                // setCharacteristicNotification only enables delivery on the phone side; the CCCD
                // write below asks the camera to send.
                g.setCharacteristicNotification(ch, true);
                // getDescriptor returns null when the characteristic has no CCCD; below API 33 the
                // setValue call then throws into the catch.
                BluetoothGattDescriptor cccd = ch.getDescriptor(CCCD_UUID);

                // From API 33 the value goes with the write instead of being stored on the
                // descriptor first.
                if (Build.VERSION.SDK_INT < 33) {
                    cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    g.writeDescriptor(cccd);
                } else {
                    g.writeDescriptor(cccd, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                }

                // Discover config characteristics
                BluetoothGattService configSvc = g.getService(CONFIG_SERVICE_UUID);
                if (configSvc == null) {
                    disconnectAndReset();
                } else {
                    configCharacteristic = configSvc.getCharacteristic(CONFIG_CHAR_UUID);
                    // Both are looked up again on every call, so each connect step refreshes them.
                    BluetoothGattCharacteristic status = statusCharacteristic = configSvc.getCharacteristic(STATUS_CHAR_UUID);
                    if (configCharacteristic == null || status == null) {
                        disconnectAndReset();
                    }
                }
            }
        }
    } catch (Throwable th) {
        // Any exception, such as an out-of-range connectStep or a missing characteristic, ends the
        // connection instead of propagating.
        disconnectAndReset();
    }
}

/** Queue a camera clock sync when the setting is on and no sync is already queued. */
public static void checkAndRefresh(boolean enabled) {
    // Off the owner thread, the check is relaunched on the scope through ReconnectCheckJob and
    // this call returns at once, before any decision is made.
    if (ownerThreadId != Thread.currentThread().getId()) {
        kotlinx.coroutines.BuildersKt.launch(getScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ReconnectCheckJob(enabled, null));
        return;
    }
    assertGattThread();
    if (AppSettings.goProSyncClock) {
        // Queues only when no kind 16 or kind 3 command is pending, and either enabled is true or
        // both of these hold: the status is older than 5 min (300000 ms) or recording is off, and
        // the last sync is older than 15 min (900000 ms). Example: with enabled false, recording
        // on, status 2 min old and last sync 20 min ago, the first part is false, so nothing is
        // queued.
        if (!CommandQueue.hasCommand(16) && !CommandQueue.hasCommand(3) && (enabled
                || (SystemClock.elapsedRealtime() - ((Number) ScanState.lastStatusLive.getValue()).longValue() > 300000L
                        || !ScanState.flags.recording)
                && SystemClock.elapsedRealtime() - ((Number) CameraStatus.lastSyncTime.getValue()).longValue() > 900000L)) {
            // Kinds 2 and 3 are dropped as well before the new kind 16 command is enqueued.
            CommandQueue.removeCommands(16, true);
            CommandQueue.removeCommands(2, true);
            CommandQueue.removeCommands(3, true);
            CommandQueue.enqueue(16, 0, true, null, 18);
        }
    }
}

/** Big-endian unsigned value of a 1, 2 or 4 byte array; 0 for any other length. */
public static int bytesToInt(byte[] bytes) {
    // Each byte is masked with 0xFF, so negative bytes count as 128 to 255; {0x01, 0x2C} gives 256
    // + 44 = 300. A 4-byte value with its top bit set wraps negative: {0x80, 0, 0, 0} gives
    // Integer.MIN_VALUE. An empty or 3-byte array gives 0, and a null array throws.
    switch (bytes.length) {
        case 1: return bytes[0] & 0xFF;
        case 2: return ((bytes[0] & 0xFF) << 8) + (bytes[1] & 0xFF);
        case 4: return ((bytes[0] & 0xFF) << 24) + ((bytes[1] & 0xFF) << 16) + ((bytes[2] & 0xFF) << 8) + (bytes[3] & 0xFF);
        default: return 0;
    }
}

/**
 * Called first by most methods here. ownerThreadId is 0 until ThreadBindJob has run, and Java
 * thread ids are positive, so every thread is rejected before then.
 */
public static void assertGattThread() {
    if (ownerThreadId != Thread.currentThread().getId()) {
        throw new AssertionError("GoPro wrong thread");
    }
}

/** Disconnect and close the GATT and clear all connection state. */
public static void disconnectAndReset() {
    assertGattThread();
    cancelTimeout();
    BluetoothGatt g = gatt;
    if (g != null) {
        // disconnect and close are tried separately, so a failure in disconnect still lets close
        // release the GATT handle.
        try {
            g.disconnect();
        } catch (Throwable ignored) {}
        try {
            g.close();
        } catch (Throwable ignored) {}
    }
    configCharacteristic = null;
    statusCharacteristic = null;
    gatt = null;
    // Queued writes are dropped rather than retried, and clearing writing lets the next connection
    // send again.
    writeQueue.clear();
    writing = false;
    Long changedAt;
    if (state == STATE_CONNECTING_1) {
        changedAt = (Long) stateLiveData.getValue();
    } else {
        changedAt = -1L;
    }
    setState(STATE_DISCONNECTED);
    // Reports a failed result with no data only after the state has already become Disconnected.
    CommandQueue.handleResponse(false, null);
    if (state == STATE_CONNECTING_1 && (changedAt == null || changedAt.longValue() != -1L)) {
        stateLiveData.postValue(changedAt);
    }
}

/** Current state for display, with the time spent in it. */
public static String getStatusText() {
    // Reads the change time stamped by setState; a value of 0 means no change has been recorded.
    long changedAt = ((Number) stateLiveData.getValue()).longValue();
    String text;
    switch (state) {
        case 0:
            text = "Disconnected";
            break;
        case 1:
            text = "Connecting 1";
            break;
        case 2:
            text = "Connecting 2";
            break;
        case 3:
            // connectStep counts from zero, so step 0 shows as "Connecting 3.1".
            text = "Connecting 3." + (connectStep + 1);
            break;
        case 4:
            text = "Ready";
            break;
        case 5:
            text = "Busy";
            break;
        default:
            text = "state=" + state;
    }

    // Times of 8 hours (28800000 ms) or more are left off. Example: a change 65000 ms ago appends
    // two spaces and then DurationFormat.format(0, 65000, true).
    if (changedAt != 0L) {
        long elapsed = SystemClock.elapsedRealtime() - changedAt;
        if (elapsed < 28800000L) {
            text = text + "  " + DurationFormat.format(0, elapsed, true);
        }
    }

    return text;
}

/**
 * The first call builds the scope through ExecutorScope.invoke; later calls return the same scope.
 */
public static final kotlinx.coroutines.CoroutineScope getScope() {
    return (kotlinx.coroutines.CoroutineScope) scope.getValue();
}

/**
 * Replaces any running timeout with a new DelayJob(10000 ms, true) on the scope. The cancelTimeout
 * call inside asserts the owner thread, so this method must run there too.
 */
public static void startTimeout(BleController controller) {
    cancelTimeout();
    timeoutJob = kotlinx.coroutines.BuildersKt.launch(getScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new DelayJob(10000L, true).run(continuation));
}

public static void cancelTimeout() {
    assertGattThread();
    kotlinx.coroutines.Job job = timeoutJob;
    if (job != null) {
        job.cancel(null);
    }
    timeoutJob = null;
}

/** Set connection state and record the time of the change. */
public static void setState(int newState) {
    // A call with the current state does nothing, so the stored time marks entry into that state.
    // postValue delivers asynchronously, so a getValue straight afterwards may still return the
    // old time.
    if (state != newState) {
        state = newState;
        Long now = SystemClock.elapsedRealtime();
        stateLiveData.postValue(now);
    }
}

public final void onConnected() {
    assertGattThread();
    // Only acts in STATE_CONNECTING_1, so repeated callbacks are ignored. The timeout is restarted
    // to cover service discovery.
    if (state == STATE_CONNECTING_1) {
        cancelTimeout();
        CameraStatus.setConnected(true);
        startTimeout(this);
        setState(STATE_CONNECTING_2);
        gatt.discoverServices();
    }
}

/**
 * Process pending GATT writes one at a time.
 */
public final void processWriteQueue() {
    assertGattThread();
    // Allows one write in flight at a time: while writing is true, new entries wait in writeQueue.
    // Within this class, only disconnectAndReset sets writing back to false.
    if (writing) return;
    kotlin.Pair pair = (kotlin.Pair) kotlin.collections.CollectionsKt.removeFirstOrNull(writeQueue);
    if (pair == null) return;

    Object data = pair.getSecond();
    writing = true;
    BluetoothGatt g;
    BluetoothGattService service;
    try {
        startTimeout(this);
        g = gatt;
        service = g.getService(SERVICE_UUID);
    } catch (Throwable th) {
        disconnectAndReset();
        return;
    }
    kotlin.Pair responsePair = null;
    Object uuid = pair.getFirst();
    try {
        BluetoothGattCharacteristic characteristic;
        if (service != null) {
            characteristic = service.getCharacteristic((UUID) uuid);
        } else {
            characteristic = null;
        }
        // Byte 1 of the payload is stored as the method code, so a payload shorter than 2 bytes
        // throws and leads to disconnectAndReset.
        int method = ((byte[]) data)[1] & 0xFF;
        // Finds the pair whose write UUID matches. A UUID that is not listed leaves responsePair
        // null, and the put below then throws, which also ends in disconnectAndReset.
        for (kotlin.Pair candidate : characteristicPairs) {
            if (kotlin.jvm.internal.Intrinsics.areEqual(candidate.getFirst(), uuid)) {
                responsePair = candidate;
                break;
            }
        }

        // Store pending entry for response routing
        pendingResponses.put(responsePair.getSecond(), new CharacteristicBuffer(1, method));

        if (Build.VERSION.SDK_INT < 33) {
            // Write type 2 is WRITE_TYPE_DEFAULT, a write that the peripheral acknowledges.
            characteristic.setWriteType(2);
            characteristic.setValue((byte[]) data);
            g.writeCharacteristic(characteristic);
            return;
        }
        // From API 33 the value and write type go in the call instead of being set on the
        // characteristic first.
        g.writeCharacteristic(characteristic, (byte[]) data, 2);
        return;
    } catch (Throwable th) {
    }
    // Reached only through the catch, because both write paths return.
    disconnectAndReset();
}

/** Enqueue a GATT write command. Executes immediately if idle. */
public final void enqueueWrite(byte[] data, UUID characteristic) {
    assertGattThread();
    // Entries are appended at the tail, so writes go out in call order; processWriteQueue returns
    // at once if another write is in flight.
    writeQueue.add(new kotlin.Pair(characteristic, data));
    processWriteQueue();
}

/**
 * Enqueue a raw command byte array on the command characteristic.
 */
public final void sendCommand(byte[] data) {
    // The camera's answer arrives as a notification on the response characteristic paired with
    // COMMAND_UUID in characteristicPairs.
    enqueueWrite(data, COMMAND_UUID);
}
}
