/*
 * Stores five check-box preferences, starts a pro-gated Bluetooth scan and queues numbered
 * commands into CommandQueue, and shows a text summary built from scan and controller status.
 * Clicks go through onClick, which either opens a popup menu built from a CommandQueue table or
 * calls sendRequest; sendRequest enqueues the command with a callback that switches to the UI
 * thread to hide the status, report failure or start a follow-up coroutine. The check boxes all go
 * through onDevicesUpdated, which writes every box to AppSettings and saves them together. The
 * player, player view, data source and load job are torn down together in releaseResources, which
 * pause, destroy and the first back press all call.
 */
package com.pelderex.vespasnoop.ui.prefs

import androidx.media3.ui.PlayerView
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import app.camera.ScanState
import app.camera.CommandQueue
import app.camera.NetworkState
import app.camera.CommandLambda
import app.camera.BleController
import app.util.AppSettings
import app.util.Permissions
import com.pelderex.vespasnoop.databinding.PrefsGoProBinding
import app.lorlelio.GoProMenuListener
import app.lorlelio.GoProPlayerListener
import app.lorlelio.GoProStateHandler
import app.lorlelio.ObserverWrapper
import app.lorlelio.proBillingStarter
import app.lorlelio.proGoPromoBlinker
import app.lorlelio.proLifecycleWaiter
import app.lorlelio.UdpDataSource
import actions.TripActions
import app.dalritec.HandlerHolder
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import androidx.media3.exoplayer.ExoPlayer
import android.widget.Toast
import android.annotation.SuppressLint
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.pelderex.vespasnoop.R
import com.pelderex.vespasnoop.comms.bt.BTBroadcastReceiver

