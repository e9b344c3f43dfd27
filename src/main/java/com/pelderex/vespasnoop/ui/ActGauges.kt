/*
 * Shows live bike telemetry as a grid of graphs, bit indicator cells and summary value cells.
 * updateGauges turns each payload's channel data into a GaugeSample and hands it to
 * SampleRecorder. refreshGauges shows the latest buffered sample, or a zeroed one built from the
 * catalog, and walks an ordered key list that is cached between calls. The record's raw field
 * sends each visible channel to a bit cell, a summary cell or a graph, and each graph gets its own
 * GraphRefreshJob. When the number of channels of a kind differs from the number of views for it,
 * the grids are rebuilt and the refresh runs again; graph touch and time callbacks keep all graphs
 * in step.
 */
package com.pelderex.vespasnoop.ui

import app.adapter.DispatchTask
import app.dalritec.HandlerHolder
import app.dashboard.awaitAllJobs
import app.dashboard.ExecutorSupplier
import app.dashboard.GaugeSample
import app.dashboard.gaugesLoader
import app.dashboard.GraphRefreshJob
import app.dashboard.SampleRecorder
import app.permissions.PermissionActivity
import app.records.BitRecord
import app.records.Record
import app.records.ShortRecord
import app.ui3.GraphViewCallback
import app.ui3.OnGraphPointSelectedListener
import app.util.AppSettings
import app.util.AppState
import app.util.DurationFormat
import app.util.IntIntMap
import app.util.SessionPayload
import app.util.StringUtils
import androidx.viewbinding.ViewBindings
import bike.model.ecu.BikeCatalog
import com.pelderex.vespasnoop.databinding.ActGaugesBinding
import androidx.core.widget.TextViewCompat
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.switchmaterial.SwitchMaterial
import com.pelderex.vespasnoop.R
import com.pelderex.vespasnoop.repos.entities.RecBikeLite
import com.pelderex.vespasnoop.widgets.GraphView
import com.pelderex.vespasnoop.widgets.MyMaterialButton
import com.pelderex.vespasnoop.widgets.MyTextView
import androidx.collection.SparseArrayCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import java.util.Date

/**
 * Live gauge screen: a graph per analogue channel, an indicator cell per bit channel
 * and a value cell per summary channel.
 */
class ActGauges : PermissionActivity(), View.OnClickListener, OnGraphPointSelectedListener, GraphViewCallback {

// ── State ─────────────────────────────────────────────────────────────────
    @JvmField var paused = false
    /**
     * Uptime clock, not wall clock; refreshGauges sets it at the start of every call, even when
     * the activity is finishing.
     */
    @JvmField var lastUpdateMillis  = 0L
    /**
     * Cleared at the start of each refreshGauges call.
     */
    @JvmField var refreshPending    = false
    private var touchSyncing       = false   // re-entrancy guard for cross-graph touch sync
    private var rangeSyncing       = false   // re-entrancy guard for cross-graph range sync
    /**
     * Filled by hand in onCreate; any access before that throws because the property is lateinit.
     */
    private lateinit var binding: ActGaugesBinding

// ── Views ─────────────────────────────────────────────────────────────────
    private val pendingEntries = ArrayList<Any>()
    /**
     * Index i in each of these three lists is the i-th visible channel of that kind in key order.
     * Their sizes are compared with the refresh counters to decide whether to rebuild.
     */
    private val graphViews = ArrayList<GraphView>()
    private val statTexts = ArrayList<MyTextView>()
    private val summaryStatTexts = ArrayList<MyTextView>()

    // ── Data ──────────────────────────────────────────────────────────────────
    @JvmField val sessionSamples = ArrayList<GaugeSample>()

    // ── Background scope ──────────────────────────────────────────────────────
    private val ioScope: CoroutineScope by lazy(ExecutorSupplier.INSTANCE)

    @JvmField val splitLow    = 33
    @JvmField val splitHigh   = 67

