package com.pelderex.vespasnoop.ui.prefs

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import app.dalritec.DalriTec
import app.lorlelio.BluetoothMenuListener
import app.lorlelio.BluetoothResultHandler
import app.lorlelio.bluetoothVisibilityUpdater
import app.util.AppSettings
import app.util.BluetoothUtils
import com.pelderex.vespasnoop.R
import com.pelderex.vespasnoop.databinding.ActPrefsBluetoothBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import persistence.SwitchedTask

/**
 * Picks and pairs the bike and the extra (helmet) device, and sets what the dash shows.
 * Device choices come back through BluetoothResultHandler, menu choices through
 * BluetoothMenuListener and SwitchedTask kind 7.
 */
class ActPrefsBluetooth : BluetoothScanActivity(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    lateinit var binding: ActPrefsBluetoothBinding
    private var hintJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActPrefsBluetoothBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        binding.bikeButton.setOnClickListener(this)
        binding.bikeNameButton.setOnClickListener(this)
        binding.extraButton.setOnClickListener(this)
        binding.primaryButton.setOnClickListener(this)
        binding.secondaryButton.setOnClickListener(this)
        binding.musicButton.setOnClickListener(this)
        refreshViews()
        refreshNudgeState()
        binding.nudgeExtra.setOnCheckedChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        updateHints()
        hintJob = lifecycleScope.launch { bluetoothVisibilityUpdater() }
    }

    override fun onPause() {
        hintJob?.cancel()
        hintJob = null
        super.onPause()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v == null) return
        when (v.id) {
            R.id.bikeButton -> startScan(
                false, 1, AppSettings.currentBike.mac, AppSettings.currentBike.btNameRaw,
                AppSettings.currentBike.btName, AppSettings.currentBike.pmp, BluetoothResultHandler(0, this)
            )
            R.id.extraButton -> startScan(
                true, 3, AppSettings.shareText, AppSettings.tempPath, AppSettings.uploadUrl, 0,
                BluetoothResultHandler(1, this)
            )
            R.id.bikeNameButton -> {
                val names = ArrayList<String>()
                for (name in listOf(AppSettings.currentBike.btNameRaw, AppSettings.currentBike.btName)) {
                    if (!name.isNullOrEmpty() && !names.contains(name)) names.add(name)
                }
                showMenu(v, names, SwitchedTask(names, 7, this))
            }
            R.id.primaryButton -> showMenu(v, tempPresets.map { valueLabel(it) }, BluetoothMenuListener(tempPresets, this, 0))
            R.id.secondaryButton -> showMenu(v, tempPresets.map { valueLabel(it) }, BluetoothMenuListener(tempPresets, this, 1))
            R.id.musicButton -> showMenu(v, musicPresets.map { musicLabel(it) }, BluetoothMenuListener(musicPresets, this, 2))
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        super.onCheckedChanged(buttonView, isChecked)
        if (buttonView?.id == R.id.nudgeExtra) finishUpdate()
    }

    /** Menu item ids are the positions in [labels], as the listeners index their lists by id. */
    private fun showMenu(anchor: View, labels: List<String>, listener: PopupMenu.OnMenuItemClickListener) {
        val popup = PopupMenu(this, anchor)
        labels.forEachIndexed { i, label -> popup.menu.add(0, i, i, label) }
        popup.setOnMenuItemClickListener(listener)
        popup.show()
    }

    /** Scanning for the old bike stops before another one is selected. */
    fun stopScanning() {
        BluetoothUtils.stopDiscovery()
    }

    fun refreshViews() {
        val bike = AppSettings.currentBike
        binding.bikeButton.text = if (bike.mac.isNullOrEmpty()) "Select bike" else (bike.btName ?: bike.mac)
        binding.bikeNameButton.text = "Bluetooth name: " + (bike.btNameRaw ?: "-")
        binding.bikeNameButton.visibility = if (bike.mac.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.extraButton.text = if (AppSettings.shareText.isNullOrEmpty()) "Select device" else (AppSettings.uploadUrl ?: AppSettings.shareText)
        updateDisplayLabels()
    }

    fun updateDisplayLabels() {
        binding.primaryButton.text = "Primary value: " + valueLabel(DalriTec.primaryValue)
        binding.secondaryButton.text = "Secondary value: " + valueLabel(DalriTec.secondaryValue)
        binding.musicButton.text = "Music buttons: " + musicLabel(AppSettings.currentBike.musicButtons)
        AppSettings.saveBikes()
    }

    /** The nudge option only applies once an extra device is chosen. */
    fun refreshNudgeState() {
        binding.nudgeExtra.setOnCheckedChangeListener(null)
        binding.nudgeExtra.isChecked = AppSettings.fullscreen
        binding.nudgeExtra.isEnabled = !AppSettings.shareText.isNullOrEmpty()
        binding.nudgeExtra.setOnCheckedChangeListener(this)
        refreshViews()
    }

    fun updateHints() {
        if (AppSettings.currentBike.mac.isNullOrEmpty()) {
            tutorialHelper.enqueue(R.id.bikeButton, 1026, "actPrefsBike", "Select your bike")
        } else {
            tutorialHelper.remove("actPrefsBike", false)
        }
    }

    /** Stores the extra device and its nudge option under the keys MyApp reads at start. */
    override fun onDevicesUpdated() {
        val nudge = binding.nudgeExtra.isChecked
        scanPending = scanPending || nudge != AppSettings.fullscreen
        AppSettings.fullscreen = nudge
        AppSettings.prefs.edit()
            .putString("extra_mac", AppSettings.shareText)
            .putString("extra_nameRaw", AppSettings.tempPath)
            .putString("extra_name", AppSettings.uploadUrl)
            .putBoolean("nudgeExtra", AppSettings.fullscreen)
            .apply()
    }

    companion object {
        /** Values the dash can show in its primary and secondary fields; -1 leaves the field alone. */
        @JvmField
        val tempPresets: Array<Int> = arrayOf(-1, 0, 1, 2, 3)

        @JvmField
        val musicPresets: Array<Int> = arrayOf(0, 1)

        fun valueLabel(value: Int?): String = if (value == null || value < 0) "Default" else "Value " + (value + 1)

        fun musicLabel(value: Int): String = if (value == 0) "Off" else "On"
    }
}
