/*
 * Polls every 250 ms until the current bike has a MAC address, adopting a matching bonded device
 * from the registry, filling in its names, pmp and model, saving the bike list and launching a
 * background load.
 */
package app.permissions

import app.ble.DeviceRegistry
import app.util.AppSettings
import app.util.AppState
import app.util.BondedDeviceLoader
import app.core.SwitchLambda
import app.startup.launchJob
import bike.model.ecu.BikeCatalog
import kotlinx.coroutines.delay

suspend fun PermissionActivity.bikeSelector() {
    // Poll until a bike is selected, auto-selecting the first bonded device of type 3
    while (true) {
        if (!AppSettings.currentBike.mac.isNullOrEmpty()) break // a bike is selected

        if(AppSettings.currentBike.mac.isNullOrEmpty()) {
            // Scans under the registry map's lock and takes the first bonded device whose rssi
            // equals 3.
            val bike = synchronized(DeviceRegistry.devices) { DeviceRegistry.devices.values.firstOrNull { (it.rssi==3 && it.bonded) } }
            if (bike != null){
                AppSettings.selectBike(bike.address, false)
                AppSettings.currentBike.btNameRaw = bike.deviceName
                AppSettings.currentBike.btName    = bike.alias
                AppSettings.currentBike.pmp       = bike.rssi
                // findBike receives the whole current bike, so it sees the fields set just above.
                AppSettings.currentBike.model = BikeCatalog.findBike(AppSettings.currentBike).vehicleKey
                AppSettings.saveBikes()
                SwitchLambda(null, this).apply {
                    AppState.backgroundScope.launchJob(BondedDeviceLoader(this@apply, null))
                }
            }
        }

        delay(250)
    }
}
