/*
 * Provides a settings screen for assigning tyre pressure sensors to three wheel positions and
 * editing their pressure and temperature limits. onCreate binds the views by hand, fills the
 * fields from the current bike's configs and starts two lifecycle-bound loops. onResume and
 * onPause take and drop a DeviceRegistry claim and a fast scan. A button tap opens a picker dialog
 * whose rows come from buildSensorList and are rebuilt every second until it closes.
 * onDevicesUpdated parses the edit fields back into the configs, converting units, and then saves
 * the bikes.
 */
package com.pelderex.vespasnoop.ui.prefs

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.pelderex.vespasnoop.databinding.ActPrefsTpmsBinding
import app.ble.DeviceRegistry
import app.ble.DiscoveredDevice
import app.lorlelio.TpmsSensorDialogListener
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.switchmaterial.SwitchMaterial
import com.pelderex.vespasnoop.R
import com.pelderex.vespasnoop.tools.PrefsTpmsConfig
import com.pelderex.vespasnoop.widgets.MyMaterialButton
import com.pelderex.vespasnoop.widgets.MyTextView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.pelderex.vespasnoop.databinding.SeparatorBinding
import app.storage.TpmsTracker
import kotlin.jvm.internal.Ref
import app.util.AppSettings
import app.util.DurationFormat
import app.util.StringUtils
import app.lorlelio.tpmsRefreshLoop
import kotlin.math.roundToInt

/**
 * Screen activity. Every view reference goes through the lateinit binding, so all members except
 * the companion helpers require onCreate to have finished binding first.
 */
@SuppressLint("SetTextI18n")
class ActPrefsTpms : BluetoothScanActivity(), View.OnClickListener
{
	companion object
	{
		// Maps a wheel position to the current bike's config. Only 1, 2 and 3 are mapped; any
		// other value, or an unset slot, returns null.
		fun configForPosition(position: Int): PrefsTpmsConfig?
		{
			return when (position)
			{
				1 -> AppSettings.currentBike.tpms1
				2 -> AppSettings.currentBike.tpms2
				3 -> AppSettings.currentBike.tpms3
				else -> null
			}
		}

		// Returns two parallel lists: labels[i] describes devices[i]. The sensor already chosen
		// for this position comes first, followed by every other known sensor not assigned to any
		// wheel, sorted.
		fun buildSensorList(config: PrefsTpmsConfig?): Pair<ArrayList<DiscoveredDevice>, ArrayList<SpannableString>>
		{
			val bike = AppSettings.currentBike
			val selectedMac = config?.mac
			val devices = ArrayList<DiscoveredDevice>()

			// sensors that were already seen, skipping those assigned to a wheel
			for (tpms in TpmsTracker.macRecords.values.toList())
			{
				val mac = tpms.mac
				// Sensors on any wheel are skipped, including this position's own. That one is put
				// back at index 0 further down.
				if (bike.tpms1?.mac == mac || bike.tpms2?.mac == mac || bike.tpms3?.mac == mac)
				{
					continue
				}
				// Duplicates by address are dropped, so each sensor appears once.
				if (devices.firstOrNull { it.address == tpms.mac } == null)
				{
					devices.add(DiscoveredDevice(tpms.mac, tpms.nameRaw, tpms.name, tpms.rec.time, false, 0, false))
				}
			}

			// TPMS sensors found by the scanner
			synchronized(DeviceRegistry.devices)
			{
				for (device in DeviceRegistry.devices.values)
				{
					// Only scanned devices that the tracker also has a record for are listed.
					if (TpmsTracker.macRecords.containsKey(device.address))
					{
						val mac = device.address
						if (bike.tpms1?.mac == mac || bike.tpms2?.mac == mac || bike.tpms3?.mac == mac)
						{
							continue
						}
						if (devices.firstOrNull { it.address == device.address } == null)
						{
							devices.add(device)
						}
					}
				}
			}

			// The list is sorted before the selected sensor is inserted, so the selected one stays
			// at the top regardless of the comparator.
			devices.sortWith(DiscoveredDevice.COMPARATOR)

			if (config != null && config.mac.isNotEmpty())
			{
				// The current selection is rebuilt from the saved config with time 0, because the
				// earlier loops excluded it.
				devices.add(0, DiscoveredDevice(config.mac, config.nameRaw, config.name, 0L, false, 0, false))
			}

			// take the latest names and aliases from the scanner
			synchronized(DeviceRegistry.devices)
			{
				// Non-empty registry names and aliases overwrite those of matching entries. Empty
				// ones leave the stored values unchanged.
				for (device in DeviceRegistry.devices.values)
				{
					val match = devices.firstOrNull { it.address == device.address }
					if (match != null)
					{
						if (!device.deviceName.isNullOrEmpty())
						{
							match.deviceName = device.deviceName
						}
						if (!device.alias.isNullOrEmpty())
						{
							match.alias = device.alias
						}
					}
				}
			}

			// For example, the selected sensor renders as its display name plus " *", then a new
			// line with its address in small coloured text. An entry with no address shows only
			// its name, or "?".
			val labels = devices.map { device ->
				val builder = SpannableStringBuilder(device.displayName() ?: "?")
				val mac = device.address
				if (!mac.isNullOrEmpty())
				{
					if (!selectedMac.isNullOrEmpty() && mac == selectedMac)
					{
						builder.append(" *")
					}
					builder.append("\n").append(StringUtils.small(StringUtils.colorText(mac, -8355712)))
				}
				SpannableString.valueOf(builder)
			}
			return Pair(devices, ArrayList(labels))
		}
	}

