/*
 * Shows the reminder list screen. onCreate checks each required child view, wraps them in a
 * SearchViews binding, starts LoadRemindersJob on the lifecycle scope and schedules the reminder
 * worker on the app-wide background scope. Each change to the search text cancels the previous
 * FilterRemindersJob and starts a new one, so only the latest query keeps running. The add button
 * opens ItemEditDialog through showReminderEditor, and the dialog's results come back through a
 * fragment result listener. Every handler shares the binding field, so onCreate must set it before
 * any click or onDestroy uses it.
 */
package com.pelderex.vespasnoop.ui.reminder

import android.os.Bundle
import android.os.Parcel
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.adapter.MultiAdapter
import com.google.android.material.appbar.MaterialToolbar
import com.pelderex.vespasnoop.R
import com.pelderex.vespasnoop.repos.db.DBreminderWorker
import com.pelderex.vespasnoop.widgets.MyImageButton
import com.pelderex.vespasnoop.widgets.MyTextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.permissions.PermissionActivity
import app.reminder.list.FilterRemindersJob
import app.reminder.list.ItemEditDialog
import app.reminder.list.LoadRemindersJob
import app.reminder.list.ReminderAdapter
import app.reminder.list.ReminderListViewModel
import app.reminder.ServiceReminder
import app.util.AppState
import app.util.KeyboardUtils
import app.ui.SearchViews
import app.backup.ScheduleWork

class ActReminderList : PermissionActivity(), View.OnClickListener, SearchView.OnQueryTextListener {
	/**
	 * Built along with the activity rather than through a ViewModelProvider, so a recreated
	 * activity gets a fresh instance; onCreate reads its searchState to refill the search field.
	 */
	val viewModel = ReminderListViewModel()
	/**
	 * Holds the running filter job so the next keystroke and onDestroy can cancel it; it is null
	 * until the first text change.
	 */
	var searchJob: Job? = null

	/**
	 * Returning false leaves submit handling to the SearchView; filtering already runs on every
	 * text change.
	 */
	override fun onQueryTextSubmit(query: String?): Boolean = false

	override fun onQueryTextChange(s: String): Boolean {
		// Cancelling first means rapid typing leaves only the job for the latest text: typing "ab"
		// starts a job for "a", which is cancelled when "ab" arrives.
		searchJob?.cancel()
		searchJob = lifecycleScope.launch {
			FilterRemindersJob(s, this@ActReminderList)
		}
		return true
	}

	/**
	 * The add button passes a null item, which puts a null "item" argument in the dialog's bundle.
	 */
	fun showReminderEditor(item: ServiceReminder?) {
		val fm = supportFragmentManager
		val cb = MultiAdapter(18, this)
		val f = ItemEditDialog()
		val args = Bundle()
		// Hand the dialog its own copy of the item
		val sr = if (item != null) {
			val parcel = Parcel.obtain()
			try {
				parcel.writeParcelable(item, 0)
				// Rewinds to the start so the read sees the bytes just written; without it the
				// read would begin at the end of the data.
				parcel.setDataPosition(0)
				parcel.readParcelable<ServiceReminder>(ServiceReminder::class.java.classLoader)
			} finally {
				// Recycled in finally, so the parcel goes back to the pool even when writing or
				// reading throws.
				parcel.recycle()
			}
		} else {
			null
		}
		args.putParcelable("item", sr)
		f.arguments = args
		// Results that the dialog posts under the "cmd" key reach cb while this activity is at
		// least started; registering again for the same key replaces the earlier listener.
		fm.setFragmentResultListener("cmd", this@ActReminderList, cb)
		f.show(fm, "")
	}

	override fun onBackPressed() {
		// Hides the soft keyboard before the default back handling, so it does not stay open over
		// the previous screen.
		KeyboardUtils.hideKeyboard(this)
		super.onBackPressed()
	}

	override fun onClick(v: View?) {
		// The base handler sees every click, even one with a null view, before the id switch here.
		super.onClick(v)
		if (v == null) return

		when (v.id) {
			R.id.add_button -> showReminderEditor(null)
			R.id.search_close_btn -> {
				// When the field held text, clearing it fires onQueryTextChange with an empty
				// string, so the list is refiltered with no query; the empty query is not
				// submitted.
				binding!!.searchView.setQuery("", true)
				binding!!.searchView.isIconified = true
				KeyboardUtils.hideKeyboard(this)
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Each required child is looked up by id, and a missing one throws NullPointerException
		// naming the resource, so a layout without these views fails here at startup.
		val view = layoutInflater.inflate(2131558444, null, false)
		val button = ViewBindings.findChildViewById<MyImageButton>(view, R.id.add_button)
			?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.add_button))
		val emptyText = ViewBindings.findChildViewById<MyTextView>(view, 2131362086)
			?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362086))
		val resultsPanel = ViewBindings.findChildViewById<LinearLayout>(view, 2131362087)
			?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362087))
		val root = view as ConstraintLayout
		// The progress bar is only checked for presence and is not kept in the binding.
		ViewBindings.findChildViewById<ContentLoadingProgressBar>(view, 2131362517)
			?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362517))
		val resultsList = ViewBindings.findChildViewById<RecyclerView>(view, 2131362538)
			?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362538))
		val searchView = ViewBindings.findChildViewById<SearchView>(view, 2131362572)
			?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362572))
		val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, 2131362729)
			?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362729))
		binding = SearchViews(root, button, emptyText, resultsPanel, resultsList, searchView, toolbar)
		// binding is assigned before setContentView and before any listener is set, because every
		// handler below dereferences it with !!.
		setContentView(root)
		setSupportActionBar(binding!!.toolbar)
		supportActionBar!!.setDisplayHomeAsUpEnabled(true)
		binding!!.resultsPanel.visibility = View.GONE
		binding!!.backButton.setOnClickListener(this)
		// Restores the view model's query before the listener is attached, so refilling the text
		// does not start a filter job; the cast throws if searchState does not hold a Pair whose
		// first value is a String.
		binding!!.searchView.setQuery((viewModel.searchState.value as Pair<*, *>).first as String, false)
		binding!!.searchView.setOnQueryTextListener(this)
		// Sends the close button to onClick instead of the SearchView's own handling; the !!
		// throws if the widget has no such child.
		binding!!.searchView.findViewById<View>(R.id.search_close_btn)!!.setOnClickListener(this)
		lifecycleScope.launch {
			LoadRemindersJob(this@ActReminderList)
		}
		// Runs on AppState.backgroundScope rather than lifecycleScope, so destroying the activity
		// does not cancel the scheduling; it is launched again on every onCreate, including
		// recreation.
		AppState.backgroundScope.launch(
			block = ScheduleWork("ReminderWorker", "Reminder", DBreminderWorker::class.java, true, -9, null) as suspend CoroutineScope.() -> Unit
		)
	}

	override fun onDestroy() {
		// Drops the adapter's listener and detaches the adapter, so the list, the adapter and the
		// listener stop referring to one another once the activity is gone; the cast throws if a
		// different adapter type is set.
		val adapter = binding!!.resultsList.adapter as ReminderAdapter?
		if (adapter != null) {
			adapter.listener = null
		}
		binding!!.resultsList.adapter = null
		// Stops a filter that is still running; lifecycleScope would also cancel it at destroy.
		searchJob?.cancel()
		super.onDestroy()
	}

	companion object {
		const val DEFAULT_STATE = 0
	}

	/**
	 * Null until onCreate builds it; onClick and onDestroy assert it with !!, so both assume
	 * onCreate has already run.
	 */
	@JvmField var binding: SearchViews? = null
}
