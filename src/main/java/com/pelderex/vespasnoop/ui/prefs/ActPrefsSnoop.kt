/*
 * Keeps two stored flags, log snooping and su use, in step with two checkboxes, and offers one
 * button that copies a resource string to the clipboard and one that opens a URL from resources.
 * onCreate inflates the layout, builds the binding by hand, seeds each checkbox from AppSettings
 * and only then attaches the listeners. A change to either box calls finishUpdate.
 * onDevicesUpdated copies both boxes into AppSettings, raises scanPending when either value moved,
 * and persists them. refreshStatusVisibility shows the status text only while the log permissions
 * are held, then posts a task to the main handler 200 ms later.
 */
package com.pelderex.vespasnoop.ui.prefs

import android.content.ClipData
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelderex.vespasnoop.databinding.ActPrefsSnoopBinding
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.switchmaterial.SwitchMaterial
import com.pelderex.vespasnoop.R
import com.pelderex.vespasnoop.widgets.MyMaterialButton
import com.pelderex.vespasnoop.widgets.MyTextView
import app.util.AppSettings
import app.util.AppState
import app.util.KeyboardUtils
import app.util.Permissions
import app.adapter.DispatchTask
import androidx.viewbinding.ViewBindings
import app.ui2.ViewUtils

/**
 * Snoop prefs
 */
class ActPrefsSnoop : BluetoothScanActivity(), CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Assigned once in onCreate; every callback here reads it, so none may run before onCreate has
     * built it.
     */
    lateinit var binding: ActPrefsSnoopBinding


    override fun onDevicesUpdated() {

        // The old values are captured before being overwritten so the comparison can detect a real
        // change. For example, stored snooping false with the box now ticked gives locationReady
        // true and scanPending true, even though su is unchanged.
        val wasSnooping = AppSettings.locationReady
        val wasUseSu = AppSettings.useSu

        AppSettings.useSu = binding.useSuBox.isChecked
        AppSettings.locationReady = binding.snoopBox.isChecked

        /* Flag a change if either the snoop or the su option changed */
        scanPending = (wasSnooping != AppSettings.locationReady) || (wasUseSu != AppSettings.useSu)
        // Both flags are written together under "snoopEnable" and "useSu" with apply(), which
        // returns before the disk write finishes.
        AppSettings.prefs.edit()
            .putBoolean("snoopEnable", AppSettings.locationReady)
            .putBoolean("useSu", AppSettings.useSu)
            .apply()
    }


    /**
     * Show the status text when the log permissions are granted,
     * then check again shortly.
     * */
    fun refreshStatusVisibility() {
        val act = this

        /* Abort if activity no longer present */
        if (act.isFinishing || act.isDestroyed) {
            return
        }

        val req = Permissions.logPermissions
        // With the permissions held, the status text is VISIBLE; otherwise it is GONE and takes no
        // layout space.
        val okay = Permissions.hasPermissions(req)
        binding.statusText.visibility = if (okay) View.VISIBLE else View.GONE
        /* Re-check status after short delay */
        AppState.mainHandler.postDelayed(
            DispatchTask(24, act), 200
        )
    }


    //// CALLBACKS ////
    override fun onCheckedChanged(
        buttonView: CompoundButton?, isChecked: Boolean
    ) {
        // The base listener runs first; a null view then ends the call with nothing changed.
        super.onCheckedChanged(buttonView, isChecked)
        if (buttonView == null) {
            return
        }
        when (buttonView.id) {
            // Only these two boxes are handled here, and their change reaches AppSettings through
            // finishUpdate rather than being written directly.
            R.id.snoopBox, R.id.useSuBox -> finishUpdate()
        }
    }


    override fun onClick(buttonView: View?) {
        super.onClick(buttonView)
        if (buttonView == null) {
            return
        }

        when (buttonView.id) {
            R.id.copyButton -> {
                val textToCopy = getString(R.string.snoop_prefs_open_logcat_text)
                // An empty resource string is never put on the clipboard. A missing clipboard
                // service, or a value that is not a ClipboardManager, ends in the catch below and
                // is dropped without feedback.
                if (!textToCopy.isNullOrEmpty()) {
                    try {
                        val cm = KeyboardUtils.clipboardManagerLazy.value as android.content.ClipboardManager?
                        cm?.setPrimaryClip(ClipData.newPlainText("VespaSnoop", textToCopy))
                    } catch (thr: Throwable) {
                        /* No clipboard available; ignore */
                    }
                }
            }
            R.id.openButton -> ViewUtils.openUrl(getString(R.string.snoop_prefs_open_logcat_url))
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        val act = this

        val view = act.layoutInflater.inflate(R.layout.act_prefs_snoop, null, false)

        /* Fail the same way generated view bindings do when a required view is absent */
        fun missing(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup casts to the expected widget type. An absent view makes missing() throw with
        // the resource name, and a view of another type fails the cast.
        val statusText = ViewBindings.findChildViewById<View>(view, R.id.statusText) as MyTextView? ?: missing(R.id.statusText)
        val copyButton = ViewBindings.findChildViewById<View>(view, R.id.copyButton) as MyMaterialButton? ?: missing(R.id.copyButton)
        // This view is only checked for presence; the result is dropped, so a layout without it
        // still fails in missing().
        ViewBindings.findChildViewById<View>(view, 2131361980) as SwitchMaterial? ?: missing(2131361980)
        val snoopBox = ViewBindings.findChildViewById<View>(view, R.id.snoopBox) as MaterialCheckBox? ?: missing(R.id.snoopBox)
        val openButton = ViewBindings.findChildViewById<View>(view, R.id.openButton) as MyMaterialButton? ?: missing(R.id.openButton)
        // The inflated root must be a ConstraintLayout, or this cast throws before the content
        // view is set.
        val layout = view as ConstraintLayout
        val toolbar = ViewBindings.findChildViewById<View>(view, R.id.toolbar) as MaterialToolbar? ?: missing(R.id.toolbar)
        val useSuBox = ViewBindings.findChildViewById<View>(view, R.id.useSuBox) as MaterialCheckBox? ?: missing(R.id.useSuBox)

        binding = ActPrefsSnoopBinding(layout, statusText, copyButton, snoopBox, openButton, toolbar, useSuBox)
        setContentView(layout)
        setSupportActionBar(binding.toolbar)
        // setSupportActionBar ran just before, so the action bar read here comes from the toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Each box is seeded before its listener is attached, so restoring the stored value does
        // not trigger finishUpdate. useSuBox follows the same order below.
        binding.snoopBox.isChecked = AppSettings.locationReady
        binding.snoopBox.setOnCheckedChangeListener(act)

        binding.openButton.setOnClickListener(act)
        binding.copyButton.setOnClickListener(act)

        binding.useSuBox.isChecked = AppSettings.useSu
        binding.useSuBox.setOnCheckedChangeListener(act)

        /* Show status and keep it updated */
        refreshStatusVisibility()
    }

    companion object {

        const val DEFAULT_CODE = 0
    }
}
