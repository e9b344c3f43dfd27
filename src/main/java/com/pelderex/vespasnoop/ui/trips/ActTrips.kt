/*
 * Shows the trips list with search, a filter screen and an options menu for maps, date ranges,
 * hidden trips, sharing and speed-step filtering. onCreate restores the date-filter flag from the
 * saved state, reads the date bounds from preferences, builds a TripsBinding from the checked
 * child views and starts setupTripsList. filterState carries the bounds and the hidden flag
 * between the menu handlers and the date dialog, and onPrepareOptionsMenu mirrors them back into
 * the menu items. The filter screen returns under request code 9, which redraws the list. Each
 * change to the search text cancels the previous searchDebounce job before starting a new one.
 */
package com.pelderex.vespasnoop.ui.trips

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import bindings.TripsBinding
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pelderex.vespasnoop.R
import com.pelderex.vespasnoop.ui.prefs.ActPrefsTrips
import com.pelderex.vespasnoop.widgets.MyMaterialButton
import com.pelderex.vespasnoop.widgets.MyTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.metrics.Zero60Helpers
import app.permissions.PermissionActivity
import tripmenu.TripMenuHelper
import app.trips.filterTrips
import app.trips.searchDebounce
import app.trips.setupTripsList
import app.trips.shareTrips
import app.trips.TripsActionHandler
import app.trips.TripsAdapter
import app.trips.TripsViewModel
import app.util.AppSettings
import app.util.AppState
import app.util.DurationFormat
import app.util.KeyboardUtils
import java.util.Calendar
import java.util.Collections

class ActTrips : PermissionActivity(), View.OnClickListener, SearchView.OnQueryTextListener {
	/**
	 * Holds dateFilterEnabled, dateFrom, dateTo and includeHidden; a bound of Long.MIN_VALUE or
	 * Long.MAX_VALUE leaves the range open on that side.
	 */
	@JvmField val filterState = TripsViewModel()
	var searchJob: Job? = null

	override fun onQueryTextChange(s: String): Boolean {
		// Only the job for the latest text survives, because each new character cancels the
		// earlier searchDebounce run.
		searchJob?.cancel()
		searchJob = lifecycleScope.launch {
			searchDebounce(s)
		}
		return true
	}

