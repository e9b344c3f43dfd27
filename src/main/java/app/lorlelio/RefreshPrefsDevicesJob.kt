/*
 * Refreshes the picker dialog opened by ShowDevicePickerJob. Every 200 ms it reloads devices and
 * names on the background scope with the picker's mode, prefix, key, suffix and count, merges them
 * into the shared lists, and swaps in a new adapter if anything changed. It loops until cancelled,
 * which the picker does through stopScan when the dialog closes or an item is picked.
 */
package app.lorlelio

import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import app.ble.DiscoveredDevice
import app.util.AppState
import com.pelderex.vespasnoop.R
import com.pelderex.vespasnoop.ui.prefs.BluetoothScanActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

    internal class RefreshPrefsDevicesJob(private val devices: ArrayList<DiscoveredDevice>,
                                          private val names: MutableList<Any>,
                                          private val dialog: AlertDialog,
                                          private val prefs: BluetoothScanActivity, private val mode: Int, private val prefix: String?, private val key: String?, private val suffix: String?, private val count: Int) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            while (true) {
                delay(200)
                val pair =
                    withContext(
                        AppState.backgroundScope.coroutineContext,
                        BikeCmdsSaveCoroutine(prefs, mode, prefix, key, suffix, count, null) as suspend CoroutineScope.() -> Pair<ArrayList<DiscoveredDevice>, MutableList<Any>>
                    )
                val newDevices = pair.first
                val newNames = pair.second
                var updated = false
                for (i in newDevices.indices) {
                    val dev = newDevices[i]
                    // Equality of DiscoveredDevice decides whether an entry is new or already
                    // shown.
                    val index = devices.indexOf(dev)
                    if (index < 0) {
                        // New devices go right after the last entry that has an address
                        var insertAt =
                            devices.indexOfLast { !it.address.isNullOrEmpty() }
                        // Example: if the entries at indexes 0 and 1 have addresses and index 2
                        // has none, the new device goes to index 2. If none has an address, it
                        // goes to index 0.
                        insertAt = if (insertAt >= 0) insertAt + 1 else 0
                        devices.add(insertAt, newDevices[i])
                        names.add(insertAt, newNames[i])
                        updated = true
                    } else {
                        // Only a change in displayed name text counts as an update. Device and
                        // name are replaced together so positions stay matched for the pick
                        // callback.
                        if (names[index].toString() != newNames[i].toString()) {
                            devices[index] = newDevices[i]
                            names[index] = newNames[i]
                            updated = true
                        }
                    }
                }
                // Without changes the old adapter is kept. Otherwise the list is rebuilt and
                // shown, since the picker hides it when it opens empty.
                if (updated) {
                    val adapter = ArrayAdapter(
                        prefs,
                        R.layout.action_item_layout,
                        names
                    )
                    dialog.listView.adapter = adapter
                    dialog.listView.visibility = View.VISIBLE
                }
            }
        }
    }
