/*
 * Drives a bike command screen. onCreate builds the binding by hand, gives two lists their
 * adapters and starts lifecycle coroutines and LiveData observers that feed them. When the
 * connection reaches state 3, requestInfo queues one status query, guarded by scanState.busy. The
 * Search button toggles setSearching, which can clear pending items and restart collecting, then
 * goes through sendCommandCode, which may send a mode code before the start or stop command runs.
 * onPause stops the streaming this screen started, ends searching without a dialog and sends mode
 * code 0.
 */
package com.pelderex.vespasnoop.ui.prefs

import callback.CallbackAdapter as RequestCallback
import com.pelderex.vespasnoop.databinding.ActPrefsBikeCmdsBinding
import app.evnotia.RiderEntry
import app.evnotia.EntryParser
import app.evnotia.StatusHelper
import app.evnotia.BikeCmdsLambda as StatusCallback
import app.evnotia.CommandQueue
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.lorlelio.CalcViewModel
import app.lorlelio.TripDiffCallback
import app.lorlelio.PairDeviceAdapter
import app.lorlelio.BikeCmdAdapter
import app.lorlelio.RefreshCmdsCoroutine
import app.lorlelio.BikeCmdsCallback
import app.lorlelio.CollectCmdsCoroutine
import app.lorlelio.BikeCmdsFilterCoroutine
import app.lorlelio.PrefsSyncCoroutine
import app.lorlelio.ObserverWrapper
import app.lorlelio.ToStringCallback
import app.lorlelio.SendCommandAction
import com.google.android.material.snackbar.Snackbar
import storage.StorageCallback
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.MaterialToolbar
import com.pelderex.vespasnoop.R
import com.pelderex.vespasnoop.comms.BackgroundService
import com.pelderex.vespasnoop.widgets.MyMaterialButton
import com.pelderex.vespasnoop.widgets.MyTextView

