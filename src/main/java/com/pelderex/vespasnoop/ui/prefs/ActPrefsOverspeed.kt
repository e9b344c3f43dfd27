/*
 * Edits the current bike's correction value and the general overspeed settings, converting between
 * shown and stored units. onCreate fills the fields from AppSettings, multiplying by 0.6213711922
 * when useMiles is set and rounding to whole numbers. onDevicesUpdated reads the fields back,
 * divides by the same factor, writes AppSettings and persists the values in one prefs edit.
 */
package com.pelderex.vespasnoop.ui.prefs

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import com.pelderex.vespasnoop.databinding.ActPrefsOverspeedBinding
import app.util.AppSettings
import app.util.StringUtils
import app.metrics.Zero60Helpers

class ActPrefsOverspeed : BluetoothScanActivity() {
    /**
     * Stores the entered overspeed settings in the settings and the preferences.
     */
    override fun onDevicesUpdated() {
        // Text that does not parse gives 9, the default passed here; saveBikes persists the
        // changed bike.
        AppSettings.currentBike.correction = StringUtils.parseIntOrDefault(binding.bikeLimitText.text.toString(), 9)
        AppSettings.saveBikes()

        // general settings
        var overLimit = StringUtils.parseIntOrDefault(binding.overLimitText.text.toString(), 3).toDouble()
        // Entered miles are turned back into stored units, e.g. 5 becomes 5 / 0.6213711922 ≈ 8.05,
        // which is stored as 8.
        if (AppSettings.useMiles) overLimit /= 0.6213711922
        // Math.round returns a Long, whose toInt would wrap for out-of-range values, so the double
        // is clamped to the Int range first.
        AppSettings.retryCount  = when {
            overLimit > Int.MAX_VALUE -> Int.MAX_VALUE
            overLimit < Int.MIN_VALUE -> Int.MIN_VALUE
            else -> Math.round(overLimit).toInt()
        }
        // The spinner position indexes modeValues directly, so its order must match modeLabels
        // used by the adapter in onCreate.
        AppSettings.sortOrder   = ActPrefs.modeValues[binding.limitSpeedSpinner.selectedItemPosition]
        AppSettings.shownWelcome= binding.soundOverCheck.isChecked
        // Converted like overLimit, but kept as a float without rounding.
        AppSettings.zoomLevel   = StringUtils.parseIntOrDefault(binding.defLimitText.text.toString(), 3).toDouble().let { zoomValue ->
            if(AppSettings.useMiles) zoomValue / 0.6213711922 else zoomValue
        }.toFloat()
        // The position indexes wheelOptions, the same list the wheel adapter is built from.
        AppSettings.selectedBike= Zero60Helpers.wheelOptions[binding.wheelSpinner.selectedItemPosition].tag

        AppSettings.prefs.edit()
            .putInt("overLimit", AppSettings.retryCount)
            .putInt("limitSpeed", AppSettings.sortOrder)
            .putBoolean(
                "soundOver", AppSettings.shownWelcome
            )
            .putFloat("defLimit", AppSettings.zoomLevel)
            .putString("zero60wheel", AppSettings.selectedBike)
            .apply()
    }

    /**
     * Called when the Activity is created. Builds the UI and fills it with the current overspeed
     * settings.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setup UI elements
        binding = ActPrefsOverspeedBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // set configurable defaults
        binding.bikeLimitText.setText(AppSettings.currentBike.correction.toString())
        // The inverse of the save path, e.g. a stored 8 gives 8 × 0.6213711922 ≈ 4.97, shown as 5.
        var overLimit = AppSettings.retryCount.toDouble()
        if (AppSettings.useMiles) overLimit *= 0.6213711922
        binding.overLimitText.setText(when {
            overLimit > Int.MAX_VALUE -> Int.MAX_VALUE
            overLimit < Int.MIN_VALUE -> Int.MIN_VALUE
            else -> Math.round(overLimit).toInt()
        }.toString())
        var defLimit = AppSettings.zoomLevel.toDouble()
        if (AppSettings.useMiles) defLimit *= 0.6213711922
        binding.defLimitText.setText(when {
            defLimit > Int.MAX_VALUE -> Int.MAX_VALUE
            defLimit < Int.MIN_VALUE -> Int.MIN_VALUE
            else -> Math.round(defLimit).toInt()
        }.toString())

        val modeAdapter = ArrayAdapter(
            this, android.R.layout.simple_spinner_item, ActPrefs.modeLabels
        )

        modeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.limitSpeedSpinner.adapter = modeAdapter
        // Position 0 is the fallback when no value matches in the loop below.
        binding.limitSpeedSpinner.setSelection(0)
        // Only the first three modeValues are checked for the stored sortOrder.
        for(i in 0..2) {
            if(ActPrefs.modeValues[i] == AppSettings.sortOrder) {
                binding.limitSpeedSpinner.setSelection(i)
                break
            }
        }

        binding.soundOverCheck.isChecked = AppSettings.shownWelcome

        val wheelAdapter = ArrayAdapter(this,
            android.R.layout.simple_spinner_item,
            Zero60Helpers.wheelOptions.map { it.formatCode() })

        wheelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.wheelSpinner.adapter = wheelAdapter
        binding.wheelSpinner.setSelection(0)
        // The first wheel whose tag equals selectedBike is selected; otherwise the first entry
        // stays.
        for((selectedIndex, selectedWheel)
                in Zero60Helpers.wheelOptions.withIndex()
        ) {
            if(selectedWheel.tag == AppSettings.selectedBike) {
                binding.wheelSpinner.setSelection(selectedIndex)
                break
            }
        }

        // The wheel row is hidden, yet its spinner selection is still read and saved in
        // onDevicesUpdated.
        binding.wheelLayout.visibility = View.GONE
    }
    lateinit var binding: ActPrefsOverspeedBinding
}
