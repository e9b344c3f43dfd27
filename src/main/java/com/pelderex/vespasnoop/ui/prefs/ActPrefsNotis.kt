package com.pelderex.vespasnoop.ui.prefs

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.lifecycleScope
import com.pelderex.vespasnoop.R
import com.pelderex.vespasnoop.comms.notifications.NotificationListener
import kotlinx.coroutines.launch
import app.evnotia.StatusHelper
import bike.model.ecu.BikeCatalog
import com.pelderex.vespasnoop.databinding.ActPrefsNotisBinding
import app.lorlelio.HistoryDialogFragment
import app.lorlelio.notisRefreshLoop
import app.notify.NavigationState
import app.notify.NotificationParser
import app.notify.TripNotificationParser
import app.permissions.PermissionActivity
import app.util.AppSettings
import app.util.Permissions
import app.util.StringUtils

/**
 * Preferences screen for the handling of navigation notifications.
 */
class ActPrefsNotis : BluetoothScanActivity(), CompoundButton.OnCheckedChangeListener {
    /**
     * Permission codes required by this screen.
     */
    override fun requiredPermissionCodes() = arrayOf(6)

    /**
     * Stores the checkbox states in the settings and the preferences.
     */
    override fun onDevicesUpdated() {
        // update global settings
        AppSettings.showNotifications = binding.prefsNotisModelAlpha.isChecked
        AppSettings.showTripMap       = binding.prefsNotisActiveModelGmaps.isChecked
        AppSettings.filtersEnabled    = binding.prefsNotisActiveModelOsmand.isChecked
        AppSettings.scanActive        = binding.prefsNotisModelBeta.isChecked

        // Keys and settings are not paired by name. "notisEnableGmapsResume" stores scanActive
        // (the beta checkbox) and "notisEnableOsmAnd" stores filtersEnabled (the OsmAnd checkbox).
        // onCreate reads the settings in the same pairing.
        AppSettings.prefs.edit()
            .putBoolean("notisEnable",            AppSettings.showNotifications)
            .putBoolean("notisEnableGmaps",       AppSettings.showTripMap)
            .putBoolean("notisEnableGmapsResume", AppSettings.scanActive)
            .putBoolean("notisEnableOsmAnd",      AppSettings.filtersEnabled)
            .apply()
    }

    /**
     * Updates the enabled states of the options and the status text.
     */
    fun refreshStatus() {
        // The alpha option and the unsupported note depend on hasBeta, not hasAlpha, and the two
        // branches always set them to opposite states.
        if( BikeCatalog.findBike(AppSettings.currentBike).hasBeta ) {
            binding.prefsNotisModelAlpha.isEnabled = true
            binding.notisUnsupportedText.visibility = View.GONE
        }
        else {
            binding.prefsNotisModelAlpha.isEnabled = false
            binding.notisUnsupportedText.visibility = View.VISIBLE
        }

        // Google Maps needs notification channels, a bike with alpha or beta support, and a ready
        // parser. The two texts below follow channel support alone.
        val gMapActiveSupported =
            Permissions.hasNotificationChannels
                    && BikeCatalog.findBike(AppSettings.currentBike).let { bike ->
                (bike.hasAlpha || bike.hasBeta) && NotificationParser.instance.ready
            }
        binding.prefsNotisActiveModelGmaps.isEnabled = gMapActiveSupported
        binding.gmapsSupportedText.visibility =
            if( Permissions.hasNotificationChannels) View.VISIBLE else View.GONE
        binding.gmapsUnsupportedText.visibility =
            if( !Permissions.hasNotificationChannels) View.VISIBLE else View.GONE

        // OsmAnd does not depend on notification channels, only on the bike and on its parser
        // being ready.
        binding.prefsNotisActiveModelOsmand.isEnabled = BikeCatalog.findBike(AppSettings.currentBike).let { bike ->
            (bike.hasAlpha || bike.hasBeta) && TripNotificationParser.instance.ready
        }

        binding.osmAndSupportedText.visibility = View.VISIBLE
        binding.osmAndUnsupportedText.visibility = View.GONE
        binding.extraLayout.visibility = View.GONE
        // Only the "Not active" listener state sets this flag, so the help text appears for no
        // other status line.
        var errorsFound = false
        val status = SpannableStringBuilder()
        // Without listener access the screen shows only "No permission", skipping the bike and
        // parser lines.
        if (PermissionActivity.w0()) {
            status.append("Notifications:  ").append(
                if (NotificationListener.connectCount <= 0) {
                    errorsFound = true
                    StringUtils.colorText("Not active", -5238768)
                } else {
                    if (NotificationListener.lastPostTime > 0L)
                        StringUtils.colorText("Active", -16736256)
                    else
                        StringUtils.colorText("Active", -3121152)
                }
            ).append("\n")

            status.append("Bike:  ")
                .append(StatusHelper.getStatusSpan()).append("\n")

            status.append(buildStatusText(
                Permissions.hasNotificationChannels,
                "Google Maps",
                NotificationParser.instance
            )).append("\n")

            status.append(buildStatusText(
                true,
                "OsmAnd",
                TripNotificationParser.instance
            )).append("\n")
        } else {
            status.append("No permission").append("\n")
        }

        binding.statusText.text = status.trim()
        binding.errorHelpText.visibility = if (errorsFound) View.VISIBLE else View.GONE
    }