	// Token passed to every DeviceRegistry acquire and release call from this screen.
	val poller = 2

	lateinit var binding: ActPrefsTpmsBinding

	override fun requiredPermissionCodes() = arrayOf(4, 5, 3)

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		val view = layoutInflater.inflate(R.layout.act_prefs_tpms, null, false)

		// bind the layout, reporting the first required view that is missing
		var missingId = 2131361980
		run bind@{
			// This view and the one checked at 170 are required to exist but are not kept in the
			// binding.
			if (ViewBindings.findChildViewById<SwitchMaterial>(view, 2131361980) == null) return@bind
			missingId = 2131361995
			val reading1 = ViewBindings.findChildViewById<MyTextView>(view, 2131361995) ?: return@bind
			missingId = 2131361996
			val reading2 = ViewBindings.findChildViewById<MyTextView>(view, 2131361996) ?: return@bind
			missingId = 2131361997
			val reading3 = ViewBindings.findChildViewById<MyTextView>(view, 2131361997) ?: return@bind
			val root = view as ConstraintLayout
			missingId = 2131362481
			val included = ViewBindings.findChildViewById<View>(view, 2131362481) ?: return@bind
			// The separator is bound only to prove it exists; the result is discarded.
			SeparatorBinding.bind(included)
			missingId = 2131362522
			val unit1 = ViewBindings.findChildViewById<MyTextView>(view, 2131362522) ?: return@bind
			missingId = 2131362523
			val unit2 = ViewBindings.findChildViewById<MyTextView>(view, 2131362523) ?: return@bind
			missingId = 2131362524
			if (ViewBindings.findChildViewById<MyTextView>(view, 2131362524) == null) return@bind
			missingId = 2131362525
			val pressure1 = ViewBindings.findChildViewById<EditText>(view, 2131362525) ?: return@bind
			missingId = 2131362526
			val pressure2 = ViewBindings.findChildViewById<EditText>(view, 2131362526) ?: return@bind
			missingId = 2131362527
			val pressure3 = ViewBindings.findChildViewById<EditText>(view, 2131362527) ?: return@bind
			missingId = 2131362528
			val pressure4 = ViewBindings.findChildViewById<EditText>(view, 2131362528) ?: return@bind
			missingId = 2131362529
			val pressure5 = ViewBindings.findChildViewById<EditText>(view, 2131362529) ?: return@bind
			missingId = 2131362530
			val pressure6 = ViewBindings.findChildViewById<EditText>(view, 2131362530) ?: return@bind
			missingId = 2131362617
			val soundCheck = ViewBindings.findChildViewById<MaterialCheckBox>(view, 2131362617) ?: return@bind
			missingId = 2131362698
			val temp1 = ViewBindings.findChildViewById<EditText>(view, 2131362698) ?: return@bind
			missingId = 2131362699
			val temp2 = ViewBindings.findChildViewById<EditText>(view, 2131362699) ?: return@bind
			missingId = 2131362700
			val temp3 = ViewBindings.findChildViewById<EditText>(view, 2131362700) ?: return@bind
			missingId = 2131362729
			val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, 2131362729) ?: return@bind
			missingId = R.id.fwd
			val button1 = ViewBindings.findChildViewById<MyMaterialButton>(view, R.id.fwd) ?: return@bind
			missingId = R.id.rear
			val button2 = ViewBindings.findChildViewById<MyMaterialButton>(view, R.id.rear) ?: return@bind
			missingId = R.id.elec
			val button3 = ViewBindings.findChildViewById<MyMaterialButton>(view, R.id.elec) ?: return@bind