@SuppressLint("SetTextI18n")
class ActPrefsBikeCmds : BluetoothScanActivity(), CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Assigned in onCreate; onDestroy and onSearchFinished read it.
     */
    lateinit var binding: ActPrefsBikeCmdsBinding
    /**
     * Records that this screen started streaming, so onPause stops only what was started here.
     */
    @JvmField
    var scanActive = false
    /**
     * Holds the collecting job so startCollecting can cancel the previous job before launching a
     * new one.
     */
    @JvmField
    var statusJob: Job? = null
    /**
     * Shared by the button text, requestInfo and setSearching.
     */
    @JvmField
    val scanState = CalcViewModel()

    /**
     * A null pendingFlag counts as not searching and shows "Search".
     */
    fun updateSearchButton() {
        (binding.search as MyMaterialButton).text = when (scanState.pendingFlag) {
            true -> "Stop"
            else -> "Search"
        }
    }

    // Asks the bike for its state once, unless forced to ask again.
    fun requestInfo(force: Boolean) {
        // Forcing clears the busy guard so a new request goes out even while one is marked in
        // flight.
        if (force) {
            scanState.busy = false
        }
        val state = scanState
        // Within this class, busy goes back to false only through the force path.
        if (!state.busy) {
            state.busy = true
            showProgress(true)
            // Streaming is started at most once until onPause resets the flag.
            if (!scanActive) {
                scanActive = true
                BackgroundService.instance?.dataSource?.startStreaming()
            }
            val callback = BikeCmdsCallback(this, 0)
            CommandQueue.enqueue(65034, byteArrayOf(1), EntryParser(StatusCallback(callback, 1), 1, false))
        }
    }

    /**
     * A request that matches the current state only refreshes the button. For example, value false
     * with pendingFlag null does nothing else, as happens in onPause.
     */
    fun setSearching(value: Boolean, sendCmd: Boolean) {
        val state = scanState
        if (value == (state.pendingFlag == true)) {
            updateSearchButton()
        } else {
            if (value) {
                // Pending items are cleared and collecting restarts before the start command is
                // sent.
                state.pendingItems.clear()
                startCollecting()
            }
            (binding.search as MyMaterialButton).isEnabled = false
            // Starting uses code 1 and command 65025; stopping uses code -1, which skips the mode
            // send, and command 65026.
            val code = if (value) 1 else -1
            val command = if (value) 65025 else 65026
            val data = ByteArray(0)
            val done = StorageCallback(this, value)
            // Progress and the wait dialog appear only when sendCmd is true; onPause passes false.
            if (sendCmd) {
                showProgress(true)
                showStatusDialog("Please wait", null)
            }
            sendCommandCode(code, SendCommandAction(command, data, true, this, sendCmd, done))
        }
    }

    // -1 or the mode already set reports success without sending anything.
    fun sendCommandCode(code: Int, action: Function1<Any?, Any?>?) {
        // With selectedId 1 and code 1, the action runs at once with true; with selectedId null,
        // code 1 is sent as a single byte.
        if (code != -1) {
            val mode = scanState.selectedId
            if (mode == null || code != mode) {
                CommandQueue.sendCommand(65024, byteArrayOf(code.toByte()), RequestCallback(ToStringCallback(this, action)))
                // Returning here leaves the action to the request callback instead of running it
                // now.
                return
            }
        }
        action?.invoke(true)
    }

    /**
     * A search click flips the current state and shows the wait dialog.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        if (v == null) return
        if (v.id == R.id.search) setSearching(!(scanState.pendingFlag == true), true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(2131558434, null, false)

        // Looked up in layout order; the first missing view aborts with its resource name
        fun findRequired(id: Int): View = ViewBindings.findChildViewById<View>(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Lookups whose result is discarded only check that the view exists.
        findRequired(2131361980)
        val entityList = findRequired(2131362055) as RecyclerView
        val layout = view as ConstraintLayout
        val list = findRequired(2131362466) as RecyclerView
        val search = findRequired(R.id.search) as MyMaterialButton
        findRequired(2131362517)
        val connectionStatus = findRequired(2131362661) as MyTextView
        val toolbar = findRequired(2131362729) as MaterialToolbar

        // The root layout is passed twice, once as the root and once as the coordinator that
        // onSearchFinished uses for the snackbar.
        binding = ActPrefsBikeCmdsBinding(layout, entityList, layout, list, search, connectionStatus, toolbar)
        setContentView(layout)
        // Opening this screen removes the connect tutorial hint.
        tutorialHelper.remove("actBaseConnect", false)
        setSupportActionBar(binding.toolbar as MaterialToolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        (binding.list as RecyclerView).layoutManager = LinearLayoutManager(this)
        (binding.list as RecyclerView).adapter = BikeCmdAdapter(placeholderItem)
        // Coroutines are launched in lifecycleScope, so they are cancelled when the activity is
        // destroyed.
        lifecycleScope.launch { CollectCmdsCoroutine(this@ActPrefsBikeCmds)() }
        (binding.entityList as RecyclerView).layoutManager = LinearLayoutManager(this)
        (binding.entityList as RecyclerView).adapter = PairDeviceAdapter(placeholderItem)
        lifecycleScope.launch { BikeCmdsFilterCoroutine(this@ActPrefsBikeCmds)(this) }
        (binding.search as MyMaterialButton).setOnClickListener(this)
        updateSearchButton()
        // Both observers are bound to this activity's lifecycle and stop receiving updates when it
        // is destroyed.
        StatusHelper.entryListA.observe(this, ObserverWrapper(0, BikeCmdsCallback(this, 1)))
        StatusHelper.entryListB.observe(this, ObserverWrapper(0, BikeCmdsCallback(this, 2)))
        lifecycleScope.launch { PrefsSyncCoroutine(this@ActPrefsBikeCmds)(this) }
    }

    /**
     * The adapters are detached before super.onDestroy so the lists stop referencing them.
     */
    override fun onDestroy() {
        val cmdAdapter = (binding.list as RecyclerView).adapter as BikeCmdAdapter?
        (binding.list as RecyclerView).adapter = null
        val deviceAdapter = (binding.entityList as RecyclerView).adapter as PairDeviceAdapter?
        (binding.entityList as RecyclerView).adapter = null
        super.onDestroy()
    }

    /**
     * Status 0 shows "Disconnected", anything below 3 shows "Connecting ...", and anything else
     * shows "Connected".
     */
    override fun onConnectionChanged() {
        super.onConnectionChanged()
        val status = StatusHelper.getConnectionState()
        (binding.connectionStatus as MyTextView).text =
            if (status == 0) "Disconnected" else if (status < 3) "Connecting ..." else "Connected"
        // Only state exactly 3 triggers the query, and without forcing, so a request already
        // marked busy is not repeated.
        if (StatusHelper.getConnectionState() == 3) {
            requestInfo(false)
        }
    }

    /**
     * Streaming stops first, then searching ends silently, then mode code 0 is sent with no
     * callback.
     */
    override fun onPause() {
        if (scanActive) {
            scanActive = false
            BackgroundService.instance?.dataSource?.stopStreaming()
        }
        setSearching(false, false)
        sendCommandCode(0, null)
        super.onPause()
    }

    /**
     * Cancelling first keeps at most one refresh job running.
     */
    fun startCollecting() {
        statusJob?.cancel(null)
        statusJob = lifecycleScope.launch { RefreshCmdsCoroutine(this@ActPrefsBikeCmds)() }
    }

    companion object {
        @JvmField
        val placeholderItem = TripDiffCallback(0)

        @JvmField
        val commands = arrayListOf(
            *arrayOf(
                RiderEntry(0, 0, 0, 0, null, null, 61),
                RiderEntry(0, 1, 0, 0, null, null, 57),
                RiderEntry(0, 1, 1, 0, null, null, 57),
                RiderEntry(0, 5, 0, 0, null, null, 61)
            )
        )

        /**
         * Always hides progress; the "Failed" snackbar appears only when success is false.
         */
        @JvmStatic
        fun onSearchFinished(cmds: ActPrefsBikeCmds, success: Boolean) {
            val statusText = if (success) null else "Failed"
            cmds.showProgress(false)
            if (!statusText.isNullOrEmpty()) {
                Snackbar.make(cmds.binding.coordinator as ConstraintLayout, statusText, Snackbar.LENGTH_SHORT).show()
            }
        }
    }
}