    /**
     * Removed from the main handler at the start of each refresh, so a queued tick does not run a
     * second refresh right after.
     */
    @JvmField val refreshTask = DispatchTask(21, this)
    // Fast-path: skip rebuilding the key order if the channel set hasn't changed
    private var lastKeySet: IntIntMap? = IntIntMap(0)
    private var cachedKeys: Array<Int> = emptyArray()
    /**
     * Starts at -1, which valueCache.size() can never equal, so the first refresh always builds
     * the key list.
     */
    private var cachedRangeCount = -1

    /**
     * Companion fields are shared by every ActGauges instance, so cached ranges outlive one
     * screen.
     */
    companion object {
        // Bit channel colours: [0 = off, 1 = on]
        @JvmField val twoStateColors: Array<Int> = arrayOf(-5636096, -16733696)

        // Two-bit channel colours, indexed by value 0..3
        @JvmField val fourStateColors: Array<Int> = arrayOf(-5636096, -16733696, -16733526, -5592576)

        // Per-channel [min, max] value range, keyed by packed channel key.
        @JvmField val valueCache = SparseArrayCompat<DoubleArray>()
    }

    // ── GraphViewCallback ─────────────────────────────────────────────────────
    // When a graph's visible time range changes, propagate the same range
    // to all other graphs so their time windows stay in sync.
    override fun onGraphAttached(graphView: GraphView) {
        // The guard stops setTimeViewRange on another graph from calling back here and starting a
        // second pass.
        if (rangeSyncing) return
        rangeSyncing = true
        for (other in graphViews) {
            if (other.id != graphView.id) {
                // Every other graph receives the source graph's current minimum and maximum view
                // time.
                other.setTimeViewRange(graphView.timeMinView, graphView.timeMaxView)
            }
        }
        // Cleared only after the loop, so nested callbacks raised during it return early.
        rangeSyncing = false
    }

    // ── OnGraphPointSelectedListener ──────────────────────────────────────────
    override fun onGraphPointSelected(graphView: GraphView, timestamp: Long) {
        if (touchSyncing) return   // programmatic setTouch() re-entry — ignore
        touchSyncing = true
        for (gv in graphViews) {
            if (gv.id != graphView.id) {
                // setTouch can call back into this listener; touchSyncing makes that nested call
                // return.
                gv.setTouch(timestamp)
            }
        }
        touchSyncing = false
    }

    // ── updateGauges ──────────────────────────────────────────────────────────
    // One bike update: its decoded channel values become a sample, which SampleRecorder buffers
    // before it schedules the refresh.
    fun updateGauges(payload: SessionPayload) {
        // Payloads without a bike are dropped without producing a sample.
        val bike = payload.bike ?: return
        // Keyed by the same packed keys as channelData.
        val values = SparseArrayCompat<Double>()
        val data = bike.channelData
        for (i in 0 until data.size) {
            val key = data.keyAt(i)
            // A channel with a catalog record gets its decoded reading from readChannel. Otherwise
            // the raw stored value is widened to Double.
            val record = BikeCatalog.channelCache.get(key) as Record?
            values.put(key, if (record != null) bike.readChannel(record) else data.valueAt(i).toDouble())
        }
        // Runs on lifecycleScope, so the recording coroutine is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch(block = SampleRecorder(this, GaugeSample(payload.source, bike, values), null) as suspend CoroutineScope.() -> Unit)
    }

