/*
 * Shows a preferences screen whose switches, two spinners and an audio-device label are filled
 * from AppSettings when it is created. Selection changes, the nudgeSetup switch and a device
 * picked from a Bluetooth scan call finishUpdate. onDevicesUpdated copies the widget state back
 * into AppSettings and writes it to the shared preferences. AppSettings is the shared state: the
 * widgets are only seeded from it in onCreate and only written back from onDevicesUpdated.
 */
package com.pelderex.vespasnoop.ui.prefs

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import app.ble.DeviceProber
import com.pelderex.vespasnoop.R
import com.pelderex.vespasnoop.bikes.known.Known
import app.ble.DiscoveredDevice
import com.pelderex.vespasnoop.databinding.ActPrefsDisplayBinding
import bike.model.ecu.BikeCatalog
import app.util.AppSettings

class ActPrefsDisplay(
) : BluetoothScanActivity(), CompoundButton.OnCheckedChangeListener, View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Set in onCreate before any listener is attached, so the callbacks below can use it without a
     * null check.
     */
    private lateinit var binding: ActPrefsDisplayBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActPrefsDisplayBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // A null or empty cachedFolder is shown as "<not set>". onDevicesUpdated repeats this rule
        // so the label stays current after a scan.
        binding.audioWhat.text = if (AppSettings.cachedFolder.isNullOrEmpty()) "<not set>" else AppSettings.cachedFolder

        val pageAdapterInit = ArrayAdapter(this, android.R.layout.simple_spinner_item, ActPrefs.pageLabels)

        pageAdapterInit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.theme.onItemSelectedListener = this
        binding.theme.adapter = pageAdapterInit
        // Index 0 is the fallback. If neither of the first two pageValues equals sortDirection,
        // the spinner stays on the first entry.
        binding.theme.setSelection(0)
        // Only indices 0 and 1 are checked, and the loop stops at the first match. For example, if
        // sortDirection equals pageValues[1], the selection becomes 1.
        for (i in 0 until 2) {
            if (ActPrefs.pageValues[i] == AppSettings.sortDirection) {
                binding.theme.setSelection(i)
                break
            }
        }
        val modeAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, ActPrefs.modeLabels)
        modeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.speedo.onItemSelectedListener = this
        binding.speedo.adapter = modeAdapter
        binding.speedo.setSelection(0)
        // This works like the theme spinner but checks the first three modeValues against
        // scanInterval. No match leaves index 0.
        for (i in 0 until 3) {
            if (ActPrefs.modeValues[i] == AppSettings.scanInterval) {
                binding.speedo.setSelection(i)
                break
            }
        }
        binding.soundTurn.isChecked = AppSettings.shownTips
        // the turn sound option is only shown for bikes that report the turn signal
        binding.soundTurn.visibility = if (BikeCatalog.findBike(AppSettings.currentBike).recordsFor(AppSettings.currentBike).firstOrNull { it == Known.vmp1424_15_1_turn } == null) View.GONE else View.VISIBLE
        binding.soundCamera.isChecked = AppSettings.shownMap
        binding.soundOver.isChecked = AppSettings.shownWelcome
        binding.soundTpms.isChecked = AppSettings.shownSetup
        binding.soundHelmet.isChecked = AppSettings.syncPending
        binding.displayMiles.isChecked = AppSettings.useMiles
        binding.displayFahrenheit.isChecked = AppSettings.debugLogging
        binding.displayPsi.isChecked = AppSettings.usePsi
        binding.nudgeSetup.isChecked = AppSettings.firstRun
        // Only nudgeSetup gets this listener. The other switches change nothing until some later
        // path reaches onDevicesUpdated, which reads their current state.
        binding.nudgeSetup.setOnCheckedChangeListener(this)
        binding.audioWhat.setOnClickListener(this)
        // The extra options section is always hidden on this screen.
        binding.extraOptions.visibility = View.GONE
    }

    /**
     * The super call runs first. A null view is ignored, and only the nudgeSetup switch triggers
     * finishUpdate followed by DeviceProber.startProbeLoop.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        super.onCheckedChanged(buttonView, isChecked)
        if(buttonView==null) {
            return
        }
        if(buttonView.id == R.id.nudgeSetup) {
            this.finishUpdate()
            DeviceProber.startProbeLoop()
        }
    }

    /**
     * Tapping the audio label starts a scan. Its callback casts the chosen device to
     * DiscoveredDevice, so a device of any other type would throw ClassCastException. The callback
     * then stores the device's fields in AppSettings and calls finishUpdate.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        if(v==null) {
            return
        }
        if(v.id == R.id.audio_what) {
            startScan(
                true,
                2,
                AppSettings.lastScanName,
                AppSettings.lastScanAddress,
                AppSettings.cachedFolder,
                0,
                { device ->
                    // The chosen audio device is stored, then saved with the other settings.
                    val audio = device as DiscoveredDevice
                    AppSettings.lastScanName = audio.address
                    AppSettings.lastScanAddress = audio.deviceName
                    AppSettings.cachedFolder = audio.displayName()
                    finishUpdate()
                }
            )
        }
    }

    /**
     * Both spinners lead to the same finishUpdate call. Because the listener was set before the
     * adapter, this can also run for the initial selections made in onCreate.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if(parent==null) {
            return
        }
        when(parent.id) {
            R.id.speedo -> {
                this.finishUpdate()
            }

            R.id.theme -> {
                this.finishUpdate()
            }
        }
    }

    /**
     * An empty selection changes nothing and saves nothing.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    /**
     * The order matters: AppSettings is refreshed from the widgets first, and that same state is
     * then written to the shared preferences. Note that displayFahrenheit is read into
     * debugLogging.
     */
    override fun onDevicesUpdated() {
        AppSettings.useMiles = binding.displayMiles.isChecked
        AppSettings.debugLogging = binding.displayFahrenheit.isChecked
        AppSettings.usePsi = binding.displayPsi.isChecked
        AppSettings.shownTips = binding.soundTurn.isChecked
        AppSettings.shownMap = binding.soundCamera.isChecked
        AppSettings.shownWelcome = binding.soundOver.isChecked
        AppSettings.shownSetup = binding.soundTpms.isChecked
        AppSettings.syncPending = binding.soundHelmet.isChecked
        AppSettings.firstRun = binding.nudgeSetup.isChecked
        // This relies on modeValues and pageValues matching their label arrays index for index.
        // Otherwise a selected position would map to the wrong value or go out of range.
        AppSettings.scanInterval = ActPrefs.modeValues[binding.speedo.selectedItemPosition]
        AppSettings.sortDirection = ActPrefs.pageValues[binding.theme.selectedItemPosition]
        binding.audioWhat.text = if (AppSettings.cachedFolder.isNullOrEmpty()) "<not set>" else AppSettings.cachedFolder
        // apply() writes asynchronously. The keys here are the names under which each value is
        // persisted.
        AppSettings.prefs.edit()
                .putBoolean("displayMiles", AppSettings.useMiles)
                .putBoolean("displayFahrenheit", AppSettings.debugLogging)
                .putBoolean("displayPSI", AppSettings.usePsi)
                .putInt("screen", AppSettings.sortDirection)
                .putInt("speedo", AppSettings.scanInterval)
                .putBoolean("soundTurn", AppSettings.shownTips)
                .putBoolean("soundCamera", AppSettings.shownMap)
                .putBoolean("soundHelmet", AppSettings.syncPending)
                .putBoolean("soundOver", AppSettings.shownWelcome)
                .putBoolean("soundTpms", AppSettings.shownSetup)
                .putString("audio_mac", AppSettings.lastScanName)
                .putString("audio_nameRaw", AppSettings.lastScanAddress)
                .putString("audio_name", AppSettings.cachedFolder)
                .putBoolean("nudgeAudio", AppSettings.firstRun)
                .apply()
    }
}
