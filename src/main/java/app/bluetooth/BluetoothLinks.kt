package app.bluetooth

import app.ble.DeviceProber
import kotlinx.coroutines.launch

/**
 * Reconnect attempts of the service's 5 s tick (DalriTecHandler, what 7) for the configured
 * Bluetooth addresses: link 0 the bike, 2 the audio device, 3 the extra device, 4 the camera.
 * Each attempt is one DeviceProber connection attempt, which marks the link up in
 * BTBroadcastReceiver when the device answers; a link already up is left alone.
 */
object BluetoothLinks {
    @JvmStatic
    fun connect(address: String?, link: Int) {
        if (address.isNullOrEmpty()) return
        // A probe still under way holds the radio; the next tick tries again.
        if (DeviceProber.connecting) return
        DeviceProber.scope.value.launch { DeviceProber.probeAddress(address, link, false, false) }
    }
}
