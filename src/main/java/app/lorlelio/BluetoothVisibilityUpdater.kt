/*
 * Polls Bluetooth state every 500 ms forever, showing the hint label only while Bluetooth is off.
 */
package app.lorlelio

import android.view.View
import app.util.BluetoothUtils
import com.pelderex.vespasnoop.ui.prefs.ActPrefsBluetooth
import kotlinx.coroutines.delay

suspend fun ActPrefsBluetooth.bluetoothVisibilityUpdater() {
    while(true) {
        binding.hintLabel.visibility = if (BluetoothUtils.isBluetoothEnabled()) View.GONE else View.VISIBLE
        delay(500)
    }
}
