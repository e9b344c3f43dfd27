/*
 * Hosts a screen of debug switches that writes each checkbox change straight into the global flag
 * objects AppFlags, TripStore and AppSettings. onCreate inflates the layout and looks up each
 * expected child view in turn, stopping at the first one that is absent. If all are found, it
 * builds the binding from the root ConstraintLayout and the toolbar, shows the layout and turns on
 * up navigation. Checkbox changes arrive in onCheckedChanged, which picks the flag to update from
 * the view ID.
 */
package com.pelderex.vespasnoop.ui

import com.pelderex.vespasnoop.databinding.ActDebugBinding

import app.dalritec.AppFlags

import app.records2.TripStore

import app.util.AppSettings

import app.permissions.PermissionActivity

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import androidx.viewbinding.ViewBindings

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.checkbox.MaterialCheckBox
import com.pelderex.vespasnoop.R
import com.pelderex.vespasnoop.widgets.MyMaterialButton

class ActDebug : PermissionActivity(), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {
    /**
     * Set only on the successful path of onCreate, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActDebugBinding

    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        // The superclass handler runs first, before any flag below is changed.
        super.onCheckedChanged(button, isChecked)

        // A null button is ignored and leaves every flag unchanged.
        button?.let {
            when (it.id) {
                // The value is inverted: a checked box sets trimOnClose to false, and unchecking
                // sets it to true.
                R.id.activity_debug_prefs_trim_open_files -> TripStore.trimOnClose = !isChecked
                R.id.activity_debug_prefs_show_infobox -> AppFlags.bikeStateInfoToastEnabled = isChecked
                R.id.activity_debug_prefs_show_netmon_toast -> {
                    var f = AppFlags.bikeStateInfoToastEnabled
                }

                // This box drives AppSettings.debugMode, not a separate crash flag.
                R.id.activity_debug_prefs_throwcrash -> AppSettings.debugMode = isChecked
                R.id.activity_debug_prefs_analytics -> {
                    AppSettings.analyticsEnabled = isChecked
                    // Only the analytics case saves right away; every other case here changes
                    // memory alone and calls no save.
                    AppSettings.saveGeneralPrefs()
                }

                R.id.activity_debug_prefs_tracking -> AppSettings.trackingEnabled = isChecked
                else -> {}
            }
        }
    }

    override fun onClick(v: View?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent, so the view stays detached until setContentView attaches it.
        val view = layoutInflater.inflate(2131558428, null, false)

        // Every expected child view is checked in order; the first one missing aborts with its ID
        val missingId: Int = run {
            if (ViewBindings.findChildViewById<MyMaterialButton>(view, 2131361924) == null) return@run 2131361924
            if (ViewBindings.findChildViewById<MyMaterialButton>(view, 2131361957) == null) return@run 2131361957
            if (ViewBindings.findChildViewById<MyMaterialButton>(view, 2131362054) == null) return@run 2131362054
            if (ViewBindings.findChildViewById<MaterialCheckBox>(view, R.id.activity_debug_prefs_show_netmon_toast) == null) return@run R.id.activity_debug_prefs_show_netmon_toast
            if (ViewBindings.findChildViewById<MaterialCheckBox>(view, R.id.activity_debug_prefs_show_infobox) == null) return@run R.id.activity_debug_prefs_show_infobox
            if (ViewBindings.findChildViewById<MaterialCheckBox>(view, R.id.activity_debug_prefs_trim_open_files) == null) return@run R.id.activity_debug_prefs_trim_open_files
            if (ViewBindings.findChildViewById<MaterialCheckBox>(view, R.id.activity_debug_prefs_analytics) == null) return@run R.id.activity_debug_prefs_analytics
            if (ViewBindings.findChildViewById<MaterialCheckBox>(view, R.id.activity_debug_prefs_throwcrash) == null) return@run R.id.activity_debug_prefs_throwcrash
            if (ViewBindings.findChildViewById<MyMaterialButton>(view, 2131362256) == null) return@run 2131362256
            if (ViewBindings.findChildViewById<MyMaterialButton>(view, 2131362273) == null) return@run 2131362273
            // The cast is unchecked, so a root that is not a ConstraintLayout throws
            // ClassCastException before the remaining view checks run.
            val layout = view as ConstraintLayout
            if (ViewBindings.findChildViewById<MyMaterialButton>(view, 2131362336) == null) return@run 2131362336
            if (ViewBindings.findChildViewById<MyMaterialButton>(view, 2131362337) == null) return@run 2131362337
            if (ViewBindings.findChildViewById<MyMaterialButton>(view, 2131362338) == null) return@run 2131362338
            if (ViewBindings.findChildViewById<MyMaterialButton>(view, 2131362339) == null) return@run 2131362339
            if (ViewBindings.findChildViewById<MyMaterialButton>(view, 2131362449) == null) return@run 2131362449
            if (ViewBindings.findChildViewById<MyMaterialButton>(view, 2131362461) == null) return@run 2131362461
            if (ViewBindings.findChildViewById<MyMaterialButton>(view, 2131362462) == null) return@run 2131362462
            if (ViewBindings.findChildViewById<MyMaterialButton>(view, 2131362463) == null) return@run 2131362463
            if (ViewBindings.findChildViewById<EditText>(view, 2131362485) == null) return@run 2131362485
            if (ViewBindings.findChildViewById<TextView>(view, 2131362487) == null) return@run 2131362487
            if (ViewBindings.findChildViewById<MaterialCheckBox>(view, R.id.activity_debug_prefs_tracking) == null) return@run R.id.activity_debug_prefs_tracking
            if (ViewBindings.findChildViewById<MyMaterialButton>(view, 2131362658) == null) return@run 2131362658
            // The toolbar is kept rather than only checked, because the binding below needs it.
            val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, 2131362729) ?: return@run 2131362729

            // Only the root and the toolbar are stored; the other views checked above are not
            // kept.
            binding = ActDebugBinding(layout, toolbar)
            setContentView(layout)
            setSupportActionBar(binding.toolbar as MaterialToolbar)
            // setSupportActionBar has just installed an action bar, so the non-null assertion
            // holds here.
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            finish()
            // This is a non-local return out of onCreate through the inline run, so the throw
            // below is reached only when a check failed.
            return
        }

        // Turns the missing ID into its full resource name for the error message; an ID that is
        // not a known resource throws Resources.NotFoundException here instead.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