    /**
     * Event handler, invoked when a onCheckedChangeListener checkbox or switch is changed on this
     * Activity. Passes the event to the parent class and saves the settings when one of the
     * notification options changed.
     * @param button The configuration switch/checkbox that raised the event.
     * @param isChecked The new state of the switch/checkbox whose event is being processed.
     */
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        // The parent sees every change, including a null button, before this screen filters by id.
        super.onCheckedChanged(button, isChecked)

        if(button == null) return

        when (button.id) {
            // Any of the four options saves all four, so the stored values always match the
            // current checkboxes together.
            R.id.prefs_notis_model_alpha,
            R.id.prefs_notis_active_model_gmaps,
            R.id.prefs_notis_active_model_osmand,
            R.id.prefs_notis_model_beta -> onDevicesUpdated()
        }
    }

    /**
     * Event handler, invoked when a button is pressed on this Activity. Passes the event to the
     * parent class and opens the dialog for the test button.
     * @param button The button that was pressed.
     */
    override fun onClick(button: View?) {
        super.onClick(button)

        if(button == null) return

        when (button.id) {
            R.id.prefs_notis_test -> {
                val tx = supportFragmentManager
                // Whatever the history dialog reports, the status is shown afresh.
                val listener = FragmentResultListener { _, _ -> refreshStatus() }
                val dialog = HistoryDialogFragment()
                tx.setFragmentResultListener("cmd", this, listener)
                dialog.show(tx, "")
            }
        }
    }

    /**
     * Create the activity and switches to appropriate checked states. Also assigns event handlers
     * to the required switches and checkboxes.
     * @param savedInstanceState Bundle object containing any saved instance data to rebuild from.
     * Can be null if there are no saved values.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActPrefsNotisBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Checked states are restored before the listeners are registered below, so filling the
        // form does not trigger onDevicesUpdated and rewrite the preferences.
        binding.prefsNotisModelAlpha.isChecked = AppSettings.showNotifications
        binding.prefsNotisActiveModelGmaps.isChecked =  AppSettings.showTripMap
        binding.prefsNotisActiveModelOsmand.isChecked = AppSettings.filtersEnabled
        binding.prefsNotisModelBeta.isChecked = AppSettings.scanActive

        // register settings event handlers
        binding.prefsNotisModelAlpha.setOnCheckedChangeListener(this)
        binding.prefsNotisActiveModelGmaps.setOnCheckedChangeListener(this)
        binding.prefsNotisActiveModelOsmand.setOnCheckedChangeListener(this)
        binding.prefsNotisModelBeta.setOnCheckedChangeListener(this)

        binding.prefsNotisTest.setOnClickListener(this)

        // launch refresher on current lifecycle owner
        lifecycleScope.launch { notisRefreshLoop() }
    }

    /**
     * Populate menu (toolbar) options for this Activity.
     * @param menu The menu to which options should be added.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The id 101 must match the check in onOptionsItemSelected.
        menu?.add(Menu.NONE, 101, Menu.NONE, "Permissions")
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Menu (toolbar) option was clicked. The Permissions item opens the notification listener
     * settings.
     * @param item The menu item that was selected.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == 101) {
            val intent = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
            startActivity(intent)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Refresh the UI to ensure accuracy. Delegates to parent class.
     */
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the listener settings opened through the menu
        // shows the new permission state.
        refreshStatus()
    }

    companion object {
        /**
         * Build a status string to reflect the status of the named device/service.
         */
        fun buildStatusText(
            enabledAndSupported: Boolean,
            app: String,
            parser: NavigationState,
        ): SpannableStringBuilder {
            // Order matters. "Not supported" wins over "Not installed", and a timestamp within the
            // last 60 s shows "Navigating" before the failed-decode check. "Failed decode" means a
            // parse happened within 60 s but did not update timestamp.
            val statusText = SpannableStringBuilder(when {
                !enabledAndSupported -> "Not supported"
                !parser.ready -> "Not installed"
                System.currentTimeMillis() - parser.timestamp < 60000L -> {
                    StringUtils.colorText("Navigating", -16752448)
                }
                System.currentTimeMillis() - parser.lastParsed < 60000L
                        && parser.lastParsed != parser.timestamp -> {
                    StringUtils.colorText("Failed decode", -5238768)
                }
                else -> "Idle"
            })

            return SpannableStringBuilder(app)
                .append(":  ").append(statusText).apply {
                    // The icon note is added only for a supported, ready NotificationParser on a
                    // pre-24 API with both the pending and cached icon sets empty.
                    if (enabledAndSupported && parser.ready
                        && parser is NotificationParser
                    ) {
                        if(Permissions.prior24Api && NotificationParser.pendingIcons.isEmpty()) {
                            if(
                                NotificationParser.iconCache.isEmpty()
                            ) {
                                append(".  Icons ").append(
                                    if(
                                        NotificationParser.pendingIcons.isEmpty() &&
                                        NotificationParser.iconCache.isEmpty()
                                    ) when {
                                        !Permissions.prior24Api -> "not supported"
                                        else -> StringUtils.colorText("not loaded", -5238768)
                                    } else "loaded"
                                )
                            }
                        }
                    }
                }
        }

        @JvmField
        val DEFAULT_STATE = 0
    }

    lateinit var binding: ActPrefsNotisBinding
}
