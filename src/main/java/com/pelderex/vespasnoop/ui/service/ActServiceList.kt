/*
 * Shows the service list screen using the same flow as the reminder list. onCreate checks the
 * required child views, wraps them in SearchViews, wires the listeners and starts
 * ServiceListLoader on the lifecycle scope. Each change to the search text cancels the previous
 * SearchQueryFilter run and starts a new one. The add button hands off to
 * ServiceDialogs.showServiceEditor with no item. The handlers share the binding field, which
 * onCreate must set first.
 */
package com.pelderex.vespasnoop.ui.service

import android.os.Bundle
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
import com.pelderex.vespasnoop.widgets.MyImageButton
import com.pelderex.vespasnoop.widgets.MyTextView
import app.servicelist.ServiceDialogs
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.permissions.PermissionActivity
import app.servicelist.SearchQueryFilter
import app.servicelist.ServiceAdapter
import app.servicelist.ServiceListLoader
import app.servicelist.ListViewModel
import app.util.KeyboardUtils
import app.ui.SearchViews

class ActServiceList : PermissionActivity(), View.OnClickListener, SearchView.OnQueryTextListener {
	/**
	 * Built along with the activity, so a recreated activity starts with a fresh instance.
	 */
	val viewModel = ListViewModel()
	/**
	 * The current filter job; it is replaced on each text change and cancelled in onDestroy.
	 */
	var searchJob: Job? = null

	/**
	 * Returning false leaves submit handling to the SearchView, because filtering already follows
	 * every keystroke.
	 */
	override fun onQueryTextSubmit(query: String?): Boolean = false

	override fun onQueryTextChange(s: String): Boolean {
		// Cancel-then-launch keeps at most one filter job from this handler alive: the run for an
		// older query is cancelled as soon as the next character arrives.
		searchJob?.cancel()
		searchJob = lifecycleScope.launch {
			SearchQueryFilter(s, this@ActServiceList).run { invoke() }
		}
		return true
	}

	override fun onBackPressed() {
		KeyboardUtils.hideKeyboard(this)
		super.onBackPressed()
	}

	override fun onClick(v: View?) {
		super.onClick(v)
		if (v == null) return

		when (v.id) {
			// Opens the editor with a null item and passes a new MultiAdapter as the result
			// handler on every click.
			R.id.add_button -> ServiceDialogs.showServiceEditor(
				supportFragmentManager,
				this,
				null,
				MultiAdapter(20, this))
			R.id.search_close_btn -> {
				// Clearing the text refilters through onQueryTextChange with an empty string; the
				// empty query itself is not submitted.
				binding!!.searchView.setQuery("", true)
				binding!!.searchView.isIconified = true
				KeyboardUtils.hideKeyboard(this)
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// A missing child view throws NullPointerException carrying the resource name, so a
		// mismatched layout fails at startup.
		val view = layoutInflater.inflate(2131558445, null, false)
		val button = ViewBindings.findChildViewById<MyImageButton>(view, R.id.add_button)
			?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.add_button))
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
		val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, 2131362729)
			?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362729))
		// Built before setContentView and before the listeners, because every handler dereferences
		// binding with !!.
		binding = SearchViews(root, button, emptyText, resultsPanel, resultsList, searchView, toolbar)
		setContentView(root)
		setSupportActionBar(binding!!.toolbar)
		// Enable the Up button, makes the home icon a Back button
		supportActionBar!!.setDisplayHomeAsUpEnabled(true)
		binding!!.resultsPanel.visibility = View.GONE
		binding!!.backButton.setOnClickListener(this)
		// Unlike the reminder list, no query is restored from the view model before the listener
		// is attached.
		binding!!.searchView.setOnQueryTextListener(this)
		// Sends the close button to onClick instead of the SearchView's default handling; the !!
		// throws if the button is absent.
		binding!!.searchView.findViewById<View>(R.id.search_close_btn)!!.setOnClickListener(this)
		lifecycleScope.launch {
			ServiceListLoader(this@ActServiceList).run { invoke() }
		}
	}

	override fun onDestroy() {
		// Clears the adapter's click listener and detaches the adapter before destruction; the
		// cast throws if another adapter type is set.
		val adapter = binding!!.resultsList.adapter as ServiceAdapter?
		if (adapter != null) {
			adapter.itemClickListener = null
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
	 * Null until onCreate; every use here asserts it with !!.
	 */
	@JvmField var binding: SearchViews? = null
}
