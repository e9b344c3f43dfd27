/*
 * Provides a settings screen for location tracking that mirrors the saved GPS preferences in
 * AppSettings and writes form changes back to them. onCreate binds the views by hand and attaches
 * listeners. onResume, the deferred task and onPermissionFlowReset redraw the form from the saved
 * values through populateViews. Checkbox and button callbacks save the form through
 * onDevicesUpdated, and any change that needs a new scan raises scanPending. Listeners are
 * detached while the form is refilled, so values set by code are not taken as user edits.
 */
package com.pelderex.vespasnoop.ui.prefs

import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings.findChildViewById

import app.util.AppSettings
import app.util.AppState
import app.util.LocationManagerHolder
import app.gps.GpsFlags
import app.util.GpsInjectJob
import com.pelderex.vespasnoop.databinding.ActPrefsGpsBinding
import com.pelderex.vespasnoop.databinding.SeparatorBinding
import app.ui2.ViewUtils

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.switchmaterial.SwitchMaterial
import com.pelderex.vespasnoop.R
import com.pelderex.vespasnoop.widgets.MyMaterialButton
import com.pelderex.vespasnoop.widgets.MyTextView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Handles both checkbox changes and button clicks for its own views, and calls the base class
 * handler first in each callback.
 */
class ActPrefsGps : BluetoothScanActivity(), CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * The Runnable is built on first access only, so every resume runs the same instance and
     * redraws the form again.
     */
    val deferredTask = lazy { addTask() }
    var lastRequest: String? = null
    lateinit var binding: ActPrefsGpsBinding
    var prefsHelper: Job? = null

    override fun requiredPermissionCodes() = arrayOf(3)

    /**
     * Copies the form into AppSettings and saves it. It compares the enabled, provider and full
     * GNSS values from before and after the copy to decide whether a rescan is needed.
     */
    override fun onDevicesUpdated() {
        val startEnabled = AppSettings.gpsEnabled
        val startProvider = AppSettings.gpsProvider
        val startGnss = AppSettings.gpsFullGnss

        // When GPS is off, populateViews shows openMapsBox unchecked and disabled, so copying it
        // then would erase the saved openMaps choice. It is copied only if GPS was already on
        // before this call.
        if (startEnabled) {
            AppSettings.openMaps = binding.openMapsBox.isChecked
        }
        AppSettings.gpsEnabled = binding.gpsEnabledBox.isChecked
        AppSettings.gpsRefresh = binding.gpsRefreshBox.isChecked
        AppSettings.gpsFullGnss = binding.fullGnssBox.isChecked
        // A blank or non-numeric field falls back to the default before clamping. For example, ""
        // becomes 20.0, "3" becomes 5.0 and "80" becomes 50.0.
        AppSettings.gpsStreetDist = (binding.gpsStreetDistEdit.text.toString().toDoubleOrNull() ?: 20.0).coerceIn(5.0, 50.0)
        // This uses the same rule with a default of 30.0, so an empty field saves 30.0.
        AppSettings.gpsStreetDist2 = (binding.gpsStreetDist2Edit.text.toString().toDoubleOrNull() ?: 30.0).coerceIn(5.0, 50.0)
        // scanPending is only ever raised, never cleared. A change to enabled, provider or
        // full GNSS marks a rescan, and an earlier pending request is kept.
        scanPending = scanPending || (startEnabled != AppSettings.gpsEnabled)
        scanPending = scanPending || (startProvider != AppSettings.gpsProvider)
        scanPending = scanPending || (startGnss != AppSettings.gpsFullGnss)
        AppSettings.saveGpsPrefs()
    }

    fun attachListeners() {
        binding.settingsButton.setOnClickListener(this)
        binding.gpsEnabledBox.setOnCheckedChangeListener(this)
        binding.openMapsBox.setOnCheckedChangeListener(this)
        binding.gpsRefreshBox.setOnCheckedChangeListener(this)
        binding.privacyButton.setOnClickListener(this)
        binding.providerButton.setOnClickListener(this)
        // The full GNSS box is hidden when neither GpsFlags value is set, and it then gets no
        // listener.
        if (GpsFlags.hasGnss || GpsFlags.hasFused) {
            binding.fullGnssBox.setOnCheckedChangeListener(this)
        } else {
            binding.fullGnssBox.visibility = View.GONE
        }
    }

    /**
     * Fills every control from AppSettings. Setting isChecked would fire onCheckedChanged, which
     * saves and may start permission requests, so listeners are removed first and added back only
     * at the end.
     */
    fun populateViews() {
        detachListeners()
        binding.gpsStreetDistEdit.setText(AppSettings.gpsStreetDist.toString())
        binding.gpsStreetDist2Edit.setText(AppSettings.gpsStreetDist2.toString())
        binding.gpsEnabledBox.isChecked = AppSettings.gpsEnabled
        // The open-maps box shows checked only when GPS is on. The saved value is kept for when
        // GPS is turned back on.
        binding.openMapsBox.isChecked = AppSettings.gpsEnabled && AppSettings.openMaps
        binding.openMapsBox.setEnabled(AppSettings.gpsEnabled)
        binding.openMapsHint.setEnabled(binding.openMapsBox.isEnabled)
        binding.providerButton.text = AppSettings.gpsProvider
        binding.providerButton.setEnabled(AppSettings.gpsEnabled)
        binding.gpsRefreshBox.isChecked = AppSettings.gpsRefresh
        binding.fullGnssBox.isChecked = AppSettings.gpsFullGnss
        attachListeners()
    }

    fun detachListeners() {
        binding.settingsButton.setOnClickListener(null)
        binding.gpsEnabledBox.setOnCheckedChangeListener(null)
        binding.openMapsBox.setOnCheckedChangeListener(null)
        binding.gpsRefreshBox.setOnCheckedChangeListener(null)
        binding.privacyButton.setOnClickListener(null)
        binding.providerButton.setOnClickListener(null)
        binding.fullGnssBox.setOnCheckedChangeListener(null)
    }

    /**
     * The enabled and full GNSS boxes redraw the form so that controls depending on GPS are
     * enabled or disabled. The refresh box only saves and may start a job.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        super.onCheckedChanged(buttonView, isChecked)
        val box = buttonView ?: return
        when (box.id) {
            R.id.fullGnssBox, R.id.gpsEnabledBox -> {
                // Runs finishUpdate before populateViews so the form is redrawn from the settings
                // that finishUpdate leaves.
                finishUpdate()
                populateViews()
                // Only turning GPS on, or changing full GNSS while GPS is on, starts a permission
                // request. It uses the codes from requiredPermissionCodes, with isPairing cleared.
                if (AppSettings.gpsEnabled) {
                    isPairing = false
                    permCheckSet = requiredPermissionCodes()
                    requestPermissionAt(0, 0)
                }
            }
            R.id.gpsRefreshBox -> {
                // The new refresh value is saved before the check below, so the job is launched
                // only when the saved setting is on.
                onDevicesUpdated()
                if (AppSettings.gpsRefresh) {
                    AppState.scope.launch(block = GpsInjectJob(2, null) as suspend CoroutineScope.() -> Unit)
                }
            }
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id ?: return) {
            R.id.privacyButton -> {
                ViewUtils.openUrl("https://www.app-vendor.example/app/privacy.html")
            }
            R.id.settingsButton -> {
                fun openSettings() {
                    // Open the "Location" section of the Android Settings
                    val settingsIntent = Intent()
                    settingsIntent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                    startActivity(settingsIntent)
                }
                // A failure, for example an ActivityNotFoundException when no activity handles the
                // intent, is shown as a short Snackbar with the exception message.
                runCatching ({openSettings()}).fold(
                    onSuccess = {},
                    onFailure = {
                        Snackbar.make(binding.rootLayout, it.message.toString(), Snackbar.LENGTH_SHORT).show()
                    }
                )
            }
            R.id.providerButton -> {
                runCatching {
                    val locationManager = LocationManagerHolder.getLocationManager() ?: return@runCatching
                    // The argument true asks for enabled providers only. The list is then changed
                    // in place before it becomes the menu.
                    val providerList = locationManager.getProviders(true)
                    // Adds the "google" entry when Play services reports success or is updating.
                    // Any other result leaves it out.
                    if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                            AppState.app, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE,
                        ).let { error ->
                            error == ConnectionResult.SUCCESS || error == ConnectionResult.SERVICE_UPDATING
                        }
                    ) providerList.add("google")
                    // Network is dropped whenever GPS is present, or else whenever fused is
                    // present. With neither, network stays in the list.
                    if (providerList.contains(LocationManager.GPS_PROVIDER)) {
                        providerList.remove(LocationManager.NETWORK_PROVIDER)
                    } else if (providerList.contains(LocationManager.FUSED_PROVIDER)) {
                        providerList.remove(LocationManager.NETWORK_PROVIDER)
                    }
                    // Passive is removed only when another provider remains. A list holding only
                    // passive keeps it, while [gps, passive] becomes [gps].
                    if (providerList.size > 1) {
                        providerList.remove(LocationManager.PASSIVE_PROVIDER)
                    }
                    if (providerList.isEmpty()) {
                        Snackbar.make(binding.rootLayout, "No location providers", Snackbar.LENGTH_SHORT).show()
                    } else {
                        val popup = PopupMenu(this, binding.providerButton)
                        // Move our preferred providers to the front
                        listOf(LocationManager.GPS_PROVIDER, LocationManager.FUSED_PROVIDER, "google", LocationManager.NETWORK_PROVIDER)
                            .asReversed().forEach { provider ->
                                val index = providerList.indexOf(provider)
                                if (index > 0) {
                                    providerList -= provider
                                    providerList.add(0, provider)
                                }
                            }
                        // Create the popup menu
                        for ((index, provider) in providerList.withIndex()) {
                            // The item id is the position in providerList, which is how the click
                            // handler maps the choice back to a provider name.
                            popup.menu.add(Menu.NONE, index, Menu.NONE, provider.uppercase())
                        }
                        popup.setOnMenuItemClickListener { menuItem ->
                            val index = menuItem.itemId
                            // Saves the current form first, so edits to the distance fields and
                            // checkboxes are kept when the provider changes.
                            onDevicesUpdated()
                            providerList.getOrNull(index)?.let {
                                // A rescan is marked only when the chosen provider differs from
                                // the saved one. Choosing the same provider again leaves
                                // scanPending unchanged.
                                scanPending = scanPending || (AppSettings.gpsProvider != it)
                                AppSettings.gpsProvider = it
                                AppSettings.saveGpsPrefs()
                                binding.providerButton.text = it
                                populateViews()
                            }
                            true
                        }
                        popup.show()
                    }
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.act_prefs_gps, null, false)
        // Bind the views by hand, remembering the first one that is missing
        var missingId = R.id.gpsSwitch
        run {
            findChildViewById<SwitchMaterial>(view, R.id.gpsSwitch) ?: return@run
            missingId = R.id.gpsStreetDistEdit
            val gpsStreetDistEdit = findChildViewById<EditText>(view, R.id.gpsStreetDistEdit) ?: return@run
            missingId = R.id.gpsStreetDist2Edit
            val gpsStreetDist2Edit = findChildViewById<EditText>(view, R.id.gpsStreetDist2Edit) ?: return@run
            missingId = R.id.gpsEnabledBox
            val gpsEnabledBox = findChildViewById<MaterialCheckBox>(view, R.id.gpsEnabledBox) ?: return@run
            missingId = R.id.openMapsBox
            val openMapsBox = findChildViewById<MaterialCheckBox>(view, R.id.openMapsBox) ?: return@run
            missingId = R.id.fullGnssBox
            val fullGnssBox = findChildViewById<MaterialCheckBox>(view, R.id.fullGnssBox) ?: return@run
            missingId = R.id.gpsRefreshBox
            val gpsRefreshBox = findChildViewById<MaterialCheckBox>(view, R.id.gpsRefreshBox) ?: return@run
            missingId = R.id.providerButton
            val providerButton = findChildViewById<MyMaterialButton>(view, R.id.providerButton) ?: return@run
            // The inflated root is the ConstraintLayout itself. It is passed to the binding both
            // as its root and as rootLayout, which the Snackbars use.
            val rootLayout = view as ConstraintLayout
            missingId = R.id.openMapsHint
            val openMapsHint = findChildViewById<MyTextView>(view, R.id.openMapsHint) ?: return@run
            missingId = R.id.separator
            val separator = findChildViewById<View>(view, R.id.separator) ?: return@run
            SeparatorBinding.bind(separator)
            missingId = R.id.privacyButton
            val privacyButton = findChildViewById<MyMaterialButton>(view, R.id.privacyButton) ?: return@run
            missingId = R.id.infoText
            val infoText = findChildViewById<MyTextView>(view, R.id.infoText) ?: return@run
            missingId = R.id.summaryText
            val summaryText = findChildViewById<TextView>(view, R.id.summaryText) ?: return@run
            missingId = R.id.settingsButton
            val settingsButton = findChildViewById<MyMaterialButton>(view, R.id.settingsButton) ?: return@run
            missingId = R.id.toolbar
            val toolbar = findChildViewById<MaterialToolbar>(view, R.id.toolbar) ?: return@run
            binding = ActPrefsGpsBinding(
                rootLayout, gpsStreetDistEdit, gpsStreetDist2Edit, gpsEnabledBox, openMapsBox,
                fullGnssBox, gpsRefreshBox, providerButton, rootLayout, openMapsHint, privacyButton,
                infoText, summaryText, settingsButton, toolbar,
            )
            setContentView(rootLayout)
            setSupportActionBar(binding.toolbar)
            // Show the Up button in the action bar.
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            attachListeners()
            // Returns from onCreate itself, not only from run, so the throw below is reached only
            // after a lookup failed through return@run.
            return
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroy() {
        // Listeners are cleared before the base class tears down, so no callback reaches this
        // activity during destruction.
        detachListeners()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The form is refilled on every resume, so changes made elsewhere, such as in system
        // location settings, show up here.
        populateViews()
        deferredTask.value.run()
    }

    /**
     * Redraws the form from the saved settings when the base class resets its permission flow.
     */
    override fun onPermissionFlowReset() {
        populateViews()
    }

    private fun addTask() = Runnable {
        populateViews()
    }

}