    // ── refreshGauges ─────────────────────────────────────────────────────────
    fun refreshGauges() {
        refreshPending = false
        lastUpdateMillis = SystemClock.uptimeMillis()
        AppState.mainHandler.removeCallbacks(refreshTask)  // cancel any queued refresh tick
        // Returns only after the bookkeeping above, so a finishing activity never touches its
        // views.
        if (isFinishing) return
        // ── Snapshot ──────────────────────────────────────────────────────────
        // Pick up the most recent buffered sample, or a zeroed sample for the current bike.
        val sample: RecBikeLite
        val values: SparseArrayCompat<Double>
        // With real data only the newest sample is shown; older samples matter only for the
        // subtitle prefix.
        if (sessionSamples.isNotEmpty()) {
            val latest = sessionSamples.last()
            sample = latest.bike
            values = latest.values as SparseArrayCompat<Double>
        } else {
            // With no samples yet, every visible catalog channel gets a 0 entry, so the grid can
            // be laid out before data arrives.
            sample = RecBikeLite()
            values = SparseArrayCompat()
            // The bike's "standard channels only" option picks the set's default list over the
            // channels for this bike's link type.
            val source = if (AppSettings.currentBike.onlyStd) BikeCatalog.findBike(AppSettings.currentBike).defaultRecords else BikeCatalog.findBike(AppSettings.currentBike).recordsFor(AppSettings.currentBike)
            // Invisible records get no entry, so they get no cell.
            source.filter { it.visible }.forEach { r ->
                sample.channelData.put(r.packed, 0)
                values.put(r.packed, 0.0)
            }
            sample.timestamp = System.currentTimeMillis()
        }
        val snapChannelData = sample.channelData

        // ── Key set (fast-path: same channelData instance or same keys in the same order)
        val previous = lastKeySet
        // The same map instance as last time means the key list can be reused without comparing
        // keys.
        var sameKeys = previous === snapChannelData
        // Otherwise the maps must be the same size with equal keys at every index, so a reordering
        // counts as a change.
        if (!sameKeys && previous != null && snapChannelData != null && snapChannelData.size == previous.size) {
            sameKeys = true
            for (i in 0 until previous.size) {
                if (previous.keyAt(i) != snapChannelData.keyAt(i)) {
                    sameKeys = false
                    break
                }
            }
        }
        // If valueCache grew or shrank, the list is rebuilt even when the sample keys match,
        // because cache-only keys can join the order.
        if (valueCache.size() != cachedRangeCount) sameKeys = false
        val keys: Array<Int> =
            if (sameKeys) {
                cachedKeys
            } else {
                // Build ordered field list: persisted fields first, then any extras
                val ordered = ArrayList<Int>()
                // Persisted catalog fields come first, in catalog order, if the sample has the key
                // or valueCache holds a range for it.
                for (r in BikeCatalog.persistedFields) {
                    if ((snapChannelData.containsKey(r.packed)) || valueCache.indexOfKey(
                            r.packed
                        ) >= 0
                    ) ordered.add(r.packed)
                }
                // Append any channels in snapChannelData not already covered by persistedFields
                for (i in 0 until snapChannelData.size) {
                    val k = snapChannelData.keyAt(i)
                    // Sample keys that are not persisted fields follow, in the map's own key
                    // order.
                    if (k !in ordered) ordered.add(k)
                }
                // Also add channels from valueCache that have a non-zero range
                for (i in 0 until valueCache.size()) {
                    val k = valueCache.keyAt(i)
                    if (k !in ordered) {
                        val range = valueCache.get(k)!!
                        // Cache-only keys are kept only if their range is not [0, 0]; for example
                        // [0.0, 5.0] adds the key and [0.0, 0.0] skips it.
                        if (range[0] != 0.0 || range[1] != 0.0) ordered.add(k)
                    }
                }
                ordered.toTypedArray().also {
                    cachedKeys = it
                    // Stores the sample's own map, so the next refresh of the same sample takes
                    // the identity fast path.
                    lastKeySet = snapChannelData
                    cachedRangeCount = valueCache.size()
                }
            }

        // Graph refresh jobs, awaited together below.
        val pendingJobs = LinkedHashSet<Job>()

        // Detach listeners while the graphs are being updated.
        graphViews.forEach { gv -> gv.removeTouchListener(this); gv.removeTimeListener(this) }

        // Each counter counts every visible channel of its kind, even past the views that exist;
        // the final counts decide whether to rebuild.
        var rawIdx = 0
        var derIdx = 0
        var sumIdx = 0

        for (key in keys) {
            val range = valueCache.get(key)
            // With no cached range, min is MAX_VALUE and max is 0.0; below, that marks the channel
            // as not included and raw stays 0.
            val minValue = range?.get(0) ?: Double.MAX_VALUE
            val maxValue = range?.get(1) ?: 0.0

            // Channels unknown to the catalog are built from the packed key.
            val interpreter: Record = BikeCatalog.channelCache.get(key) as Record? ?: run {
                // Not included when there is no range, or when the range has collapsed to exactly
                // 0 or 255. For example [255, 255] gives false and [0, 10] gives true.
                val included = !(minValue == Double.MAX_VALUE || minValue == maxValue && (minValue == 0.0 || minValue == 255.0))
                // Worked numbers: a key below 409,600,000 gives 0 and builds a BitRecord,
                // 409,600,000 gives 1 and a ShortRecord, and 819,200,000 gives 2, which throws.
                val dk = (key / 409_600_000) % 3
                val created: Record = when (dk) {
                    // The constructor arguments are slices of the key. For key 2085:
                    // 2085/20480000%20 = 0, 2085/2048%10000 = 1, 2085/32%64 = 1 and 2085%32 = 5.
                    0 -> BitRecord(null, null, key / 20480000 % 20, included, 0.0, 0.0, false, 0, key / 2048 % 10000, 0, key / 32 % 64, key % 32, 0.0, 0.0, null, '\u0000', 127091)
                    1 -> ShortRecord(key / 20480000 % 20, key / 2048 % 10000, 1651, included)
                    else -> throw AssertionError("bad type in key $dk")
                }
                // A constant range such as [7, 7] gives raw 2, a summary cell. Any other range,
                // including the no-range case (MAX_VALUE vs 0.0), gives raw 0, a graph.
                created.also { it.raw = if (minValue == maxValue) 2 else 0 }
            }

            // Invisible channels advance no counter, so they get no view.
            if (interpreter.visible) {
                // Current value for the key, 0.0 when absent or deleted
                var stored: Any = 0.0
                // A missing key or a null entry leaves the value at 0.0.
                val index = values.indexOfKey(key)
                if (index >= 0) {
                    val entry = values.valueAt(index)
                    if (entry !== null) {
                        stored = entry
                    }
                }
                val currentValue = (stored as Number).toDouble()

                // raw picks the cell kind: 1 is a bit cell, 2 a summary cell, and any other value
                // a graph.
                when (interpreter.raw) {
                    1 -> { // bit indicator
                        // If there are fewer cells than channels, the extra channels are only
                        // counted; the count mismatch then triggers the rebuild below.
                        if (rawIdx < statTexts.size) {
                            val code = interpreter.formatCode()
                            // Text is set only when it changed, which avoids needless text
                            // updates.
                            if (statTexts[rawIdx].text != code) statTexts[rawIdx].text = code
                            // Channel-0 BitRecords of width 2 index the four-colour palette by
                            // value; all others use the on/off pair by a zero test.
                            val bgColor = if (interpreter.channel == 0 && (interpreter as BitRecord).bitWidth == 2)
                                fourStateColors[currentValue.toInt()]
                            else
                                twoStateColors[if (currentValue == 0.0) 0 else 1]
                            statTexts[rawIdx].setBackgroundColor(bgColor)
                        }
                        rawIdx++
                    }

                    2 -> { // summary value cell
                        if (sumIdx < summaryStatTexts.size) {
                            val scaled   = interpreter.convertUnits(currentValue)
                            // Clamped to Int range before rounding: 3.6 becomes 4, and 5e9 becomes
                            // Int.MAX_VALUE.
                            val rounded  = if (scaled > 2.147483647E9) Int.MAX_VALUE
                                else if (scaled < -2.147483648E9) Int.MIN_VALUE
                                else Math.round(scaled).toInt()
                            val intStr   = StringUtils.appendScaled(null, rounded.toLong(), 0).toString()
                            // The record's string form goes on the first line and the number on
                            // the second, matching the two-line cells.
                            val display  = "$interpreter\n$intStr"
                            if (summaryStatTexts[sumIdx].text != display) summaryStatTexts[sumIdx].text = display
                        }
                        sumIdx++
                    }

                    else -> { // graph
                        if (derIdx < graphViews.size) {
                            val gv = graphViews[derIdx]
                            // Each graph refresh runs on Dispatchers.Default with the channel's
                            // range and the whole sample, and its Job is collected for the wait
                            // below.
                            pendingJobs.add(lifecycleScope.launch(Dispatchers.Default,
                                block = GraphRefreshJob(gv, this, key, interpreter, sample, minValue, maxValue, null) as suspend CoroutineScope.() -> Unit))
                        }
                        derIdx++
                    }
                }
            }
        }

        // The subtitle changes only when real samples exist, not for the zeroed placeholder.
        if (sessionSamples.isNotEmpty()) {
            // Prefix the date when the buffered samples reach back more than 8 hours
            val prefix = if (sessionSamples.isNotEmpty() && sessionSamples.first().bike.timestamp <= System.currentTimeMillis() - 28800000L) {
                DurationFormat.dateFormat.get().format(Date(sample.timestamp)) + " "
            } else ""
            supportActionBar!!.subtitle = prefix + DurationFormat.format(3, sample.timestamp, true)
        }
        // The status text is hidden after any refresh that gets this far.
        binding.statusText.visibility = View.GONE

        // Wait for all graph refresh jobs before re-attaching listeners and redrawing.
        runBlocking { pendingJobs.awaitAllJobs() }
        graphViews.forEach { gv ->
            gv.addTouchListener(this)
            gv.addTimeListener(this)
        }
        graphViews.forEach { gv ->
            gv.invalidate()
        }

        // Grid: rebuild when there are pending entries or the number of fields changed
        if (pendingEntries.size != 0 ||
            rawIdx    != statTexts.size        ||
            derIdx    != graphViews.size        ||
            sumIdx    != summaryStatTexts.size) {
            // Remove old graph views
            graphViews.forEach { binding.graphsLayout.removeView(it) }
            // Graphs are recreated from scratch rather than adjusted, so any per-graph view state
            // is lost on rebuild.
            graphViews.clear()
            val density = resources.displayMetrics.density
            // Two graph columns share the screen width minus the flow padding.
            val graphPaneW = (resources.displayMetrics.widthPixels - resources.getDimensionPixelSize(R.dimen.gauges_flow_padding) * 4) * 0.5
            // Clamped like the summary values. Example: a width of 1080 px with a padding of 12 px
            // gives (1080 - 48) * 0.5 = 516.
            val graphPaneWidth = if (graphPaneW > 2.147483647E9) Int.MAX_VALUE
                else if (graphPaneW < -2.147483648E9) Int.MIN_VALUE
                else Math.round(graphPaneW).toInt()

            val gvIds = ArrayList<Int>()
            for (idx in 0 until derIdx) {
                val gv = GraphView(this, null, 0)
                // Graph ids start at 2000, bit cells at 3000 and summary cells at 4000, so the ids
                // stay distinct while each kind has fewer than 1000 views.
                gv.id = 2000 + idx
                // Height: 55% of the pane width, capped at 120dp.
                val gvH = Math.round(Math.min(graphPaneWidth * 55 / 100.0f, 120 * density))
                gv.layoutParams = ConstraintLayout.LayoutParams(graphPaneWidth, gvH)
                gv.addTouchListener(this)
                gv.addTimeListener(this)
                graphViews.add(gv)
                binding.graphsLayout.addView(gv)
                gvIds.add(gv.id)
            }
            // The Flow lays the graphs out in the order of these ids, which is key order.
            binding.graphsFlow.referencedIds = gvIds.toIntArray()
            // Bit indicator cells
            statTexts.forEach { binding.bitsLayout.removeView(it) }
            statTexts.clear()
            // 40 dp sets the cell width, and the height is 75% of it; at density 2 that gives 80 x
            // 60 px.
            val statHeight = Math.round(resources.displayMetrics.density * 40)
            val statLCs = ArrayList<Int>()
            for (i in 0 until rawIdx) {
                val tv = MyTextView(this, null, 0).apply {
                    id = 3000 + i
                    gravity = android.view.Gravity.CENTER
                    setIncludeFontPadding(false)
                    layoutParams = ConstraintLayout.LayoutParams(statHeight, Math.round(statHeight * 0.75f))
                    setBackgroundColor(-8355712)

                    textSize = resources.getDimensionPixelSize(R.dimen.gauges_stat_textSize_px).toFloat()
                    minLines = 2
                    maxLines = 2
                    setTextColor(Color.WHITE)
                    // Autosize runs between pd4 as the minimum and pd2 as the maximum, in steps of
                    // pd, all in pixels.
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                        this,
                        resources.getDimensionPixelSize(R.dimen.gauges_stat_pd4),
                        resources.getDimensionPixelSize(R.dimen.gauges_stat_pd2),
                        resources.getDimensionPixelSize(R.dimen.gauges_stat_pd), TypedValue.COMPLEX_UNIT_PX
                    )
                }
                statTexts.add(tv)
                binding.bitsLayout.addView(tv)
                statLCs.add(tv.id)
            }
            binding.bitsFlow.referencedIds = statLCs.toIntArray()
            // Summary value cells — wider than the bit cells.
            summaryStatTexts.forEach { binding.valuesLayout.removeView(it) }
            summaryStatTexts.clear()
            // 52 dp width, with the height at 70% of it.
            val sumStatHeight = Math.round(resources.displayMetrics.density * 52)
            val sumStatLCs = ArrayList<Int>()
            for (i in 0 until sumIdx) {
                val tv = MyTextView(this, null, 0).apply {
                    id = 4000 + i
                    gravity = android.view.Gravity.CENTER
                    setIncludeFontPadding(false)
                    layoutParams = ConstraintLayout.LayoutParams(sumStatHeight, Math.round(sumStatHeight * 0.7f))
                    // Starts at "0" until the refresh that follows writes the real value.
                    text = "0"
                    textSize  = resources.getDimensionPixelSize(R.dimen.gauges_stat_textSize_px).toFloat()
                    maxLines  = 2
                    minLines  = 2
                    setTextColor(Color.WHITE)
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this,
                        resources.getDimensionPixelSize(R.dimen.gauges_stat_pd4),
                        resources.getDimensionPixelSize(R.dimen.gauges_stat_pd2),
                        resources.getDimensionPixelSize(R.dimen.gauges_stat_pd), TypedValue.COMPLEX_UNIT_PX)
                    setBackgroundColor(536870912)
                }
                summaryStatTexts.add(tv)
                binding.valuesLayout.addView(tv)
                sumStatLCs.add(tv.id)
            }
            // Once the ids are set, the refresh call that follows runs the whole refresh again so
            // the new cells and graphs get values.
            binding.valuesFlow.referencedIds = sumStatLCs.toIntArray()
            // Fill the rebuilt grid.
            refreshGauges()
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v == null) return
        when (v.id) {
            // Toggles paused and redraws at once; paused is not read anywhere else in this class.
            R.id.gaugesPauseButton -> {
                paused = !paused
                refreshGauges()
            }
            R.id.gaugesClearButton -> {
                paused = false
                // Message 9 goes to the current handler only if one exists; paused is reset first.
                val handler = HandlerHolder.current()
                handler?.sendMessage(handler.obtainMessage(9))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        autoConnect = true
        // Bind the layout's views, failing on the first missing one.
        val root = layoutInflater.inflate(2131558429, null, false)
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        val frame = ViewBindings.findChildViewById<View>(root, 2131361863) as FrameLayout? ?: missingView(2131361863)
        // Looked up only so that a missing view fails here; the result is not kept.
        ViewBindings.findChildViewById<View>(root, 2131361980) as SwitchMaterial? ?: missingView(2131361980)
        val statusText = ViewBindings.findChildViewById<View>(root, 2131362027) as MyTextView? ?: missingView(2131362027)
        val graphsLayout = ViewBindings.findChildViewById<View>(root, 2131362219) as ConstraintLayout? ?: missingView(2131362219)
        val graphsFlow = ViewBindings.findChildViewById<View>(root, 2131362222) as Flow? ?: missingView(2131362222)
        // Also checked only for presence and not stored.
        ViewBindings.findChildViewById<View>(root, 2131362223) as ScrollView? ?: missingView(2131362223)
        val rootLayout = root as ConstraintLayout
        val bitsLayout = ViewBindings.findChildViewById<View>(root, 2131362285) as ConstraintLayout? ?: missingView(2131362285)
        val bitsFlow = ViewBindings.findChildViewById<View>(root, 2131362286) as Flow? ?: missingView(2131362286)
        val valuesLayout = ViewBindings.findChildViewById<View>(root, 2131362413) as ConstraintLayout? ?: missingView(2131362413)
        val valuesFlow = ViewBindings.findChildViewById<View>(root, 2131362414) as Flow? ?: missingView(2131362414)
        val pauseButton = ViewBindings.findChildViewById<View>(root, R.id.gaugesPauseButton) as MyMaterialButton?
            ?: missingView(R.id.gaugesPauseButton)
        val clearButton = ViewBindings.findChildViewById<View>(root, R.id.gaugesClearButton) as MyMaterialButton?
            ?: missingView(R.id.gaugesClearButton)
        val toolbar = ViewBindings.findChildViewById<View>(root, 2131362729) as MaterialToolbar? ?: missingView(2131362729)
        // The binding is built by hand from the views found above, and every later use of binding
        // relies on it.
        binding = ActGaugesBinding().also {
            it.frame = frame
            it.statusText = statusText
            it.graphsLayout = graphsLayout
            it.graphsFlow = graphsFlow
            it.bitsLayout = bitsLayout
            it.bitsFlow = bitsFlow
            it.valuesLayout = valuesLayout
            it.valuesFlow = valuesFlow
            it.pauseButton = pauseButton
            it.clearButton = clearButton
            it.toolbar = toolbar
        }
        setContentView(rootLayout)
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Only the pause button gets this activity as its click listener here.
        binding.pauseButton.setOnClickListener(this)
        // Load buffered gauge samples in the background.
        lifecycleScope.launch { gaugesLoader() }
        // The clear button is hidden from the start.
        binding.clearButton.visibility = View.GONE
    }

    override fun onDestroy() {
        val scope = ioScope
        // Throws if the scope has no Job; otherwise the whole background scope is cancelled.
        val job = scope.coroutineContext[Job]
            ?: throw IllegalStateException("Scope cannot be cancelled because it does not have a job: $scope")
        job.cancel(null)
        pendingEntries.clear()
        statTexts.clear()
        summaryStatTexts.clear()
        // Listeners are detached from each graph before release, so a graph being released cannot
        // call back into this activity.
        for (gv in graphViews) {
            gv.removeTouchListener(this)
            gv.removeTimeListener(this)
            gv.release()
        }
        graphViews.clear()
        // The parent's onDestroy runs last, after local cleanup.
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Each resume redraws, which shows zeroed channels before any sample has been buffered.
        refreshGauges()
    }
}
