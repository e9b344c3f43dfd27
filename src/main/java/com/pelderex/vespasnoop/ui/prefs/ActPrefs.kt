/*
 * Runs the top settings screen. onCreate inflates the layout, checks that each required child view
 * is present, builds the binding from them and registers this activity as the click and
 * checked-change listener. Row clicks go through onClick, which opens a sub-screen or shows a
 * short dialog when the bike, log access or Bluetooth support rules that screen out. onResume
 * calls refreshStatus to sync the checkbox and summary texts and queues or removes tutorial hints.
 * onDevicesUpdated writes the checkbox state back into the current bike's settings and saves them.
 */
package com.pelderex.vespasnoop.ui.prefs

import bike.model.ecu.BikeCatalog
import app.util.AppSettings
import app.util.AppState
import app.util.BluetoothUtils
import app.util.Permissions
import app.permissions.PermissionActivity
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.pelderex.vespasnoop.databinding.ActPrefsBinding
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.checkbox.MaterialCheckBox
import com.pelderex.vespasnoop.R
import com.pelderex.vespasnoop.comms.BackgroundService
import com.pelderex.vespasnoop.widgets.MyTextView
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * The lint check is suppressed because the status and summary texts set below are literal strings.
 */
@SuppressLint("SetTextI18n")
class ActPrefs : BluetoothScanActivity(),
    View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActPrefsBinding

    /**
     * Returns after the superclass handler when the button is null, and acts only on the
     * auto-connect switch id.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        super.onCheckedChanged(buttonView, isChecked)
        if (buttonView == null) return
        when (buttonView.id) {
            R.id.bluetoothSwitch -> {
                // Cleared on every toggle, before the dialog decision, so it stays cleared even if
                // the dialog is later cancelled.
                BackgroundService.keepAlive = false
                // Shared by the direct path, the OK button and the cancel listener; it records the
                // explanation as shown only when the box was ticked on, then calls finishUpdate.
                val actProgress = {
                    if (isChecked) AppSettings.shownAutoConnect = true
                    finishUpdate()
                }
                // The dialog appears only on the first switch-on: shownAutoConnect false with
                // isChecked true shows it, while unticking or a repeat switch-on runs the action
                // at once.
                if (!AppSettings.shownAutoConnect && isChecked) {
                    val builder = MaterialAlertDialogBuilder(this).setTitle("Auto Connect")
                    builder.setMessage("Vespa Snoop will automatically start when the bike's bluetooth is detected.")
                    // Cancelable means back or an outside tap reaches the cancel listener below.
                    builder.setCancelable(true)
                    // OK runs the same action as the direct path. Cancel hands the button and that
                    // action to the cancel listener.
                    val dialog = builder.setPositiveButton(android.R.string.ok) { _, _ -> actProgress() }
                    dialog.setOnCancelListener {
                        // Cancelling leaves the box off; the dialog counts as shown.
                        buttonView.setOnCheckedChangeListener(null)
                        buttonView.isChecked = false
                        buttonView.setOnCheckedChangeListener(this)
                        actProgress()
                    }
                    dialog.show()
                } else {
                    actProgress.invoke()
                }
            }
        }
    }

    /**
     * Runs the superclass handler first and ignores a null view; every intent is built from
     * AppState.app, not from this activity.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        if (view == null) return
        when (view.id) {
            R.id.bluetooth -> startActivity(
                Intent(
                    AppState.app,
                    ActPrefsBluetooth::class.java
                )
            )
            R.id.dateSettings -> startActivity(Intent(AppState.app, ActPrefsDisplay::class.java))
            R.id.gpsSettings -> startActivity(Intent(AppState.app, ActPrefsGps::class.java))
            R.id.notifications -> {
                // The current bike is looked up in the catalog, and the notifications screen opens
                // only if it has the alpha or the beta flag.
                if (BikeCatalog.findBike(AppSettings.currentBike).hasAlpha
                    || BikeCatalog.findBike(AppSettings.currentBike).hasBeta
                ) {
                    startActivity(Intent(AppState.app, ActPrefsNotis::class.java))
                } else {
                    val builder = MaterialAlertDialogBuilder(this)
                    builder.setMessage("Not available for this bike")
                    builder.setPositiveButton(android.R.string.ok, null).show()
                }
            }
            R.id.snooping -> {
                // onCreate already hides this row when the flag is false, so this check repeats it
                // at click time.
                if (Permissions.canReadLogs) {
                    startActivity(
                        Intent(
                            AppState.app,
                            ActPrefsSnoop::class.java
                        )
                    )
                } else {
                    val builder = MaterialAlertDialogBuilder(this)
                    builder.setMessage("Not currently available in Android 13")
                    builder.setPositiveButton(android.R.string.ok, null).show()
                }
            }
            R.id.tpmsPairing -> {
                // The TPMS screen opens only when BluetoothUtils reports Bluetooth as available.
                if (BluetoothUtils.bluetoothAvailable) {
                    startActivity(Intent(AppState.app, ActPrefsTpms::class.java))
                } else {
                    val builder = MaterialAlertDialogBuilder(this)
                    builder.setMessage("BLE support is required in your phone")
                    builder.setPositiveButton(android.R.string.ok, null).show()
                }
            }
            // Request code 9 marks this launch when the result comes back.
            R.id.trips -> startActivityForResult(
                Intent(
                    AppState.app,
                    ActPrefsTrips::class.java
                ), 9
            )
            R.id.overspeed -> startActivity(Intent(AppState.app, ActPrefsOverspeed::class.java))
        }
    }

    /**
     * Builds the binding by hand instead of through the generated inflate helper.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent and without attaching; the root becomes the content view further
        // down.
        val view = layoutInflater.inflate(2131558433, null, false)

        // Looked up in layout order; the first missing view aborts with its resource name
        fun findRequired(id: Int): View = ViewBindings.findChildViewById<View>(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Lookups whose result is discarded only check that the view exists.
        val bikeSummary = findRequired(2131361904) as MyTextView
        val bikeRow = findRequired(R.id.bluetooth) as LinearLayout
        findRequired(2131361906)
        findRequired(2131361980)
        val displayRow = findRequired(R.id.dateSettings) as LinearLayout
        findRequired(2131362058)
        val autoConnectBox = findRequired(R.id.bluetoothSwitch) as MaterialCheckBox
        val frame = findRequired(2131362194) as FrameLayout
        val gpsRow = findRequired(R.id.gpsSettings) as LinearLayout
        val gpsSummary = findRequired(2131362211) as MyTextView
        findRequired(2131362215)
        // The root is the inflated view itself, cast to its layout type.
        val root = view as ConstraintLayout
        findRequired(2131362303)
        val notisRow = findRequired(R.id.notifications) as LinearLayout
        val overspeedRow = findRequired(R.id.overspeed) as LinearLayout
        findRequired(2131362457)
        findRequired(2131362517)
        findRequired(2131362570)
        val snoopRow = findRequired(R.id.snooping) as LinearLayout
        val snoopDivider = findRequired(2131362610)
        val locationSummary = findRequired(2131362611) as MyTextView
        val toolbar = findRequired(2131362729) as MaterialToolbar
        val tpmsRow = findRequired(R.id.tpmsPairing) as LinearLayout
        val tpmsDivider = findRequired(2131362734)
        val tripsRow = findRequired(R.id.trips) as LinearLayout

        // Arguments are positional and must stay in the constructor's order.
        binding = ActPrefsBinding(
            root, bikeSummary, bikeRow, displayRow, autoConnectBox, frame, gpsRow, gpsSummary,
            notisRow, overspeedRow, snoopRow, snoopDivider, locationSummary, toolbar, tpmsRow,
            tpmsDivider, tripsRow
        )
        setContentView(root)
        // The toolbar must be set as the action bar before supportActionBar is used; otherwise the
        // non-null assertion throws.
        setSupportActionBar(binding.m as MaterialToolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        (binding.d as MaterialCheckBox).setOnCheckedChangeListener(this)
        (binding.b as LinearLayout).setOnClickListener(this)
        (binding.c as LinearLayout).setOnClickListener(this)
        (binding.f as LinearLayout).setOnClickListener(this)
        (binding.i as LinearLayout).setOnClickListener(this)
        (binding.p as LinearLayout).setOnClickListener(this)
        (binding.h as LinearLayout).setOnClickListener(this)
        // Without log access, two views are hidden and get no listener.
        if (Permissions.canReadLogs) {
            (binding.j as LinearLayout).setOnClickListener(this)
        } else {
            (binding.j as LinearLayout).visibility = View.GONE
            (binding.k as View).visibility = View.GONE
        }
        (binding.n as LinearLayout).setOnClickListener(this)
    }

    /**
     * refreshStatus runs on every resume, so changes made in sub-screens show up when returning
     * here.
     */
    override fun onResume() {
        super.onResume()
        refreshStatus()
        // The bike hint is removed only when the current bike has a non-empty MAC and "btModel" is
        // in seenAddresses; otherwise it is queued on the bluetooth row.
        if ((AppSettings.currentBike.mac?.isNotEmpty() == true)
            && AppSettings.seenAddresses.contains("btModel")
        ) {
            tutorialHelper.remove("actPrefsBike", false)
        } else {
            tutorialHelper.enqueue(R.id.bluetooth, 1026, "actPrefsBike", "Select your bike")
        }
        // The GPS hint is removed only when GPS is enabled and every location permission is
        // granted.
        if (AppSettings.gpsEnabled && Permissions.hasPermissions(Permissions.locationPermissions)) {
            tutorialHelper.remove("actPrefsGPS", false)
        } else {
            tutorialHelper.enqueue(R.id.gpsSettings, 1026, "actPrefsGPS", "Enabling GPS is required")
        }
    }

    /**
     * Copies the checkbox's checked state into the current bike's autoEnable setting.
     */
    override fun onDevicesUpdated() {
        val oldHasBike = AppSettings.currentBike.autoEnable
        AppSettings.currentBike.autoEnable = (binding.d as MaterialCheckBox).isChecked
        // Sticky flag: it is set when autoEnable changes and never cleared here. For example,
        // false becoming true sets it, and a later unchanged call keeps it true.
        scanPending = scanPending || oldHasBike != AppSettings.currentBike.autoEnable
        if (AppSettings.currentBike.autoEnable) BackgroundService.keepAlive = false
        // Saves even when nothing changed.
        AppSettings.saveBikes()
    }

    /**
     * The checked-change listener is detached while the state is set in code, so onCheckedChanged
     * and its dialog do not fire.
     */
    fun refreshStatus() {
        (binding.d as MaterialCheckBox).setOnCheckedChangeListener(null)
        if (hasSupportedModels()) {
            (binding.d as MaterialCheckBox).isChecked = AppSettings.currentBike.autoEnable
        } else {
            (binding.d as MaterialCheckBox).isChecked = false
            // Without the required permissions the box is forced off, and a stored autoEnable of
            // true is cleared and saved.
            if (AppSettings.currentBike.autoEnable) {
                AppSettings.currentBike.autoEnable = false
                AppSettings.saveBikes()
            }
        }
        (binding.d as MaterialCheckBox).setOnCheckedChangeListener(this)

        (binding.a as MyTextView).text = if (AppSettings.currentBike.mac.isNullOrEmpty()) {
            "Not paired"
        } else {
            (
                if (AppSettings.bikeMap.size > 1) AppSettings.currentBike.btName + " : " else "") +
                BikeCatalog.findBike(AppSettings.currentBike).label
            
        }
        (binding.g as MyTextView).text = if (AppSettings.gpsEnabled) {
            "Enabled"
        } else {
            "Disabled"
        }
        (binding.l as MyTextView).text = if (AppSettings.locationReady) {
            "Enabled"
        } else {
            "Disabled"
        }
    }

    /**
     * The value and label arrays pair up by index, for example modeValues[2] with "GPS" and
     * pageValues[1] with "Speedo".
     */
    companion object {
        @JvmField
        val modeValues = intArrayOf(0, 1, 2)
        @JvmField
        val modeLabels = arrayOf("Speedo", "Corrected", "GPS")
        @JvmField
        val pageValues = intArrayOf(0, 1)
        @JvmField
        val pageLabels = arrayOf("Full", "Speedo")

        // Ids 6 and 7 are left out of the check.
        @JvmStatic
        fun hasSupportedModels(): Boolean {
            // Drops entries equal to 6 or 7 from the list.
            val supportedModels = PermissionActivity.E0().filter {
                it != 6 && it != 7
            }.toTypedArray()
            // The result is true only if allPermissionsGranted accepts every remaining entry.
            return PermissionActivity.allPermissionsGranted(supportedModels)
        }
    }
}
