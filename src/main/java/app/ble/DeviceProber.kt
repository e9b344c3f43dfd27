package app.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.os.ConditionVariable
import android.os.ParcelUuid
import android.text.TextUtils
import app.graphics.AppUtils
import app.util.AppSettings
import app.util.AppState
import app.util.BluetoothUtils
import app.util.Permissions
import com.pelderex.vespasnoop.comms.BackgroundService
import com.pelderex.vespasnoop.comms.bt.BTBroadcastReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withTimeoutOrNull
import java.io.Closeable
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref

/**
 * Finds the audio device (link 2) and the extra device (link 3) while the service is stopped, by
 * a short connection attempt to each configured address, so that the service can start by
 * itself when one of them is in range. A successful probe marks the link up in
 * BTBroadcastReceiver and starts the service.
 */
object DeviceProber {
    /** Probe runs in progress (BackgroundSyncTask); at most one goes ahead. */
    @JvmField val attempts = AtomicInteger()
    /** A probe connection is being set up; bike links wait for it to end. */
    @JvmField @Volatile var connecting = false
    /** Pulsed at the end of every probe run, so the probe loop re-checks at once. */
    @JvmField val gate = ProbeGate()
    @JvmField @Volatile var lastProbeTime = 0L
    @JvmField val scope: Lazy<CoroutineScope> = lazy { ServiceScopeFactory.LAUNCHING_SCOPE.invoke() as CoroutineScope }

    private const val PROBE_TIMEOUT = 5000L
    private const val LOOP_INTERVAL = 60000L
    private var loopJob: Job? = null

    /** The audio device is set, auto-enable is on and its link is down. */
    @JvmStatic
    fun isAutoConnectAllowed(): Boolean =
        AppSettings.currentBike.autoEnable && !TextUtils.isEmpty(AppSettings.lastScanName) && !BTBroadcastReceiver.connected[2]

    /** The extra device is set and its link is down. */
    @JvmStatic
    fun isReconnectNeeded(): Boolean =
        !TextUtils.isEmpty(AppSettings.shareText) && !BTBroadcastReceiver.connected[3]

    @JvmStatic
    fun isConnecting(): Boolean = connecting

    /** Probes now and then again every minute, while the service is stopped and a device is wanted. */
    @JvmStatic
    fun startProbeLoop() {
        synchronized(this) {
            if (loopJob?.isActive == true) {
                gate.release()
                return
            }
            loopJob = scope.value.launch {
                while (isActive && BackgroundService.instance == null && (isAutoConnectAllowed() || isReconnectNeeded())) {
                    BackgroundSyncTask(false, true).run()
                    gate.clear()
                    runInterruptible(Dispatchers.IO) { gate.await(LOOP_INTERVAL) }
                }
            }
        }
    }

    /**
     * One connection attempt to address, for link: GATT for a BLE device, else an RFCOMM socket to
     * each service the device offers. forced probes a link that is already up; retry tries once
     * more after a failure.
     */
    @JvmStatic
    @SuppressLint("MissingPermission")
    suspend fun probeAddress(address: String?, link: Int, forced: Boolean, retry: Boolean) {
        if (address.isNullOrEmpty() || !Permissions.hasBluetoothPermissions()) return
        if (!forced && BTBroadcastReceiver.connected[link]) return
        val adapter = BluetoothUtils.getBluetoothAdapter() ?: return
        if (!adapter.isEnabled || !android.bluetooth.BluetoothAdapter.checkBluetoothAddress(address)) return
        val device = adapter.getRemoteDevice(address)
        connecting = true
        try {
            var found = false
            var tries = if (retry) 2 else 1
            while (!found && tries-- > 0) {
                found = if (device.type == BluetoothDevice.DEVICE_TYPE_LE) probeGatt(device, link) else probeSockets(device, link)
            }
            if (found) {
                BTBroadcastReceiver.setConnected(link, true)
                if (BackgroundService.instance == null) AppUtils.startServiceAndRun(null)
            }
        } finally {
            connecting = false
        }
    }

    @SuppressLint("MissingPermission")
    private suspend fun probeGatt(device: BluetoothDevice, link: Int): Boolean {
        val connected = Ref.BooleanRef()
        val pending = Ref.BooleanRef()
        pending.element = true
        val done = Job()
        val gatt = Ref.ObjectRef<BluetoothGatt?>()
        gatt.element = device.connectGatt(AppState.app, false, GattCallback(device, connected, pending, done, link))
        withTimeoutOrNull(PROBE_TIMEOUT) { done.join() }
        // The connection was only a probe: it is torn down either way.
        val owner = Ref.BooleanRef()
        owner.element = true
        GattDisconnector(owner, device, PROBE_TIMEOUT, gatt).run()
        return connected.element
    }

    @SuppressLint("MissingPermission")
    private suspend fun probeSockets(device: BluetoothDevice, link: Int): Boolean {
        val uuids: Array<ParcelUuid> = device.uuids ?: return false
        for (uuid in uuids) {
            val socket = Ref.ObjectRef<Closeable?>()
            val owner = Ref.BooleanRef()
            owner.element = true
            val connected = try {
                val rfcomm = device.createInsecureRfcommSocketToServiceRecord(uuid.uuid)
                socket.element = rfcomm
                // The closer aborts a connect that hangs past the timeout.
                val closer = scope.value.launch { GattCloser(owner, device, uuid, PROBE_TIMEOUT, socket).run() }
                runInterruptible(Dispatchers.IO) { rfcomm.connect() }
                closer.cancel()
                true
            } catch (e: Throwable) {
                false
            }
            synchronized(Unit) {
                owner.element = false
                try { socket.element?.close() } catch (ignore: Throwable) {}
                socket.element = null
            }
            if (connected) return true
        }
        return false
    }
}

/** A gate that wakes whoever waits in await when released, until cleared. */
class ProbeGate {
    private val condition = ConditionVariable()

    fun release() = condition.open()

    fun clear() = condition.close()

    fun await(timeoutMillis: Long): Boolean = condition.block(timeoutMillis)
}
