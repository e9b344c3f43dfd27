/*
 * Starts one GATT connection for the configured bike. After loading the bike and checking support
 * and Bluetooth, it sets state 1 and picks a device: a recent cached scan candidate with the
 * bike's name, else the adapter's device for the bike's address. It binds a stored or new pairing,
 * calls connect with a randomised timeout, opens GATT once probing settles and, five seconds
 * later, may wait for the controller to go idle. Failures end with a status string.
 */
package app.evnotia

import android.os.Build
import android.os.SystemClock
import app.ble.DeviceProber
import app.ble.DeviceRegistry
import app.compat.GattFactory
import app.graphics.AppUtils
import app.util.AppSettings
import app.util.AppState
import app.util.BluetoothUtils
import app.util.DeviceUtils
import bike.model.ecu.BikeCatalog
import com.pelderex.vespasnoop.comms.pmp.PMP3Pairing
import kotlinx.coroutines.delay
import app.evnotia.AppEvents as TokenHolder

class GattConnectJob(
    private val controller: TokenHolder,
) {
    suspend fun run() {
        // Only an unstopped controller in state 0 may start, so a run while a connection is under
        // way returns here.
        if (controller.getStopped() || controller.getConnectionState() != 0) {
            return
        }
        controller.setBike(AppSettings.currentBike)
        controller.setBikeModel(BikeCatalog.findBike(controller.getBike()))
        val supportsBike = StatusHelper.canConnect(controller.getBike())
        val isBluetoothEnabled = BluetoothUtils.isBluetoothEnabled()
        if (supportsBike) {
            StatusHelper.clearStatus()
            StatusHelper.appendLog("3")
        }
        if (supportsBike && isBluetoothEnabled) {
            controller.resetConnection()
            StatusHelper.appendLog("a")
            controller.setConnectionState(1)
            controller.setConnectDelay(250)
            controller.setConnectAttempts(20)
            controller.setConnectionMode(1)
            val adapter = BluetoothUtils.getBluetoothAdapter()
            if (adapter == null || !adapter.isEnabled()) {
                controller.setStatus("noAdapterOrDisabled")
                return
            }
            var mode = "?"
            // A cached candidate counts only if Bluetooth is available and it was stored less than
            // 300000 ms (five minutes) ago.
            val cached =
                if (!BluetoothUtils.bluetoothAvailable) null
                else if (SystemClock.elapsedRealtime() - DeviceRegistry.getCachedTime() < 300000) DeviceRegistry.getCachedEntry().asCandidate()
                else null
            // The cached candidate must carry the bike's name; a matching address gives mode Scan,
            // a different one ScanLazy, and either way it is used.
            val entry = if (cached == null || cached.second != controller.getBike().getName()) {
                null
            } else if (controller.getBike().getAddress() == cached.first.getAddress()) {
                mode = "Scan"
                cached
            } else {
                mode = "ScanLazy"
                cached
            }
            // Without a usable cached candidate, falls back to the adapter's device for the stored
            // address, tagging mode Remote.
            val deviceCandidate = entry ?: run {
                val remoteDevice = adapter.getRemoteDevice(controller.getBike().getAddress())
                if (remoteDevice != null) {
                    mode = "Remote"
                    Triple(
                        remoteDevice,
                        remoteDevice.getName(),
                        DeviceUtils.normalizeDeviceId(
                            BluetoothUtils.getDeviceLabel(remoteDevice),
                            remoteDevice.getAddress()
                        )
                    )
                } else {
                    null
                }
            }
            StatusHelper.appendLog(">")
            if (deviceCandidate == null) {
                controller.setCurrentAddress(null)
                controller.setStatus("noDev")
                return
            }
            controller.setCurrentAddress(deviceCandidate.first.getAddress())
            // Reuse a stored pairing for this device or register a new one
            val pairingState = controller.getPairingState()
            val deviceName = deviceCandidate.second
            val address = deviceCandidate.first.getAddress()
            val pairingList = PairingHolder.helper
            // Lookup and insertion share one lock on the helper, so another caller in this block
            // cannot add the same device between the miss and the add.
            val pairing = synchronized(pairingList) {
                val index = pairingList.findPairingIndex(deviceName, address)
                if (index >= 0) {
                    PairingList.getPairings()[index]
                } else {
                    PMP3Pairing(deviceName, address).also { PairingList.getPairings().add(it) }
                }
            }
            pairingState.setPairing(pairing)
            StatusHelper.resetLiveData()
            AppUtils.scheduleServiceTick()
            // nextInt(3) yields 0 to 2, so the timeout is 9000 to 11000 ms, or 19000 to 21000 ms
            // for slow devices; a draw of 1 on a slow device gives 20000.
            val timeoutMs = if (!controller.getBike().getSlowDevice()) {
                DeviceUtils.calendarSlot12.get().nextInt(3) * 1000L + 9000L
            } else {
                DeviceUtils.calendarSlot12.get().nextInt(3) * 1000L + 19000L
            }
            controller.connect("connect$mode", controller.getConnectRetries(), timeoutMs)
            if (!controller.getBike().getCycleGatt()) {
                controller.getKeepAlive().cancel()
                controller.getKeepAlive().start()
            }
            if (!controller.getBike().getAllowDiscovery()) {
                BluetoothUtils.stopDiscovery()
            }
            val startTime = SystemClock.elapsedRealtime()
            // Polls every 50 ms for about one second at most while the prober reports connecting,
            // leaving early if stopped.
            while (DeviceProber.isConnecting() && SystemClock.elapsedRealtime() - startTime < 1000 && !controller.getStopped()) {
                DeviceUtils.sleepQuietly(50L)
            }
            delay(100L)
            if (!controller.isActive()) {
                return
            }
            controller.setGatt(
                if (Build.VERSION.SDK_INT >= 23) {
                    GattFactory.create(
                        deviceCandidate.first,
                        AppState.app,
                        controller.getGattCallback()
                    )
                } else {
                    deviceCandidate.first.connectGatt(
                        AppState.app,
                        false,
                        controller.getGattCallback()
                    )
                }
            )
            delay(5000L)
            if (!controller.isActive()) {
                return
            }
            // If still in state 1 after five seconds and the manager lists the device as connected
            // for profile 7, waits for the controller to go idle.
            if (controller.getConnectionState() == 1) {
                val manager = BluetoothUtils.bluetoothManagerLazy.value
                if (manager != null && manager.getConnectedDevices(7).contains(deviceCandidate.first)) {
                    controller.waitUntilIdle()
                }
            }
            return
        }
        // Reached only when support or Bluetooth is missing; disabled Bluetooth takes precedence
        // over cantRun.
        val status = when {
            !isBluetoothEnabled -> "btDisabled"
            !supportsBike -> "cantRun"
            else -> null
        }
        controller.setStatus(status)
    }
}