@SuppressLint("SetTextI18n")
class ActPrefsGoPro : BluetoothScanActivity(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Inflated in onCreate and read with !! everywhere else, so any handler that ran before
     * onCreate would throw.
     */
    @JvmField var binding: PrefsGoProBinding? = null

    // Player
    @JvmField var playerView: PlayerView? = null
    @JvmField var player: ExoPlayer? = null
    /**
     * Created once with the activity; releaseResources detaches it from the player before the
     * player is released.
     */
    @JvmField val playerListener = GoProPlayerListener(this)

    /**
     * Together with player, a non-null value makes a back press tear things down instead of
     * leaving the screen.
     */
    @JvmField var session: UdpDataSource? = null

    /**
     * The listen click launches loadJob at most once until releaseResources clears it; sendJob
     * holds the latest post-command coroutine and is cancelled before each new send.
     */
    var loadJob: Job? = null
    var sendJob: Job? = null

    override fun requiredPermissionCodes(): Array<Int> {
        return arrayOf(4, 5, 3, 8, 9)
    }

    // BluetoothScanActivity implementation
    override fun onConnectionChanged() {
        updateStatusLabel()
    }

    // CompoundButton.OnCheckedChangeListener implementation
    @SuppressLint("NonConstantResourceId")
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        super.onCheckedChanged(buttonView, isChecked)
        // A null view carries no id, so there is nothing to match.
        if (buttonView == null) {
            return
        }

        // All five preference boxes share one path, so any toggle rewrites the stored value of
        // every box, not just the one changed.
        when(buttonView.id) {
            R.id.sync_clock_check,
            R.id.start_record_check,
            R.id.stop_record_check,
            R.id.sleep_on_stop_check,
            R.id.ignore_other_check -> onDevicesUpdated()
        }
    }

    override fun onDevicesUpdated() {
        AppSettings.goProSyncClock = binding!!.syncClockCheck.isChecked
        AppSettings.goProStartRecord = binding!!.startRecordCheck.isChecked
        AppSettings.goProStopRecord = binding!!.stopRecordCheck.isChecked
        AppSettings.goProSleepOnStop = binding!!.sleepOnStopCheck.isChecked
        AppSettings.goProIgnoreOther = binding!!.ignoreOtherCheck.isChecked
        // Values are assigned first and saved in one call, so the stored set matches all five
        // boxes as they are at this moment.
        AppSettings.saveGoProPrefs()
        updateStatusLabel()
    }

    fun updateStatusLabel() {
        val name = AppSettings.goProName
        // A null or empty name shows the placeholder, e.g. a name of "" gives "<not set>".
        binding!!.scanButton.text = if (name.isNullOrEmpty()) "<not set>" else name
    }

    // View.OnClickListener implementation
    @SuppressLint("NonConstantResourceId")
    override fun onClick(v: View?) {
        super.onClick(v)
        if (v == null) {
            return
        }

        when(v.id) {
            R.id.scan_button -> {
                // Only an explicit true passes; a null value, as before the LiveData has one,
                // counts as not pro.
                if (AppSettings.proState.value != true) {
                    TripActions.showProRequired(this)
                    return
                }
                // The saved MAC and names go in as the preferred values, and they can be empty
                // when no name has been stored, as updateStatusLabel allows.
                startScan(
                    /* disconnect = */ true,
                    /* scanFilter = */ 4,
                    /* preferredMAC = */ AppSettings.goProMac,
                    /* preferredService = */ AppSettings.goProNameRaw,
                    /* preferredName = */ AppSettings.goProName,
                    /* msgWhat = */ 0,
                    /* handler = */ GoProStateHandler(this, 0)
                )
            }

            // Off and on pass background false, so a success only hides the status and starts no
            // polling; the other send buttons pass true.
            R.id.send_off_button -> sendRequest(4, 0, false)

            R.id.send_highlight_button -> sendRequest(3, 0, true)

            R.id.send_record_button -> sendRequest(5, 0, true)

            R.id.send_status_button -> sendRequest(6, 0, true)

            R.id.send_wake_button -> sendRequest(7, 0, true)

            R.id.send_sleep_button -> sendRequest(8, 0, true)

            R.id.send_lowlight_button -> sendRequest(9,0, true)

            R.id.send_on_button -> {
                sendRequest(10, 0, false)
                // This second command is queued directly with no callback, so its result is
                // neither shown nor reported.
                CommandQueue.enqueue(15, 0, false, null, 30)
            }

            R.id.debug_timelapse_button -> sendRequest(12,1, true)

            R.id.debug_stop_button -> sendRequest(12,0, true)

            R.id.mode_button -> {
                val menu = PopupMenu(this, binding!!.modeButton)
                // Each item id is the entry's index in its table, which lets the listener map a
                // choice back to its entry; the three menus differ only in table, label field and
                // the listener's second argument.
                CommandQueue.modeCodes.forEachIndexed { index, modeCode ->
                    menu.menu.add(0, index, 0,modeCode.first as String)
                }
                menu.setOnMenuItemClickListener(GoProMenuListener(this, 1))
                menu.show()
            }

            R.id.interval_button -> {
                val menu = PopupMenu(this, binding!!.intervalButton)
                CommandQueue.intervalTable.forEachIndexed { index, intervalEntry ->
                    menu.menu.add(0, index, 0, intervalEntry.first.toString())
                }
                menu.setOnMenuItemClickListener(GoProMenuListener(this, 0))
                menu.show()
            }

            R.id.angle_button -> {
                val menu = PopupMenu(this, binding!!.angleButton)
                CommandQueue.angleOptions.forEachIndexed { index, angleEntry ->
                    menu.menu.add(0, index, 0, angleEntry.second as String)
                }
                menu.setOnMenuItemClickListener(GoProMenuListener(this, 2))
                menu.show()
            }

            R.id.clear_button -> {
                // Does nothing unless the start-record preference is on.
                if (AppSettings.goProStartRecord) {
                    // Queued commands with codes 6 and 4 are dropped before the refresh, and the
                    // three commands below then go in as a new sequence.
                    CommandQueue.removeCommands(6, false)
                    CommandQueue.removeCommands(4, false)
                    BleController.checkAndRefresh(true)
                    CommandQueue.enqueue(12, 0, true, null, 24)
                    CommandQueue.enqueue(10, 0, true, null, 26)
                    CommandQueue.enqueue(5, 0, false, CommandLambda.RESET_ON_ENABLE, 14)
                }
            }

            R.id.goProNameText -> HandlerHolder.trigger()

            R.id.vsHttpListen -> {
                // The guard keeps repeat clicks from launching a second coroutine until
                // releaseResources clears loadJob.
                if (loadJob == null) {
                    loadJob = lifecycleScope.launch { proBillingStarter() }
                }
                if (NetworkState.activeNetwork == null) {
                    // No active network yet, so check the Wifi state
                    val wifiManager = Permissions.wifiService.value as WifiManager?
                    if (wifiManager == null || !wifiManager.isWifiEnabled) {
                        // Wifi unavailable, reset the network status...
                        NetworkState.reset()
                    } else if (!NetworkState.paused){
                        // The flag is set before enqueueing, so another click while Wi-Fi is still
                        // on does not queue the command a second time.
                        NetworkState.paused = true
                        CommandQueue.enqueue(12, 1, false, CommandLambda.WIFI_DISABLE, 12)
                    }
                }
            }
        }
    }

    fun sendRequest(command: Int, parameter: Int, background: Boolean) {
        // Same gate as the scan button: anything but an explicit true shows the pro prompt and
        // sends nothing.
        if (AppSettings.proState.value != true) {
            TripActions.showProRequired(this)
            return
        }

        showStatusDialog("Sending", null)
        // Any polling left from an earlier send is cancelled, so only the newest command's effect
        // is followed.
        sendJob?.cancel(null)
        sendJob = null

        // The reply hides the status; a failed command is reported, and a background one polls
        // the camera's status for a moment so the summary shows its effect.
        CommandQueue.enqueue(command, parameter, false, { success: Any?, _: Any? ->
            runOnUiThread {
                showStatusDialog(null, null)
                // The result is untyped; anything other than Boolean true, null included, is
                // reported as a failure.
                if (success != true) {
                    Toast.makeText(this, "Command failed", Toast.LENGTH_SHORT).show()
                } else if (background) {
                    sendJob = lifecycleScope.launch { proGoPromoBlinker() }
                }
            }
        }, 12)
    }

    /**
     * Each field is nulled after use, so a second call finds no player, view or session to
     * release; NetworkState.reset still runs on every call.
     */
    fun releaseResources() {
        // Cancel the load job...
        loadJob?.cancel(null)
        loadJob = null

        // Reset the network...
        NetworkState.reset()

        // Release items associated with the Player...
        playerView?.apply {
            // The view is cut off from the player and removed from its parent before the player is
            // released, so it never keeps a released player.
            setPlayer(null)
            (parent as ViewGroup?)?.removeView(this)
        }
        playerView = null

        player?.run {
            // The listener is removed before release so it gets no callbacks from a player being
            // torn down.
            removeListener(playerListener)
            release()
        }
        player = null

        // Close and release the data source...
        session?.close()
        session = null
    }

    override fun onBackPressed() {
        // While a session or player is open, back takes two presses: the first releases and nulls
        // both, and the second then leaves.
        if (session != null || player != null) {
            // We appear to have a session (player), so close that first...
            releaseResources()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // binding must be set here before any line below reads it.
        binding = PrefsGoProBinding.inflate(layoutInflater)
        val root = binding!!.root
        setContentView(root)

        setSupportActionBar(binding!!.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        updateStatusLabel()

        // Set initial states of check box preferences
        binding!!.syncClockCheck.isChecked = AppSettings.goProSyncClock
        // The boxes are filled before their listeners are attached below, so these assignments do
        // not fire onCheckedChanged and rewrite the settings.
        binding!!.startRecordCheck.isChecked = AppSettings.goProStartRecord
        binding!!.stopRecordCheck.isChecked = AppSettings.goProStopRecord
        binding!!.sleepOnStopCheck.isChecked = AppSettings.goProSleepOnStop
        binding!!.ignoreOtherCheck.isChecked = AppSettings.goProIgnoreOther

        // Set click listeners
        binding!!.scanButton.setOnClickListener(this)
        binding!!.sendHighlightButton.setOnClickListener(this)
        binding!!.sendOffButton.setOnClickListener(this)
        binding!!.sendRecordButton.setOnClickListener(this)
        binding!!.sendStatusButton.setOnClickListener(this)
        binding!!.sendWakeButton.setOnClickListener(this)
        binding!!.sendSleepButton.setOnClickListener(this)
        binding!!.sendLowlightButton.setOnClickListener(this)
        binding!!.syncClockCheck.setOnCheckedChangeListener(this)

        // Mode button click listeners
        binding!!.modeButton.setOnClickListener(this)
        binding!!.intervalButton.setOnClickListener(this)
        binding!!.angleButton.setOnClickListener(this)
        binding!!.vsHttpListen.setOnClickListener(this)

        // Session checkbox listeners
        binding!!.startRecordCheck.setOnCheckedChangeListener(this)
        binding!!.stopRecordCheck.setOnCheckedChangeListener(this)
        binding!!.sleepOnStopCheck.setOnCheckedChangeListener(this)
        binding!!.ignoreOtherCheck.setOnCheckedChangeListener(this)

        // Hide these controls
        binding!!.sleepOnStopCheck.visibility = View.GONE
        // Hidden views keep their click listeners, so onClick still handles them if they are shown
        // again.
        binding!!.vsGraph.visibility = View.GONE
        binding!!.vsHttpListen.visibility = View.GONE

        // Observe various LiveData holders...
        AppSettings.proState.observe(this, ObserverWrapper(2, GoProStateHandler(this, 1)))
        BleController.stateLiveData.observe(this, ObserverWrapper(2, GoProStateHandler(this, 2)))
        ScanState.lastStatusLive.observe(this, ObserverWrapper(2, GoProStateHandler(this, 3)))
        ScanState.lastSeenLive.observe(this, ObserverWrapper(2, GoProStateHandler(this, 4)))

        lifecycleScope.launch { proLifecycleWaiter() }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including the first one after onCreate.
        CommandQueue.enqueue(10, 0, false, null, 30)
    }

    override fun onPause() {
        // Release runs before the superclass call on every pause, so the player and network state
        // do not outlast the visible screen.
        releaseResources()
        super.onPause()
    }

    override fun onDestroy() {
        releaseResources()
        super.onDestroy()
    }

    companion object {
        const val initialState = 0

        @JvmStatic
        fun refreshSummary(activity: ActPrefsGoPro) {
            // The result needs at least three entries; e.g. ["A", "", "C"] gives "A\nC", while
            // ["", "B", "C"] leaves the scan part empty.
            val statusLines = ScanState.getStatusText(/* isLive = */ false)
            var summary = ""
            // The second and third lines only count when the first one is present
            if (statusLines[0].isNotEmpty()) {
                summary = if (statusLines[1].isNotEmpty()) "${statusLines[0]}\n${statusLines[1]}" else statusLines[0]
                if (statusLines[2].isNotEmpty()) {
                    summary = "$summary\n${statusLines[2]}"
                }
            }
            val cameraSummary = BleController.getStatusText()
            if (cameraSummary.isNotEmpty()) {
                // A blank line goes between the scan part and the camera part only when both are
                // present.
                if (summary.isNotEmpty()) summary += "\n\n"
                summary += cameraSummary
            }
            // Index 5 of connected adds a marker line; trim then drops the leading newlines when
            // summary was empty, so "" becomes "OtherApp".
            val overSummary = if (BTBroadcastReceiver.connected[5]) "$summary\n\nOtherApp" else summary
            activity.binding!!.summaryText.text = overSummary.trim()
        }
    }
}
