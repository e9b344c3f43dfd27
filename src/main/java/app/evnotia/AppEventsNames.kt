package app.evnotia

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import app.ble.DiscoveredDevice
import app.records.RecordSet
import app.util.BluetoothUtils
import app.util.DeviceUtils
import ble.WakeLockHelper
import com.pelderex.vespasnoop.tools.RecMyBike
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

// The PMP3 link's jobs (GattConnectJob, KeepAliveJob, resetConnectionTask, retryLoop) name the
// state of AppEvents under names of their own. Each name below is the AppEvents member it means.

// --- GattConnectJob ---
fun AppEvents.getStopped(): Boolean = closed
fun AppEvents.isActive(): Boolean = !closed
fun AppEvents.getBike(): RecMyBike = bike
fun AppEvents.setBike(value: RecMyBike) { bike = value }
fun AppEvents.setBikeModel(value: RecordSet) { deviceProfile = value }
fun AppEvents.resetConnection() = checkThread()
fun AppEvents.setConnectionState(value: Int) = setState(value)
/** The keep-alive interval until the bike's canRate replaces it (see getUpdateInterval). */
fun AppEvents.setConnectDelay(value: Int) { keepAliveInterval = value }
/** The packet size until an MTU replaces it (see setMtu). */
fun AppEvents.setConnectAttempts(value: Int) { maxPacket = value }
/** Phase 1: connecting; 2 discovering, 3 enabling notifications, 5 command state. */
fun AppEvents.setConnectionMode(value: Int) { phase = value }
/** An attempt that can't go on ends like a dropped link: logged with its reason, retried. */
fun AppEvents.setStatus(reason: String?) = disconnect(reason)
fun AppEvents.setCurrentAddress(value: String?) { address = value }
fun AppEvents.getPairingState(): PairingHolder = pairingStore
fun PairingHolder.setPairing(value: Any?) { pairing = value as com.pelderex.vespasnoop.comms.pmp.PMP3Pairing }
/** The link-up timeout: cleared by onReady, else the attempt ends as "timeout.1.<tag>". */
fun AppEvents.connect(tag: String, step: Int, timeoutMs: Long) =
    AppEvents.scheduleTimeout(this, tag, step, timeoutMs)
fun AppEvents.getConnectRetries(): Int = AppEvents.STEP_NAME
fun AppEvents.getKeepAlive(): WakeLockHelper = keepAlive
fun WakeLockHelper.cancel() = release()
fun WakeLockHelper.start() = acquire()
fun AppEvents.setGatt(value: BluetoothGatt?) { gatt = value }
fun AppEvents.getGattCallback(): BluetoothGattCallback? = callback
suspend fun AppEvents.waitUntilIdle() = AppEvents.onReady(this)
fun RecMyBike.getName(): String? = btNameRaw
fun RecMyBike.getAddress(): String? = mac
fun RecMyBike.getSlowDevice(): Boolean = longTimeouts
fun RecMyBike.getCycleGatt(): Boolean = dontStopScan
fun RecMyBike.getAllowDiscovery(): Boolean = dontStopDiscover

/** The device the BLE scan saw last, in the form the connect job takes: device, name, id. */
fun DiscoveredDevice?.asCandidate(): Triple<BluetoothDevice, String?, String?>? {
    if (this == null) return null
    val device = BluetoothUtils.getBluetoothAdapter()?.getRemoteDevice(address) ?: return null
    return Triple(device, deviceName, DeviceUtils.normalizeDeviceId(BluetoothUtils.getDeviceLabel(device), address))
}

// --- KeepAliveJob: the "HB" heartbeat, written every 3 s in command state ---
fun AppEvents.getKeepAliveActive(): Boolean = phase == 5 && !closed
fun AppEvents.Companion.getEventKey(): ByteArray = AppEvents.UNUSED_BYTES_B
fun AppEvents.getEventSeq(): Int = AppEvents.STEP_UNUSED
/**
 * One heartbeat at a time: the job waits for the previous one's outcome (its ack, or its timeout)
 * before the next, so the previous one's timeout, still armed after an ack, is cleared here
 * instead of clashing with the new one (scheduleTimeout refuses a second timeout of a step).
 */
fun AppEvents.dispatch(payload: ByteArray?, step: Number?, ackRequired: Boolean, front: Boolean, callback: Function1<Boolean, Unit>?) {
    cancelTimeout(step?.toInt())
    enqueueWrite(payload, step?.toInt(), ackRequired, front, callback)
}

// --- resetConnectionTask ---
var AppEvents.connectionStage: Int
    get() = phase
    set(value) { phase = value }
fun AppEvents.resetState() = checkThread()
val AppEvents.isStopped: Boolean get() = closed
var AppEvents.characteristic: BluetoothGattCharacteristic?
    get() = writeCharacteristic
    set(value) { writeCharacteristic = value }
val AppEvents.pairingHolder: PairingHolder get() = pairingStore
var AppEvents.activeTransfer: BluetoothGattCharacteristic?
    get() = notifyCharacteristic
    set(value) { notifyCharacteristic = value }
var AppEvents.activeSession: BluetoothGattService?
    get() = service
    set(value) { service = value }
var AppEvents.connectJob: Job?
    get() = statusJob
    set(value) { statusJob = value }
var AppEvents.pollJob: Job?
    get() = streamJob
    set(value) { streamJob = value }
var AppEvents.watchdogJob: Job?
    get() = pendingJob
    set(value) { pendingJob = value }
val AppEvents.responseBuffer: Accumulator get() = parser
var AppEvents.isWriting: Boolean
    get() = dataSeen
    set(value) { dataSeen = value }
var AppEvents.isReading: Boolean
    get() = finished
    set(value) { finished = value }
val AppEvents.rxBuffer get() = chunks
var AppEvents.rxLength: Int
    get() = chunkIndex
    set(value) { chunkIndex = value }
var AppEvents.txCount: Int
    get() = variant
    set(value) { variant = value }
var AppEvents.rxCount: Int
    get() = firmwareVersion
    set(value) { firmwareVersion = value }
var AppEvents.errorCount: Int
    get() = hardwareVersion
    set(value) { hardwareVersion = value }
var AppEvents.isSynced: Boolean
    get() = streaming
    set(value) { streaming = value }
fun AppEvents.setStatus(value: Int) = setState(value)
var AppEvents.currentWrite: PendingWrite?
    get() = inFlight
    set(value) { inFlight = value }
fun AppEvents.scope(): CoroutineScope = getScope()
suspend fun gattConnectJob(events: AppEvents) = GattConnectJob(events).run()

/** The stored pairing id as bytes: none, or none left after parsing. */
fun ByteArray?.isNullOrEmpty(): Boolean = this == null || isEmpty()
