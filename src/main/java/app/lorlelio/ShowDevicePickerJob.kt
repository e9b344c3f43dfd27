package app.lorlelio

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.ble.DeviceRegistry
import app.ble.DiscoveredDevice
import app.util.AppState
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pelderex.vespasnoop.R
import com.pelderex.vespasnoop.ui.prefs.BluetoothScanActivity
import com.pelderex.vespasnoop.widgets.MyTextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

    /**
     * Loads the known devices, then shows a picker dialog whose list keeps being
     * refreshed while it is open. The chosen device is handed to [callback].
     */
    internal class ShowDevicePickerJob(private val includeNone: Boolean, val mActivity: BluetoothScanActivity,
                                       private val mode: Int,
                                       private val prefix: String?,
                                       private val key: String?,
                                       private val suffix: String?,
                                       private val count: Int,
                                       private val callback: (DiscoveredDevice) -> Unit
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            val pair =
                withContext(
                    AppState.backgroundScope.coroutineContext,
                    BikeCmdsLoadCoroutine(mActivity, mode, prefix, key, suffix, count, null) as suspend CoroutineScope.() -> Pair<ArrayList<DiscoveredDevice>, MutableList<Any>>
                )
            val devices: ArrayList<DiscoveredDevice> = pair.first
            val names: MutableList<Any> = pair.second
            if (includeNone) {
                val isIncNone = devices.all { !it.address.isNullOrEmpty() }
                if (isIncNone) {
                    devices.add(
                        DiscoveredDevice(
                            null,
                            "<none>",
                            "<none>",
                            0L,
                            false,
                            0,
                            false
                        )
                    )
                    // Adding the name keeps names index-aligned with devices, which the pick
                    // callback relies on.
                    names.add(SpannableString(devices.last().alias))
                }
            }
            mActivity.showStatusDialog(null, null)
            if (devices.isEmpty()) {
                // With an empty list, modes 2 and 4 always stop here with a toast. Modes 1 and 3
                // stop only when DeviceRegistry.count is 0. In every other case the dialog opens
                // empty and waits for the refresh job to fill it.
                val msg: String? = when (mode) {
                    1 -> if (DeviceRegistry.count == 0) "No bikes found" else null
                    2 -> "No audio devices found"
                    3 -> if (DeviceRegistry.count == 0) "No devices found" else null
                    4 -> "No GoPros found"
                    else -> null
                }
                if (msg != null && !msg.isEmpty()) {
                    Toast.makeText(
                        mActivity,
                        msg, Toast.LENGTH_SHORT
                    ).show()
                    return
                }
            }
            var job: Job? = null
            val status = if (DeviceRegistry.count != 0 &&
                (mode == 1 || mode == 3)
            )
                "Scanning ..."
            else
                "Discovered"

            val scanner = 2
            // The acquire is paired with the release in stopScan. stopScan runs from the Cancel
            // button, cancel, dismiss and a pick, so each way of closing the dialog releases it.
            DeviceRegistry.acquire(scanner)
            // job is still null when this lambda is built. The lambda reads the captured variable
            // when it runs, after launch has assigned it.
            val stopScan = {
                job?.cancel()
                DeviceRegistry.release(scanner)
            }
            MaterialAlertDialogBuilder(mActivity)
                .setTitle(status)
                .setNegativeButton(android.R.string.cancel) { _, _ -> stopScan() }
                .setOnCancelListener { stopScan() }
                .setOnDismissListener { stopScan() }
                .setAdapter(
                    ArrayAdapter(
                        mActivity,
                        R.layout.action_item_layout, names
                    )
                ) { _, which ->
                    stopScan()
                    // which is a position in names. Because the refresh job edits devices at the
                    // same positions, it selects the matching device even after insertions.
                    callback(devices[which])
                }
                .create()
                .run {
                    listView.divider = ColorDrawable(Color.TRANSPARENT)
                    listView.dividerHeight =
                        mActivity.resources.getDimensionPixelSize(R.dimen.divider_height_default)
                    // The refresh job gets this dialog and the very lists the adapter shows, so
                    // its inserts and replacements land in what the user picks from.
                    job = mActivity.lifecycleScope.launch(
                        block = RefreshPrefsDevicesJob(devices, names, this, mActivity, mode, prefix, key, suffix, count)
                    )
                    show()
                    // For mode 1, a hint text is inserted as the second child of the list's
                    // grandparent view. It is then given wrap-content size, small side margins and
                    // a separator-sized bottom margin.
                    if (mode == 1) {
                        val warning = MyTextView(mActivity, null, 0)
                        (listView.parent.parent as ViewGroup).addView(
                            warning,
                            1
                        )
                        warning.text = "Please ensure your bike is turned on. Some models require that they are already paired in the phone's bluetooth settings."
                        val params =
                            warning.layoutParams as MarginLayoutParams
                        params.width = MarginLayoutParams.WRAP_CONTENT
                        params.height = MarginLayoutParams.WRAP_CONTENT
                        val margin =
                            mActivity.resources.getDimensionPixelSize(R.dimen.margin_small)
                        params.rightMargin = margin
                        params.leftMargin = margin
                        val sep =
                            mActivity.resources.getDimensionPixelSize(R.dimen.separator_default)
                        params.bottomMargin = sep
                    }
                    // An empty list is hidden until RefreshPrefsDevicesJob adds an entry and makes
                    // it visible.
                    if (devices.isEmpty()) {
                        listView.visibility = View.GONE
                    }
                    val params = listView.layoutParams as MarginLayoutParams
                    val sep = mActivity.resources.getDimensionPixelSize(R.dimen.separator_default)
                    params.rightMargin = sep
                    params.leftMargin = sep
                }
        }
    }