	/**
	 * Returning false leaves submit handling to the SearchView, because searching already follows
	 * every text change.
	 */
	override fun onQueryTextSubmit(query: String): Boolean = false

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// adapter may be null when no adapter is attached yet, and both branches then do nothing.
		val adapter = binding!!.resultsList.adapter
		when (requestCode) {
			// Refreshes only when the returned intent carries refresh=true; a missing intent or a
			// missing extra counts as false.
			11 -> {
				val refresh = data != null && data.getBooleanExtra("refresh", false)
				if (refresh && adapter != null) (adapter as TripsAdapter).refresh()
			}
			// Code 9 belongs to the trip filter screen started from onClick and from the menu; on
			// return the list is redrawn whatever the result code.
			9 -> {
				adapter?.notifyDataSetChanged()
			}
		}
	}

	override fun onClick(v: View?) {
		super.onClick(v)
		if (v == null) return

		when (v.id) {
			// Uses request code 9, so onActivityResult redraws the list on return.
			R.id.filter_button -> startActivityForResult(
				Intent(AppState.app, ActPrefsTrips::class.java),
				9
			)
			R.id.search_close_btn -> {
				// Clearing the text refilters through onQueryTextChange with an empty string; the
				// empty query is not submitted.
				binding!!.searchView.setQuery("", true)
				binding!!.searchView.isIconified = true
				KeyboardUtils.hideKeyboard(this)
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Only the enabled flag comes from the saved state; the bounds are read from preferences
		// on every create and default to the open range MIN..MAX.
		filterState.dateFilterEnabled = savedInstanceState?.getBoolean("datesSet") ?: false
		filterState.dateFrom = AppSettings.prefs.getLong("loadAllStart", Long.MIN_VALUE)
		filterState.dateTo = AppSettings.prefs.getLong("loadAllEnd", Long.MAX_VALUE)

		// Each missing child view throws NullPointerException naming the resource, so a mismatched
		// layout fails at startup.
		val view = layoutInflater.inflate(2131558448, null, false)
		val emptyText = ViewBindings.findChildViewById<MyTextView>(view, 2131362086)
			?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362086))
		val resultsPanel = ViewBindings.findChildViewById<LinearLayout>(view, 2131362087)
			?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362087))
		val root = view as ConstraintLayout
		// Checked for presence only; the progress bar is not stored.
		ViewBindings.findChildViewById<ContentLoadingProgressBar>(view, 2131362517)
			?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362517))
		val resultsList = ViewBindings.findChildViewById<RecyclerView>(view, 2131362538)
			?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362538))
		val searchView = ViewBindings.findChildViewById<SearchView>(view, 2131362572)
			?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362572))
		val filterButton = ViewBindings.findChildViewById<MyMaterialButton>(view, R.id.filter_button)
			?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.filter_button))
		val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, 2131362729)
			?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362729))
		// Assigned before setContentView and before any listener, because the handlers dereference
		// binding with !!.
		binding = TripsBinding(root, emptyText, resultsPanel, resultsList, searchView, filterButton, toolbar)
		setContentView(root)
		setSupportActionBar(binding!!.toolbar)
		supportActionBar!!.setDisplayHomeAsUpEnabled(true)
		binding!!.filterButton.setOnClickListener(this)
		binding!!.resultsPanel.visibility = View.GONE
		binding!!.searchView.setOnQueryTextListener(this)
		binding!!.searchView.findViewById<View>(R.id.search_close_btn)!!.setOnClickListener(this)
		// setupTripsList runs on lifecycleScope, so it is cancelled if the activity is destroyed
		// first.
		lifecycleScope.launch {
			setupTripsList()
		}
	}

	override fun onCreateOptionsMenu(menu: Menu?): Boolean {
		menuInflater.inflate(R.menu.trips, menu)
		TripMenuHelper.setupMenu(0, menu)
		return true
	}

	override fun onDestroy() {
		// Clears the adapter's click handler and detaches the adapter before destruction; the cast
		// throws if another adapter type is set.
		val adapter = binding!!.resultsList.adapter as TripsAdapter?
		if (adapter != null) {
			adapter.clickHandler = null
		}
		binding!!.resultsList.adapter = null
		searchJob?.cancel()
		super.onDestroy()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == R.id.filter_button) {
			startActivityForResult(Intent(AppState.app, ActPrefsTrips::class.java), 9)
			return true
		}
		if (item.itemId == R.id.action_show_map) {
			// The map gets the filter bounds only while the date filter is on; otherwise it gets
			// the open MIN..MAX range, and hidden trips follow includeHidden.
			TripMenuHelper.showTripsMap(
				this, (-1).toShort(),
				if (filterState.dateFilterEnabled) filterState.dateFrom else Long.MIN_VALUE,
				if (filterState.dateFilterEnabled) filterState.dateTo else Long.MAX_VALUE,
				filterState.includeHidden
			)
			return true
		}
		if (item.itemId == R.id.action_include_hidden) {
			// Only flips the flag; the menu checkbox follows on the next onPrepareOptionsMenu.
			filterState.includeHidden = !filterState.includeHidden
			return true
		}
		if (item.itemId == R.id.action_date_range) {
			val container = LinearLayout(this)
			container.layoutParams = ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
			)
			container.orientation = LinearLayout.VERTICAL
			container.gravity = Gravity.CENTER_HORIZONTAL

			// One calendar fills both pickers, so order matters: the start picker is set before
			// the calendar moves to dateTo. If dateTo is open (Long.MAX_VALUE), the calendar does
			// not move and the end picker shows the start day.
			val calendar = (DurationFormat.calendarSlot0.get() as Calendar)
			// An open start leaves the calendar at whatever time it last held.
			if (filterState.dateFrom != Long.MIN_VALUE) calendar.timeInMillis = filterState.dateFrom

			val dayFrom =
				DatePicker(this, null, 0, 2132017442)
			dayFrom.layoutParams =
				LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
			dayFrom.updateDate(
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)
			)
			container.addView(dayFrom)

			if (filterState.dateTo != Long.MAX_VALUE) calendar.timeInMillis = filterState.dateTo
			val dayTo =
				DatePicker(this, null, 0, 2132017442)
			dayTo.layoutParams =
				LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
			dayTo.updateDate(
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)
			)
			container.addView(dayTo)

			val builder =
				MaterialAlertDialogBuilder(this).setView(container)
			// Set turns the filter on and stores the start day at 00:00:00 and the end day at
			// 23:59:59, so a range from day D to day D covers that whole day.
			builder.setPositiveButton(
				"Set"
			) { _, _ ->
				filterState.dateFilterEnabled = true
				val from: Calendar = (DurationFormat.calendarSlot0.get() as Calendar)
				from.set(
					dayFrom.year,
					dayFrom.month,
					dayFrom.dayOfMonth,
					0,
					0,
					0
				)
				// The start is copied into dateFrom before the next calendar is set, so it
				// survives even if calendarSlot0 hands back the same instance.
				filterState.dateFrom = from.timeInMillis
				val to: Calendar = (DurationFormat.calendarSlot0.get() as Calendar)
				to.set(dayTo.year, dayTo.month, dayTo.dayOfMonth, 23, 59, 59)
				filterState.dateTo = to.timeInMillis
				// Refilters with the full speed-step list on lifecycleScope's main dispatcher.
				lifecycleScope.launch {
					filterTrips(Zero60Helpers.getSpeedSteps().toList())
				}
			}.setNegativeButton(
				"Clear"
			) { _, _ ->
				filterState.dateFilterEnabled = false
				// Clear only turns the filter off; dateFrom and dateTo keep their values, so the
				// dialog opens on the last chosen days next time.
				lifecycleScope.launch {
					filterTrips(Zero60Helpers.getSpeedSteps().toList())
				}
			}.show()
			return true
		}
		if (item.itemId == 201) {
			// Sharing runs on lifecycleScope and the handler returns at once, consuming the item.
			lifecycleScope.launch {
				shareTrips()
			}
			return true
		}

		// Items 301 to 305 each open the map for a fixed start and end time in milliseconds,
		// ignoring the date filter and leaving hidden trips out.
		if (item.itemId == 301) {
			TripMenuHelper.showTripsMap(
				this, (-1).toShort(),
				1658293561000L, 1660485599000L, false
			)
			return true
		}
		if (item.itemId == 302) {
			TripMenuHelper.showTripsMap(
				this, (-1).toShort(),
				1656914441735L, 1658293560999L, false
			)
			return true
		}
		if (item.itemId == 303) {
			TripMenuHelper.showTripsMap(
				this, (-1).toShort(),
				1655873394984L, 1656914441734L, false
			)
			return true
		}
		if (item.itemId == 304) {
			TripMenuHelper.showTripsMap(
				this, (-1).toShort(),
				1652937812966L, 1655873394983L, false
			)
			return true
		}
		if (item.itemId == 305) {
			TripMenuHelper.showTripsMap(
				this, (-1).toShort(),
				1640782800000L, 1642078799999L, false
			)
			return true
		}
		// Speed-step items start at id 11: id 11 picks step 0 and id 13 picks step 2, and the
		// chosen step is filtered on its own.
		val firstZero60StepItem = Zero60Helpers.getSpeedSteps().size + 11
		if (item.itemId in 11..firstZero60StepItem) {
			val speedSteps = Collections.singletonList(Zero60Helpers.getSpeedSteps()[item.itemId - 11])
			// Unlike the date dialog, this filtering runs on Dispatchers.Default.
			lifecycleScope.launch(Dispatchers.Default) {
				filterTrips(speedSteps)
			}
			return true
		}
		if (item.itemId == 111) {
			Zero60Helpers.showZero60Dialog(
				this,
				TripsActionHandler(this, 1)
			)
			return true
		}
		// Ids not matched above go to the base handler.
		return super.onOptionsItemSelected(item)
	}

	override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
		if (menu != null) {
			// The map item shows only when proState holds true; null or any other value hides it.
			menu.findItem(R.id.action_show_map).isVisible = (AppSettings.proState.value as Boolean? == true)
			menu.findItem(R.id.action_include_hidden).isChecked = filterState.includeHidden

			val mi = menu.findItem(R.id.action_date_range)
			// The date range item also needs an API level above LOLLIPOP, that is 22 or later, and
			// its check mark mirrors dateFilterEnabled.
			mi.isVisible = (AppSettings.proState.value as Boolean? == true && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
			mi.isChecked = filterState.dateFilterEnabled
		}
		return super.onPrepareOptionsMenu(menu)
	}

	override fun onResume() {
		super.onResume()
		// While a trip is recording the filter button is hidden, and nothing here makes it visible
		// again for this instance.
		if (AppSettings.recordTrip) binding!!.filterButton.visibility = View.GONE
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		// Saves only the flag; onCreate reads it back under the same "datesSet" key.
		outState.putBoolean("datesSet", filterState.dateFilterEnabled)
	}

	companion object {
		const val DEFAULT_STATE = 0
	}

	/**
	 * Null until onCreate; the handlers assert it with !!.
	 */
	var binding: TripsBinding? = null
}
