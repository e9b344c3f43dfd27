/*
 * Keeps the device list of an open ActPrefsTpms picker dialog current. Every 200 ms it fetches a
 * device list and matching names on the background scope and merges them into the dialog's two
 * lists. It installs a new adapter only when something changed. The loop has no exit, so it runs
 * until its coroutine is cancelled.
 */
package app.lorlelio

import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import app.ble.DiscoveredDevice
import app.util.AppState
import com.pelderex.vespasnoop.R
import com.pelderex.vespasnoop.tools.PrefsTpmsConfig
import com.pelderex.vespasnoop.ui.prefs.ActPrefsTpms
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

    internal class RefreshDevicesJob(
        private val devices: ArrayList<DiscoveredDevice>,
        private val names: MutableList<Any>,
        private val dialog: AlertDialog,
        private val activity: ActPrefsTpms,
        private val config: PrefsTpmsConfig
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            while (true) {
                delay(200)
                val pair =
                    withContext(
                        AppState.backgroundScope.coroutineContext,
                        TpmsConfigCoroutine(
                            activity,
                            config,
                            null
                        ) as suspend CoroutineScope.() -> Pair<ArrayList<DiscoveredDevice>, MutableList<Any>>
                    )
                val newDevices = pair.first
                val newNames = pair.second
                var updated = false
                for (i in newDevices.indices) {
                    val dev = newDevices.get(i)
                    // Matching uses DiscoveredDevice equality, so a device already listed is found
                    // rather than added twice.
                    val index = devices.indexOf(dev)
                    if (index < 0) {
                        // New devices go right after the last entry that has an address
                        var insertAt = devices.indexOfLast { !it.address.isNullOrEmpty() }
                        // Example: with devices [A(address), B(address), C(no address)],
                        // indexOfLast gives 1, so a new device goes to index 2, ahead of C. If no
                        // entry has an address, it goes to the front.
                        insertAt = if (insertAt >= 0) insertAt + 1 else 0
                        devices.add(insertAt, newDevices.get(i))
                        names.add(insertAt, newNames.get(i))
                        updated = true
                    } else {
                        // A known device is replaced only when its name text differs. Both lists
                        // get the same edit at the same index, so they stay aligned.
                        if (names.get(index).toString() != newNames.get(i).toString()) {
                            devices.set(index, newDevices.get(i))
                            names.set(index, newNames.get(i))
                            updated = true
                        }
                    }
                }
                if (updated) {
                    // A fresh adapter over the same names list makes the ListView redraw. The list
                    // is unhidden in case it was set GONE while empty.
                    val adapter = ArrayAdapter(
                        activity,
                        R.layout.action_item_layout,
                        names
                    )
                    dialog.listView.adapter = adapter
                    dialog.listView.visibility = View.VISIBLE
                }
            }
        }
    }