			// binding must be assigned before populateFields and the coroutines below, since they
			// read it.
			binding = ActPrefsTpmsBinding(root, reading1, reading2, reading3,
				unit1, unit2, pressure1, pressure2, pressure3, pressure4,
				pressure5, pressure6, soundCheck, temp1, temp2, temp3,
				toolbar, button1, button2, button3)
			setContentView(root)

			setSupportActionBar(binding.toolbar)
			// The !! is safe only because setSupportActionBar was called just above.
			supportActionBar!!.setDisplayHomeAsUpEnabled(true)

			populateFields()

			binding.fwd.setOnClickListener(this)
			binding.rear.setOnClickListener(this)
			binding.elec.setOnClickListener(this)

			// Restored here and written back to AppSettings and prefs in onDevicesUpdated.
			binding.soundSetup.isChecked = AppSettings.shownSetup

			// lifecycleScope cancels both loops when the activity is destroyed.
			lifecycleScope.launch {
				// refresh the live sensor readings
				tpmsRefreshLoop()
			}

			lifecycleScope.launch {
				// keep the sensor button labels current
				while (true)
				{
					// The button labels are refreshed once a second, so changes made by the picker
					// listener show up without a manual refresh.
					delay(1000)
					binding.fwd.text = configForPosition(1)?.toString() ?: "none"
					binding.rear.text = configForPosition(2)?.toString() ?: "none"
					binding.elec.text = configForPosition(3)?.toString() ?: "none"
				}
			}
			// A successful bind returns here and never reaches the throw.
			return
		}
		throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		// Drops and immediately re-takes this screen's registry claim after any permission result.
		DeviceRegistry.release(poller)
		DeviceRegistry.acquire(poller)
	}

	override fun onResume()
	{
		super.onResume()
		// Paired with the release and endFastScan in onPause, so the claim and fast scan last only
		// while the screen is in the foreground.
		DeviceRegistry.acquire(poller)
		run()
		{
			DeviceRegistry.beginFastScan()
		}
	}

	override fun onPause()
	{
		DeviceRegistry.release(poller)
		run()
		{
			DeviceRegistry.endFastScan()
		}
		super.onPause()
	}

	// Reads the edit fields back into each configured position and persists them. Positions with
	// no config are skipped, so their fields are ignored.
	override fun onDevicesUpdated()
	{
		val prefs = AppSettings.prefs

		var changed = true
		// ready records, before any edits, whether the front or rear slot has a sensor address. It
		// is compared with haveAnyConfig below.
		var ready = 0
		if (   AppSettings.currentBike.tpms1?.mac?.isNotEmpty() == true
			|| AppSettings.currentBike.tpms2?.mac?.isNotEmpty() == true)
		{
			ready = 1
		}
		for (position in 1..3)
		{
			configForPosition(position)?.apply {
				// pressures are entered in BAR or PSI and stored in kPa
				(when (position)
				{
					1 -> binding.minFwd
					2 -> binding.minRear
					3 -> binding.minElec
					else -> null
				})?.apply {
					// The fallback is the default limit in the display unit, rounded to one
					// decimal. It is used only when the text does not parse.
					var value = (AppSettings.formatPressure(165.474) * 10).roundToInt() / 10.0
					value = StringUtils.parseLooseDouble(text.toString()) ?: value
					// Example: "2.2" in BAR gives 220 kPa. "50" in BAR gives 5000, which is
					// clamped to 600. In PSI the value is divided by the factor to get kPa.
					kPaMin = (if (!AppSettings.usePsi) value * 100 else value / 0.14503773773022).coerceIn(100.0, 600.0).toFloat()
				}
				(when (position)
				{
					1 -> binding.maxFwd
					2 -> binding.maxRear
					3 -> binding.maxElec
					else -> null
				})?.apply {
					var value = (AppSettings.formatPressure(241.317) * 10).roundToInt() / 10.0
					value = StringUtils.parseLooseDouble(text.toString()) ?: value
					kPaMax = (if (!AppSettings.usePsi) value * 100 else value / 0.14503773773022).coerceIn(100.0, 600.0).toFloat()
				}
				// temperatures are entered in the display unit and stored in Celsius
				(when (position)
				{
					1 -> binding.maxTempFwd
					2 -> binding.maxTempRear
					3 -> binding.maxTempElect
					else -> null
				})?.apply {
					// Example: with debugLogging set, the default 65 becomes 149 by the ×1.8+32
					// formula, and a parsed value is mapped back with (v−32)×5/9. Without it the
					// number is used as entered.
					var value = 65.0
					if (AppSettings.debugLogging)
					{
						value = value * 1.8 + 32.0
					}
					value = StringUtils.parseLooseDouble(text.toString()) ?: value
					if (AppSettings.debugLogging)
					{
						value = (value - 32.0) * 0.5555555555555556
					}
					// Clamped to −10..100 before rounding, so "150" is stored as 100.
					tempMax = value.coerceIn(-10.0, 100.0).roundToInt()
				}
				changed = true
			}
		}

		AppSettings.shownSetup = binding.soundSetup.isChecked

		var haveAnyConfig = 0
		if (   AppSettings.currentBike.tpms1?.mac?.isNotEmpty() == true
			|| AppSettings.currentBike.tpms2?.mac?.isNotEmpty() == true)
		{
			haveAnyConfig = 1
		}

		// flag a change when the front/rear sensor presence differs from before
		scanPending = if (ready == haveAnyConfig) false else changed

		// The checkbox state is mirrored under the "soundTpms" key in prefs as well as in
		// AppSettings.
		prefs.edit().putBoolean("soundTpms", AppSettings.shownSetup).apply()

		// Persists the config fields mutated in the loop above.
		AppSettings.saveBikes()
	}

	// For each position, writes "n/a" if there is no config and "waiting for data" if the bike's
	// filtered readings have no entry for it. Otherwise it writes the reading's description
	// followed by its age.
	fun updateSensorReadings()
	{
		val dashboard = TpmsTracker.filterForBike(AppSettings.currentBike)
		for (i in 1..3)
		{
			val text = when (i)
			{
				1 -> binding.tpms1
				2 -> binding.tpms2
				3 -> binding.tpms3
				else -> null
			}
			if (text != null)
			{
				text.text = configForPosition(i)?.let {

					dashboard.get(i)?.let {

						val rec = it.rec
						val str = rec.describe(false, true)

						val age = System.currentTimeMillis() - rec.time
						// 43,200,000 ms is 12 hours. Older readings show "(old)" instead of a
						// formatted duration.
						val update = if (age > 43200000L)
							"  (old)"
						else
						{
							"  ${DurationFormat.format(0, age, true)}"
						}

						"$str${update}"
					}
					?: "waiting for data"
				}
				?: "n/a"
			}
		}
	}

	// Fills the unit labels, button labels and limit fields from each position's config, or from
	// defaults when the position has none. It is the inverse of the parsing in onDevicesUpdated.
	fun populateFields()
	{
		binding.pressureUnit.text = if (!AppSettings.usePsi) "BAR" else "PSI"
		binding.minPressureUnit.text = if (!AppSettings.usePsi) "BAR" else "PSI"
		binding.minPressureUnit.text = if (!AppSettings.usePsi) "BAR" else "PSI"
		for (i in 1..3)
		{
			val config = configForPosition(i)
			(when (i)
			{
				1 ->  binding.fwd
				2 ->  binding.rear
				3 ->  binding.elec
				else -> null
			})?.apply { text = config?.toString() ?: "none" }

			(when (i)
			{
				1 ->  binding.minFwd
				2 ->  binding.minRear
				3 ->  binding.minElec
				else -> null
			})?.apply { setText(AppSettings.formatPressure((config?.kPaMin ?: 165.474f).toDouble()).toString()) }

			(when (i)
			{
				1 ->  binding.maxFwd
				2 ->  binding.maxRear
				3 ->  binding.maxElec
				else -> null
			})?.apply { setText(AppSettings.formatPressure((config?.kPaMax ?: 241.317f).toDouble()).toString()) }

			(when (i)
			{
				1 ->  binding.maxTempFwd
				2 ->  binding.maxTempRear
				3 ->  binding.maxTempElect
				else -> null
			})?.apply {
				// The temperature limit is stored in Celsius. It is shown through the same ×1.8+32
				// conversion when debugLogging is set, and rounded to a whole number.
				var temp = (config?.tempMax ?: 65).toDouble()
				if (AppSettings.debugLogging)
				{
					temp = temp * 1.8 + 32.0
				}
				setText(temp.roundToInt().toString())
			}
		}
	}

	// Shows a dialog listing candidate sensors for one position. The list keeps refreshing while
	// open, and a choice is handed to TpmsSensorDialogListener.
	private fun showSensorPicker(position: Int)
	{
		val config = configForPosition(position)
		val info = buildSensorList(config)
		val devices = info.first
		val labels = info.second

		// offer an entry for clearing the sensor
		fun offerNone()
		{
			if (devices.firstOrNull { it.address.isNullOrEmpty() } == null)
			{
				devices.add(DiscoveredDevice(null, "<none>", "<none>", 0L, false, 0, false))
				labels.add(SpannableString(devices.last().alias))
			}
		}
		offerNone()

		// Captured by the listeners below. It is assigned before the dialog is shown, so any later
		// cancel reaches the running job.
		var refreshJob: Job? = null
		val builder = MaterialAlertDialogBuilder(this)
			.setTitle(if (DeviceRegistry.activeScans != 0) "Scanning ..." else "Found")
			.setNegativeButton(android.R.string.cancel) { _, _ -> refreshJob?.cancel() }
			.setOnCancelListener { refreshJob?.cancel() }
			.setOnDismissListener { refreshJob?.cancel() }
			.setAdapter(ArrayAdapter(this, R.layout.item_list_bike, labels)) { _, which ->
				refreshJob?.cancel()
				// which indexes devices, which stays parallel to labels. populateFields then
				// reloads the button labels and limit fields.
				TpmsSensorDialogListener(Ref.ObjectRef<Any?>(), this, position, devices).onClick(null, which)
				populateFields()
			}

		val dialog = builder.create()
		// Rows are separated by transparent gaps one padding tall instead of visible divider
		// lines.
		dialog.listView.divider = ColorDrawable(0)
		dialog.listView.dividerHeight = resources.getDimensionPixelSize(R.dimen.padding)

		// keep the list up to date while the dialog is open
		refreshJob = lifecycleScope.launch {
			while (true)
			{
				delay(1000)
				val fresh = buildSensorList(config)
				devices.clear()
				devices.addAll(fresh.first)
				labels.clear()
				labels.addAll(fresh.second)
				offerNone()
				(dialog.listView.adapter as? ArrayAdapter<*>)?.notifyDataSetChanged()
				dialog.setTitle(if (DeviceRegistry.activeScans != 0) "Scanning ..." else "Found")
			}
		}

		dialog.show()
		if (devices.isEmpty())
		{
			dialog.listView.visibility = View.GONE
		}

		val layoutParams = dialog.listView.layoutParams as ViewGroup.MarginLayoutParams
		// Gives the list the same double-padding margin on both sides.
		layoutParams.leftMargin = resources.getDimensionPixelSize(R.dimen.padding_double)
		layoutParams.rightMargin = layoutParams.leftMargin
	}

	// Calls the base handler first, then opens the picker for position 1, 2 or 3 depending on
	// which sensor button was tapped. Other views are ignored.
	override fun onClick(v: View?)
	{
		super.onClick(v)
		if (v == null) return

		when (v.id)
		{
			R.id.fwd   -> showSensorPicker(1)
			R.id.rear  -> showSensorPicker(2)
			R.id.elec  -> showSensorPicker(3)
			else -> {}
		}
	}
}
