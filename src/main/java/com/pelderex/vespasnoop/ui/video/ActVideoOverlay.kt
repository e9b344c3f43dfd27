package com.pelderex.vespasnoop.ui.video

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Effect
import androidx.media3.common.MediaItem
import androidx.media3.effect.OverlayEffect
import androidx.media3.effect.StaticOverlaySettings
import androidx.media3.effect.TextureOverlay
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.transformer.Composition
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import app.adapter.MultiAdapter
import app.permissions.PermissionActivity
import app.records2.TripStore
import app.trips.TripViewModel
import app.trips.TripsFragment
import app.util.AppState
import app.util.JsonUtils
import app.video.overlay.BikeSensorSubscriber
import app.video.overlay.DoneNotificationCoroutine
import app.video.overlay.ExportVideoCoroutine
import app.video.overlay.GaugeOverlay
import app.video.overlay.MapLabelOverlay
import app.video.overlay.OverlayPrefs
import app.video.overlay.OverlayRenderer
import app.video.overlay.OverlayResetter
import app.video.overlay.refreshTimeLoopTask
import app.video.overlay.resetOverlayTask
import app.video.overlay.saveSettingsTask
import app.video.overlay.seekToConfiguredStartTask
import app.video.overlay.seekToZeroTask
import app.video.overlay.syncPlayerPositionTask
import android.content.SharedPreferences
import com.google.common.collect.ImmutableList
import com.pelderex.vespasnoop.R
import com.pelderex.vespasnoop.databinding.ActVideoOverlayBinding
import com.pelderex.vespasnoop.repos.db.DB
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Burns trip data into a video: pick a video and a trip, line their times up, preview the result
 * with the gauge and map overlays, then export the overlaid video to a chosen file.
 */
class ActVideoOverlay : PermissionActivity(), Transformer.Listener {
    var binding: ActVideoOverlayBinding? = null

    /** The settings of the current video; one entry of filenameHistory per file. */
    @JvmField var settings = FilenameToTime()
    lateinit var tripHolder: TripViewModel

    /** The rendered export, copied to settings.fileOut once the transformer is done. */
    @JvmField var tempFile = File("videoOverlay.mp4")

    /** 0 idle, 1 rendering the export, 2 copying it to the export target. */
    @JvmField var processState = 0

    /** 0 no preview (export frames), 1 playing, 2 paused. */
    @JvmField var playState = 0
    @JvmField var seekPosition = 0L
    @JvmField var playbackPosition = 0L
    @JvmField var rangeStart = 0L
    @JvmField var rangeEnd = 0L
    @JvmField var frameCount = 0
    @JvmField var lastPreloadTime = 0L

    /** The trip time the map pre-load was seeded from; 0 after another trip is picked. */
    @JvmField var dateSeed = 0L
    @JvmField var startTimestamp = 0L
    @JvmField var videoWidth = 0
    @JvmField var videoHeight = 0
    @JvmField var durationMs = 0L
    @JvmField var analysing = false
    @JvmField var exportProgressMs = 0L

    @JvmField var mediaItem: MediaItem? = null
    @JvmField var effects: @JvmSuppressWildcards List<Effect> = emptyList()
    @JvmField var gaugeOverlay: GaugeOverlay? = null
    @JvmField var rearOverlay: MapLabelOverlay? = null
    @JvmField var encoder: Transformer? = null
    @JvmField var player: ExoPlayer? = null

    @JvmField var saveJob: Job? = null
    @JvmField var resetJob: Job? = null
    @JvmField var analysisJob: Job? = null
    var refreshJob: Job? = null
    var statusAction: Runnable? = null

    val openVideo = registerForActivityResult(object : ActivityResultContracts.OpenDocument() {
        override fun createIntent(context: Context, input: Array<String>): Intent =
            super.createIntent(context, input).putExtra(DocumentsContract.EXTRA_INITIAL_URI, inputUri)
    }) { uri -> if (uri != null) onVideoPicked(uri) }

    val createVideo = registerForActivityResult(object : ActivityResultContracts.CreateDocument("video/mp4") {
        override fun createIntent(context: Context, input: String): Intent =
            super.createIntent(context, input).putExtra(DocumentsContract.EXTRA_INITIAL_URI, outputUri)
    }) { uri -> if (uri != null) startExport(uri) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActVideoOverlayBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        setSupportActionBar(binding!!.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        tripHolder = ViewModelProvider(this)[TripViewModel::class.java]
        tempFile = File(cacheDir, "videoOverlay.mp4")
        loadSettings()

        binding!!.pickVideoButton.setOnClickListener(this)
        binding!!.pickTripButton.setOnClickListener(this)
        binding!!.minus10Button.setOnClickListener(this)
        binding!!.minus1Button.setOnClickListener(this)
        binding!!.playButton.setOnClickListener(this)
        binding!!.plus1Button.setOnClickListener(this)
        binding!!.plus10Button.setOnClickListener(this)
        binding!!.exportButton.setOnClickListener(this)
        binding!!.cancelButton.setOnClickListener(this)

        // TripsFragment hands the picked trip back under "trip".
        supportFragmentManager.setFragmentResultListener("trip", this, MultiAdapter(19, this))
        refreshUi()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.pickVideoButton -> openVideo.launch(arrayOf("video/*"))
            R.id.pickTripButton -> TripsFragment().show(supportFragmentManager, "trips")
            R.id.minus10Button -> shiftTime(-10000L)
            R.id.minus1Button -> shiftTime(-1000L)
            R.id.plus1Button -> shiftTime(1000L)
            R.id.plus10Button -> shiftTime(10000L)
            R.id.playButton -> togglePlay()
            R.id.exportButton -> createVideo.launch("overlay_" + (settings.filename ?: "video.mp4"))
            R.id.cancelButton -> statusAction?.run()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshJob = lifecycleScope.launch { refreshTimeLoopTask() }
    }

    override fun onPause() {
        refreshJob?.cancel()
        refreshJob = null
        if (playState == 1) {
            togglePlay()
        }
        // Keeps the alignment found by the analysis or set by hand for the next visit.
        if (settings.fileIn != null) {
            saveSettings()
        }
        super.onPause()
    }

    override fun onDestroy() {
        encoder?.cancel()
        encoder = null
        releasePipeline()
        tearDownPlayer()
        super.onDestroy()
    }

    /** Reads the folders, the filename history and the defaults stored by saveSettingsTask. */
    fun loadSettings() {
        val prefs = prefsHolder.value
        inputUri = prefs.getString("fileInDir", null)?.takeIf { it != "null" }?.let(Uri::parse)
        outputUri = prefs.getString("fileOutDir", null)?.takeIf { it != "null" }?.let(Uri::parse)
        filenameHistory.clear()
        @Suppress("UNCHECKED_CAST")
        (JsonUtils.listFromJson(FilenameToTime::class.java, prefs.getString("filenameHistory", null)) as List<FilenameToTime>?)
            ?.forEach { entry -> entry.filename?.let { filenameHistory[it] = entry } }
        settings = (JsonUtils.fromJson(FilenameToTime::class.java, prefs.getString("filenameDefault", null)) as FilenameToTime?)
            ?: FilenameToTime()
    }

    /** Remembers the current file's settings and stores everything after a short wait. */
    fun saveSettings() {
        settings.filename?.let { filenameHistory[it] = settings }
        lastTask?.cancel()
        lastTask = lifecycleScope.launch { saveSettingsTask() }
    }

    fun onVideoPicked(uri: Uri) {
        try {
            contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } catch (ignored: SecurityException) {
        }
        inputUri = uri
        val name = contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0) else null
        } ?: uri.lastPathSegment
        releasePipeline()
        tearDownPlayer()
        // A file seen before keeps its alignment and trip; a new one starts from the defaults and
        // takes its time from the name or the metadata.
        val known = name?.let { filenameHistory[it] }
        settings = (known ?: settings).copy(filename = name, fileIn = uri, time = known?.time ?: 0L)
        videoWidth = 0
        videoHeight = 0
        durationMs = 0L
        refreshUi()
        if (known != null && known.time > 0L) {
            lifecycleScope.launch { seekToConfiguredStartTask() }
        } else {
            lifecycleScope.launch { seekToZeroTask() }
        }
        saveSettings()
    }

    /** Loads the trip of settings.tripId, then subscribes the records the overlays draw. */
    suspend fun loadTripRecord() {
        val recordings = tripHolder
        val tripId = settings.tripId
        if (tripId == 0) {
            recordings.trip = null
            refreshUi()
            return
        }
        setStatus("Loading trip", null)
        recordings.trip = withContext(DB.dispatcher) { TripStore.instance.loadTrip(47, 0, tripId.toShort()) }
        if (dateSeed == 0L) {
            // Another trip: its maps must be pre-loaded again even for the same start time.
            lastPreloadTime = 0L
            dateSeed = recordings.trip?.timestamp ?: 0L
        }
        setStatus(null, null)
        refreshUi()
        if (recordings.trip != null) {
            @Suppress("UNCHECKED_CAST")
            lifecycleScope.launch(block = BikeSensorSubscriber(this, null) as suspend CoroutineScope.() -> Unit)
        }
    }

    /** Reads the video's start time, size and length in the background, from seekTime if given. */
    fun startAnalysis(seekTime: Long) {
        if (settings.fileIn == null) {
            return
        }
        analysing = true
        setStatus("Analysing", null)
        refreshUi()
        @Suppress("UNCHECKED_CAST")
        lifecycleScope.launch(Dispatchers.IO, block = app.video.overlay.VideoMetadataLoader(this, seekTime, null) as suspend CoroutineScope.() -> Unit)
    }

    fun shiftTime(deltaMs: Long) {
        settings.time += deltaMs
        refreshUi()
        resetJob?.cancel()
        resetJob = lifecycleScope.launch { resetOverlayTask() }
        saveSettings()
    }

    fun togglePlay() {
        val player = player ?: return
        if (playState == 1) {
            player.pause()
            playState = 2
        } else {
            player.play()
            playState = 1
            analysisJob?.cancel()
            analysisJob = lifecycleScope.launch { syncPlayerPositionTask() }
        }
        refreshUi()
    }

    fun buildMediaItem() {
        mediaItem = MediaItem.fromUri(settings.fileIn!!)
    }

    /** The gauges sit in the bottom left corner and the map in the bottom right one. */
    fun buildEffects() {
        val width = if (videoWidth > 0) videoWidth else 1920
        val height = if (videoHeight > 0) videoHeight else 1080
        val size = (Math.min(width, height) * (if (settings.hires) 0.3f else 0.2f)).toInt()

        val gauge = GaugeOverlay(this)
        val gaugeView = layoutInflater.inflate(R.layout.overlay_gauges, null) as ViewGroup
        gaugeView.measure(View.MeasureSpec.makeMeasureSpec(size * 2, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY))
        gaugeView.layout(0, 0, gaugeView.measuredWidth, gaugeView.measuredHeight)
        gauge.container = gaugeView
        gauge.surface = StaticOverlaySettings.Builder()
            .setOverlayFrameAnchor(-1f, -1f).setBackgroundFrameAnchor(-0.95f, -0.95f).build()

        val map = MapLabelOverlay(this)
        map.container = layoutInflater.inflate(R.layout.overlay_map, null) as ViewGroup
        map.contentHeight = size
        val mapFrame = map.container
        mapFrame.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(size + mapFrame.paddingTop + mapFrame.paddingBottom, View.MeasureSpec.EXACTLY))
        mapFrame.layout(0, 0, mapFrame.measuredWidth, mapFrame.measuredHeight)
        map.surface = StaticOverlaySettings.Builder()
            .setOverlayFrameAnchor(1f, -1f).setBackgroundFrameAnchor(0.95f, -0.95f).build()

        gaugeOverlay = gauge
        rearOverlay = map
        effects = listOf(OverlayEffect(ImmutableList.of<TextureOverlay>(gauge, map)))
    }

    /** Starts the preview; without rebuild an existing player only redraws its current frame. */
    fun beginPreview(rebuild: Boolean) {
        if (settings.fileIn == null || analysing || processState != 0) {
            return
        }
        val current = player
        if (!rebuild && current != null) {
            seekPosition = current.currentPosition
            current.seekTo(seekPosition)
            return
        }
        tearDownPlayer()
        buildMediaItem()
        buildEffects()
        val newPlayer = ExoPlayer.Builder(this).build()
        newPlayer.setVideoEffects(effects)
        newPlayer.setMediaItem(mediaItem!!)
        newPlayer.prepare()
        seekPosition = 0L
        player = newPlayer
        playState = 2
        binding?.playerView?.player = newPlayer
        refreshUi()
    }

    fun clearPreview() {
        OverlayRenderer.lastLocation = null
        OverlayRenderer.lastMapElement = null
        beginPreview(false)
    }

    fun releasePipeline() {
        saveJob?.cancel()
        saveJob = null
        effects = emptyList()
        gaugeOverlay = null
        rearOverlay = null
        rangeStart = 0L
        rangeEnd = 0L
        frameCount = 0
    }

    fun tearDownPlayer() {
        analysisJob?.cancel()
        analysisJob = null
        binding?.playerView?.player = null
        player?.release()
        player = null
        playState = 0
    }

    fun startExport(uri: Uri) {
        settings.fileOut = uri
        outputUri = uri
        saveSettings()
        releasePipeline()
        tearDownPlayer()
        processState = 1
        refreshUi()
        @Suppress("UNCHECKED_CAST")
        lifecycleScope.launch(block = OverlayResetter(this, null) as suspend CoroutineScope.() -> Unit)
    }

    fun cancelExport() {
        encoder?.cancel()
        encoder = null
        saveJob?.cancel()
        saveJob = null
        tempFile.delete()
        processState = 0
        setStatus(null, null)
        refreshUi()
        beginPreview(true)
    }

    override fun onCompleted(composition: Composition, exportResult: ExportResult) {
        encoder = null
        saveJob?.cancel()
        saveJob = null
        processState = 2
        setStatus("Copying", null)
        refreshUi()
        @Suppress("UNCHECKED_CAST")
        AppState.backgroundScope.launch(block = ExportVideoCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    override fun onError(composition: Composition, exportResult: ExportResult, exportException: ExportException) {
        encoder = null
        saveJob?.cancel()
        saveJob = null
        tempFile.delete()
        processState = 0
        setStatus(null, null)
        refreshUi()
        beginPreview(true)
        @Suppress("UNCHECKED_CAST")
        AppState.scope.launch(block = DoneNotificationCoroutine(this, exportException.toString(), null) as suspend CoroutineScope.() -> Unit)
    }

    /** A line of status under the preview, with a cancel button when an action is given. */
    fun setStatus(text: String?, action: Runnable?) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread { setStatus(text, action) }
            return
        }
        val b = binding ?: return
        statusAction = action
        b.statusText.text = text
        b.statusText.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        b.cancelButton.visibility = if (action == null) View.GONE else View.VISIBLE
    }

    fun refreshUi() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread { refreshUi() }
            return
        }
        val b = binding ?: return
        val idle = processState == 0
        val trip = tripHolder.trip
        b.videoText.text = settings.filename ?: "No video"
        b.tripText.text = if (trip == null) "No trip" else
            listOfNotNull(trip.extras.title, monthFormat.format(Date(trip.timestamp))).joinToString("  ")
        b.dateText.text = if (settings.fileIn == null || settings.time <= 0L) "" else "Video start " + dateFormat.format(Date(settings.time))
        b.infoText.text = if (durationMs <= 0L) "" else "${videoWidth}x$videoHeight  ${durationMs / 1000} s"
        b.pickVideoButton.isEnabled = idle
        b.pickTripButton.isEnabled = idle
        val canAlign = idle && settings.fileIn != null && !analysing
        b.minus10Button.isEnabled = canAlign
        b.minus1Button.isEnabled = canAlign
        b.plus1Button.isEnabled = canAlign
        b.plus10Button.isEnabled = canAlign
        b.playButton.isEnabled = canAlign && player != null
        b.playButton.text = if (playState == 1) "Pause" else "Play"
        b.exportButton.isEnabled = canAlign && trip != null
    }

    /** The preview position and the trip time it shows, plus the drawing rate. */
    fun updateProgress() {
        val b = binding ?: return
        if (settings.fileIn == null) {
            b.timeText.text = ""
            return
        }
        val position = player?.currentPosition ?: playbackPosition
        var text = (position / 1000).toString() + " s  " + dateFormat.format(Date(settings.time + position))
        if (frameCount > 1 && rangeEnd > rangeStart) {
            text += "  " + (frameCount * 1000L / (rangeEnd - rangeStart)) + " fps"
        }
        b.timeText.text = text
    }

    companion object {
        const val defaultLayout = "gauges"

        @JvmField val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        @JvmField val monthFormat = SimpleDateFormat("d MMM yyyy", Locale.US)

        /**
         * Date patterns found in camera and phone file names. Underscores are turned into dashes
         * before parsing; patterns without hours move to 23:59 of their day.
         */
        @JvmField val filenamePatterns: List<Pair<Regex, SimpleDateFormat>> = listOf(
            Regex("\\d{8}[-_]\\d{6}") to SimpleDateFormat("yyyyMMdd-HHmmss", Locale.ROOT),
            Regex("\\d{4}[-_]\\d{2}[-_]\\d{2}[-_]\\d{2}[-_]\\d{2}[-_]\\d{2}") to SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.ROOT),
            Regex("\\d{4}-\\d{2}-\\d{2}") to SimpleDateFormat("yyyy-MM-dd", Locale.ROOT),
            Regex("\\d{8}") to SimpleDateFormat("yyyyMMdd", Locale.ROOT),
        )

        @JvmField val filenameHistory = LinkedHashMap<String, FilenameToTime>()
        @JvmField var inputUri: Uri? = null
        @JvmField var outputUri: Uri? = null
        @JvmField var lastTask: Job? = null
        @JvmField val prefsHolder: Lazy<SharedPreferences> = lazy { OverlayPrefs.DEFAULT.invoke() as SharedPreferences }

        /** Runs loadTripRecord on the given continuation, for callers outside Kotlin. */
        @JvmStatic
        fun loadTripRecord(owner: ActVideoOverlay, continuation: Continuation<Unit>): Any? =
            (ActVideoOverlay::loadTripRecord as suspend ActVideoOverlay.() -> Unit)
                .startCoroutineUninterceptedOrReturn(owner, continuation)
    }
}
