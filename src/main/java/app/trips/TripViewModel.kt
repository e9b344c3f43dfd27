package app.trips

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.backup.DbOps
import app.permissions.PermissionActivity
import app.records.Record
import app.records2.BikeRecordDao
import app.records2.DeleteTripJob
import app.records2.GpsRecordDao
import app.records2.ReminderRepo
import app.records2.TpmsRepo
import app.records2.TripSplitTask
import app.records2.TripStore
import app.reminder.ServiceLogEntry
import app.util.AppState
import bike.model.ecu.BikeCatalog
import com.pelderex.vespasnoop.repos.db.DB
import com.pelderex.vespasnoop.repos.entities.GeoPoint
import com.pelderex.vespasnoop.repos.entities.RecBikeLite
import com.pelderex.vespasnoop.repos.entities.RecTpms
import com.pelderex.vespasnoop.repos.entities.RecTrip
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.FileOutputStream
import java.io.PrintStream
import java.util.Collections
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.osmdroid.util.GeoPoint as MapPoint

/**
 * The data of the trip screen (ActTrip) and of the analyses started from it: the trip, its GPS
 * points, bike records and TPMS readings inside [startTime]..[endTime], and the {min, max} range
 * of every loaded series key ("gps:<kind>", "bike:<tag>", "tpms:<wheel>:<kind>", "calc:<tag>").
 *
 * Series are loaded on request ([startBatch]); TripRefresher splits the keys by source and calls
 * [loadBaseChannels] (GPS, computeTripStats), [loadKeyedChannels] (bike records, BikeTripSync ->
 * [processNextQueued] -> TripDataProcessor), [loadExtraChannels] (TPMS, TpmsStatsBuilder) and
 * [loadColumns] (the bike keys a calculation needs).
 *
 * Each list is guarded by its mutex: [activeBikes] by [recordMutex], [points] and [sampleValues]
 * by [tripMutex], [tpmsRecords] by [sensorMutex], [valuesByKey] by [summaryMutex]. The helpers of
 * this screen were written against other names for the same members; those names are kept below
 * as plain aliases of the one member.
 */
class TripViewModel : ViewModel() {

    /** The trip shown; a placeholder with tripId -1 covers every trip between the time bounds. */
    @JvmField var trip: RecTrip? = null

    /** Time bounds of the view; MIN_VALUE and MAX_VALUE mean no bound (intent "timeMin"/"timeMax"). */
    @JvmField var startTime = Long.MIN_VALUE
    @JvmField var endTime = Long.MAX_VALUE

    /** Map-only view (intent extra "mapOnly"): only GPS series are loaded. */
    @JvmField var loading = false

    /** How many stored trips the view covers (1 for a single trip). */
    @JvmField var tripCount = 1

    /** False makes the next [reload] drop the trip's cached summary so it is computed again. */
    @JvmField var useCache = true

    /** Set while the trip is the one being recorded: its bike rows are then read in full. */
    @JvmField var started = false

    /** Set when the loaded data is dropped (reload, screen closed): loads finishing later are released. */
    @JvmField var disposed = false

    /** Every how many rows a bike row is read (1 = all), so that at most [maxRecordsQueue] rows load. */
    @JvmField var retryCount = 1

    @JvmField var activeBikes = ArrayList<RecBikeLite>()
    @JvmField var points: @JvmSuppressWildcards List<GeoPoint> = ArrayList()
    /** Per GPS point: distance in km so far and smoothed speed (computeTripStats). */
    @JvmField var sampleValues = ArrayList<DoubleArray>()
    @JvmField var tpmsRecords = ArrayList<RecTpms>()
    @JvmField val valuesByKey = HashMap<String, DoubleArray>()
    /** Service log entries dated inside the trip, shown as stickers on the graph. */
    @JvmField var events = ArrayList<ServiceLogEntry>()

    @JvmField val recordMutex = Mutex()
    @JvmField val tripMutex = Mutex()
    @JvmField val sensorMutex = Mutex()
    @JvmField val summaryMutex = Mutex()

    /** Bike reads waiting to be merged; guarded by its own monitor. */
    @JvmField val jobQueue = ArrayList<QueuedLoad>()
    /** The read TripDataProcessor is merging; guarded by [lock]. */
    @JvmField var loadResult: QueuedLoad? = null
    @JvmField val lock = Any()
    private val processMutex = Mutex()

    /** Told of load problems ("DB optimise required." ...); ActTrip shows them as a toast. */
    @JvmField val errorListeners = ArrayList<(String) -> Unit>()

    /** Posted when the trip or its cached summary changed (title, subtitle, menu). */
    @JvmField val tripChanged = MutableLiveData<Boolean>()
    /** True while a load runs (ActTrip's progress bar). */
    @JvmField val loadingState = MutableLiveData<Boolean>()
    private var activeLoads = 0

    // series keys requested, those loaded, and the callbacks waiting for them ("gps:*" and
    // "tpms:*" stand for all GPS and all TPMS series); all guarded by keyCallbacks
    private val loadedKeys = LinkedHashSet<String>()
    private val readyKeys = HashSet<String>()
    private val keyCallbacks = HashMap<String, ArrayList<(String) -> Any?>>()

    private val loadJobs = ArrayList<Job>()
    private val saveJobs = ArrayList<Job>()

    // --- other names of the members above, used by the helpers of this screen
    val bikeRecords: ArrayList<RecBikeLite> get() = activeBikes
    var bikeRecs: ArrayList<RecBikeLite>
        get() = activeBikes
        set(value) { activeBikes = value }
    val records: ArrayList<RecBikeLite> get() = activeBikes
    val bikeLock: Mutex get() = recordMutex
    val scanMutex: Mutex get() = recordMutex
    val loadMutex: Mutex get() = recordMutex
    val mutex: Mutex get() = recordMutex
    val gpsPoints: List<GeoPoint> get() = points
    val samples: List<GeoPoint> get() = points
    val motionSamples: List<GeoPoint> get() = points
    val selectedPoints: List<GeoPoint> get() = points
    var selectedBikes: ArrayList<DoubleArray>
        get() = sampleValues
        set(value) { sampleValues = value }
    val gpsCalc: ArrayList<DoubleArray> get() = sampleValues
    val motionValues: ArrayList<DoubleArray> get() = sampleValues
    val extraPoints: ArrayList<DoubleArray> get() = sampleValues
    val gpsLock: Mutex get() = tripMutex
    val graphMutex: Mutex get() = tripMutex
    val sensorRecords: ArrayList<RecTpms> get() = tpmsRecords
    val tpmsLock: Mutex get() = sensorMutex
    val ranges: HashMap<String, DoubleArray> get() = valuesByKey
    val summaryValues: HashMap<String, DoubleArray> get() = valuesByKey
    val channelRanges: HashMap<String, DoubleArray> get() = valuesByKey
    val rangeLock: Mutex get() = summaryMutex
    val valuesMutex: Mutex get() = summaryMutex
    val rangeMutex: Mutex get() = summaryMutex
    val isDisposed: Boolean get() = disposed
    val closed: Boolean get() = disposed
    val pendingCount: Int get() = tripCount
    val pendingState: MutableLiveData<Boolean> get() = tripChanged
    val errorCallbacks: ArrayList<(String) -> Unit> get() = errorListeners
    val activities: ArrayList<ServiceLogEntry> get() = events

    /** TPMS readings that arrive after the data was dropped are not stored. */
    val tpmsDeferred: Boolean get() = disposed

    /** The stored demo trip. */
    val isDemoTrip: Boolean get() = trip?.extras?.sample == true

    /** Placeholder, demo and multi-trip views can't be edited, split, renamed or deleted. */
    fun isReadOnly(): Boolean {
        val t = trip ?: return true
        return t.tripId <= 0 || isDemoTrip || tripCount > 1
    }

    /** The shown time span: the bounds, or where unbounded the first and last loaded sample. */
    fun timeRange(): Pair<Long, Long> {
        var from = startTime
        var to = endTime
        if (from == Long.MIN_VALUE) {
            from = Long.MAX_VALUE
            points.firstOrNull()?.let { from = minOf(from, it.id) }
            activeBikes.firstOrNull()?.let { from = minOf(from, it.timestamp) }
            tpmsRecords.firstOrNull()?.let { from = minOf(from, it.time) }
            if (from == Long.MAX_VALUE) from = trip?.timestamp ?: 0L
        }
        if (to == Long.MAX_VALUE) {
            to = Long.MIN_VALUE
            points.lastOrNull()?.let { to = maxOf(to, it.id) }
            activeBikes.lastOrNull()?.let { to = maxOf(to, it.timestamp) }
            tpmsRecords.lastOrNull()?.let { to = maxOf(to, it.time) }
            if (to == Long.MIN_VALUE) to = maxOf(trip?.getMaxTime() ?: 0L, from)
        }
        return Pair(from, to)
    }

    // ----------------------------------------------------------------------------------------
    // loading

    /**
     * Loads the series [keys] that are not loaded yet, then calls [onDone] once. [start] is the
     * number of channels the caller will load in all, so that the first bike read leaves room for
     * the rest in every record.
     */
    fun startBatch(keys: List<String>, start: Int, onDone: () -> Unit) {
        track(loadJobs, viewModelScope.launch { TripRefresher(this@TripViewModel, keys, start, onDone).run() })
    }

    fun requestSeries(keys: List<String>, start: Int, onDone: () -> Unit) = startBatch(keys, start, onDone)

    fun loadColumns(keys: List<String>, start: Int, onDone: () -> Unit) = startBatch(keys, start, onDone)

    private fun track(jobs: ArrayList<Job>, job: Job) {
        synchronized(jobs) {
            jobs.removeAll { it.isCompleted }
            jobs.add(job)
        }
    }

    fun beginLoading() {
        synchronized(lock) { activeLoads++ }
        loadingState.postValue(true)
    }

    /** One load finished; the progress goes when none runs any more. */
    fun endLoading() {
        val running = synchronized(lock) {
            if (activeLoads > 0) activeLoads--
            activeLoads
        }
        if (running == 0) loadingState.postValue(false)
    }

    fun finish() = endLoading()

    /** The bike records were merged: listeners see the new trip bounds. */
    fun notifyLoaded() {
        endLoading()
        tripChanged.postValue(true)
    }

    /** Counts the records of one of the lists, for the memory check of loadTripTotals. */
    private fun sizeOf(list: List<*>?): Int = list?.size ?: 0

    /** Records loaded after the data was dropped are let go at once. */
    fun release(rows: MutableList<*>) {
        rows.clear()
    }

    fun launchPrefetch(rows: MutableList<*>) {
        AppState.backgroundScope?.launch { release(rows) } ?: release(rows)
    }

    fun cancelTpms(records: MutableList<RecTpms>) = release(records)

    /**
     * Asks for [key]: [callback] runs once its values are in (at once when they are). True when
     * the caller has to start the load, false when it runs or ran already.
     */
    private fun request(key: String, callback: (String) -> Any?): Boolean {
        val state = synchronized(keyCallbacks) {
            if (key in readyKeys) {
                0
            } else {
                keyCallbacks.getOrPut(key) { ArrayList() }.add(callback)
                if (loadedKeys.add(key)) 2 else 1
            }
        }
        if (state == 0) callback(key)
        return state == 2
    }

    /** Marks [names] as loaded and runs the callbacks that waited for them. */
    fun keysLoaded(names: List<String>) {
        for (name in names) {
            val waiting = synchronized(keyCallbacks) {
                readyKeys.add(name)
                keyCallbacks.remove(name)
            } ?: continue
            for (callback in waiting) callback(name)
        }
    }

    /** Forgets the series [keys]: their values and ranges go, a later request loads them again. */
    fun removeKeys(keys: Collection<*>) {
        val names = keys.filterIsInstance<String>()
        synchronized(keyCallbacks) {
            loadedKeys.removeAll(names.toSet())
            readyKeys.removeAll(names.toSet())
        }
        viewModelScope.launch {
            recordMutex.withLock {
                for (name in names) {
                    val record = bikeRecordOf(name) ?: continue
                    for (bike in activeBikes) bike.channelData.delete(record.packed)
                }
            }
            summaryMutex.withLock { for (name in names) valuesByKey.remove(name) }
        }
    }

    /** Keeps only [keys] of a multi-trip view in memory. */
    suspend fun loadKeys(keys: List<String>) {
        val drop = synchronized(keyCallbacks) { readyKeys.filter { it.startsWith("bike:") && it !in keys } }
        if (drop.isNotEmpty()) removeKeys(drop)
    }

    fun cancelLoads() {
        synchronized(loadJobs) {
            for (job in loadJobs) job.cancel()
            loadJobs.clear()
        }
    }

    fun cancelSaves() {
        synchronized(saveJobs) {
            for (job in saveJobs) job.cancel()
            saveJobs.clear()
        }
    }

    fun cancelCallbacks() {
        synchronized(keyCallbacks) { keyCallbacks.clear() }
    }

    /**
     * Drops everything loaded and loads the same series again; [onDone] runs when they are back.
     * With [useCache] off the trip's cached summary is cleared first.
     */
    fun reload(onDone: () -> Unit) {
        disposed = true
        cancelLoads()
        cancelCallbacks()
        val keys = synchronized(keyCallbacks) { ArrayList(loadedKeys) }
        viewModelScope.launch {
            recordMutex.withLock { activeBikes = ArrayList() }
            tripMutex.withLock {
                points = ArrayList()
                sampleValues = ArrayList()
            }
            sensorMutex.withLock { tpmsRecords = ArrayList() }
            summaryMutex.withLock { valuesByKey.clear() }
            synchronized(jobQueue) { jobQueue.clear() }
            synchronized(keyCallbacks) {
                loadedKeys.clear()
                readyKeys.clear()
            }
            synchronized(lock) {
                loadResult = null
                activeLoads = 0
            }
            loadingState.value = false
            val t = trip
            if (!useCache && t != null) {
                t.reset()
                useCache = true
            }
            disposed = false
            startBatch(keys, keys.size, onDone)
        }
    }

    /** Takes the next queued bike read and merges it into [activeBikes]. */
    fun processNextQueued() {
        track(loadJobs, viewModelScope.launch {
            processMutex.withLock {
                val next = synchronized(jobQueue) { if (jobQueue.isEmpty()) null else jobQueue.removeAt(0) }
                if (next != null) {
                    synchronized(lock) { loadResult = next }
                    TripDataProcessor(this@TripViewModel).run()
                }
            }
        })
    }

    private fun bikeRecordOf(key: String): Record? {
        if (!key.startsWith("bike:")) return null
        return BikeCatalog.fieldsByLabel[key.substringAfter(':')] as Record?
    }

    /** Reads the bike channels of [keys]; [callback] gets each key once its values are in. */
    private fun loadBikeKeys(keys: List<String>, start: Int, callback: (String) -> Any?) {
        val t = trip
        val toLoad = ArrayList<String>()
        val columns = ArrayList<Record>()
        val ready = ArrayList<String>()
        // a copy: the callback of a key that is already loaded may take it out of keys
        for (key in ArrayList(keys)) {
            val record = bikeRecordOf(key)
            if (record == null || t == null) {
                ready.add(key)
            } else if (request(key, callback)) {
                toLoad.add(key)
                columns.add(record)
            }
        }
        for (key in ready) callback(key)
        if (t == null || toLoad.isEmpty()) return

        val fields = ArrayList<Any>()
        fields.add("id")
        fields.add("time")
        fields.addAll(columns)
        val limits = ArrayList<DoubleArray?>(columns.size)
        for (i in columns.indices) limits.add(null)
        started = TripStore.hasCurrentTrip() && TripStore.current?.tripId == t.tripId
        beginLoading()
        track(loadJobs, viewModelScope.launch(DB.dispatcher) {
            BikeTripSync(activeBikes.isEmpty(), t, this@TripViewModel, start, toLoad, fields,
                columns.toTypedArray(), limits, null).invokeSuspend(Unit)
        })
    }

    private fun loadGps(onDone: () -> Any?) {
        val t = trip
        if (t == null) {
            onDone()
            return
        }
        if (!request("gps:*") { onDone() }) return
        beginLoading()
        track(loadJobs, viewModelScope.launch {
            @Suppress("UNCHECKED_CAST")
            val list = withContext(DB.dispatcher) {
                GpsRecordDao.readGpsPoints(t.tripId, listOf("time", "lat", "lon", "speed", "altitude"), false, startTime, endTime, 1, 0)
            } as ArrayList<GeoPoint>
            if (t.tripId <= 0) tripCount = countTrips()
            computeTripStats(t, list, this@TripViewModel)
            loadEvents()
            keysLoaded(listOf("gps:*"))
        })
    }

    private fun loadTpms(onDone: () -> Any?) {
        val t = trip
        if (t == null || loading) {
            onDone()
            return
        }
        if (!request("tpms:*") { onDone() }) return
        beginLoading()
        track(loadJobs, viewModelScope.launch {
            @Suppress("UNCHECKED_CAST")
            val list = withContext(DB.dispatcher) {
                TpmsRepo.readTrip(t.tripId, startTime, endTime, 1, 0)
            } as ArrayList<RecTpms>
            TpmsStatsBuilder(this@TripViewModel, list)()
            keysLoaded(listOf("tpms:*"))
        })
    }

    /** Reads the service log entries dated inside the shown time span into [events]. */
    private suspend fun loadEvents() {
        val (from, to) = timeRange()
        @Suppress("UNCHECKED_CAST")
        val all = withContext(DB.dispatcher) { ReminderRepo.allServices() } as ArrayList<ServiceLogEntry>
        events = ArrayList(all.filter { it.date in from..to })
    }

    /** Number of stored trips with GPS points between the time bounds. */
    private suspend fun countTrips(): Int = withContext(DB.dispatcher) {
        val value = DbOps.queryFirstValue(
            "select count(distinct trip_id) from rec_gps where time>=? and time<=?",
            arrayOf(startTime.toString(), endTime.toString())
        )
        maxOf(1, (value as? Number)?.toInt() ?: value?.toString()?.toIntOrNull() ?: 1)
    }

    // ----------------------------------------------------------------------------------------
    // points, segments, splits

    /** The map position at [time], between the two GPS points around it; null outside the track. */
    suspend fun interpolatePoint(time: Long): MapPoint? = tripMutex.withLock {
        val list = points
        if (list.isEmpty() || time < list.first().id || time > list.last().id) return@withLock null
        var index = list.binarySearchBy(time) { it.id }
        if (index >= 0) {
            val p = list[index]
            return@withLock if (p.latitude == 0.0 && p.longitude == 0.0) null else MapPoint(p.latitude, p.longitude)
        }
        index = -index - 1
        val before = list[index - 1]
        val after = list[index]
        if (after.latitude == 0.0 && after.longitude == 0.0) {
            return@withLock if (before.latitude == 0.0 && before.longitude == 0.0) null
            else MapPoint(before.latitude, before.longitude)
        }
        if (before.latitude == 0.0 && before.longitude == 0.0) return@withLock MapPoint(after.latitude, after.longitude)
        val f = (time - before.id).toDouble() / (after.id - before.id)
        MapPoint(before.latitude + (after.latitude - before.latitude) * f,
            before.longitude + (after.longitude - before.longitude) * f)
    }

    /**
     * The track as lines: a line ends at a point without a fix and at a gap of more than a minute
     * per trip shown; with [splitMarkers] also at each split (stop).
     */
    suspend fun routeSegments(splitMarkers: Boolean): List<ArrayList<MapPoint>> = tripMutex.withLock {
        val gap = 60_000L * maxOf(1, tripCount)
        val stops = if (splitMarkers) splitTimesOf(points).map { it.first }.toHashSet() else emptySet()
        val segments = ArrayList<ArrayList<MapPoint>>()
        var current = ArrayList<MapPoint>()
        var prev: GeoPoint? = null
        for (p in points) {
            if (p.latitude == 0.0 && p.longitude == 0.0) {
                if (current.isNotEmpty()) segments.add(current)
                current = ArrayList()
                prev = null
                continue
            }
            if (prev != null && (p.id - prev.id > gap || p.id in stops) && current.isNotEmpty()) {
                segments.add(current)
                current = ArrayList()
            }
            current.add(MapPoint(p.latitude, p.longitude))
            prev = p
        }
        if (current.isNotEmpty()) segments.add(current)
        segments
    }

    /** With [splitMarkers]: each stop of the track, as the time riding went on and the length of the stop in ms. */
    suspend fun splitTimes(splitMarkers: Boolean): List<Pair<Long, Number>> {
        if (!splitMarkers) return emptyList()
        return tripMutex.withLock { splitTimesOf(points) }
    }

    private fun splitTimesOf(list: List<GeoPoint>): List<Pair<Long, Number>> {
        val splits = ArrayList<Pair<Long, Number>>()
        for (i in 1 until list.size) {
            val stop = list[i].id - list[i - 1].id
            if (stop > 60_000L) splits.add(Pair(list[i].id, stop))
        }
        return splits
    }

    // ----------------------------------------------------------------------------------------
    // edits of the stored trip

    /** Recomputes the stored summary of the trip and reads it again. */
    suspend fun rebuildCache() {
        val t = trip ?: return
        if (t.tripId <= 0) return
        withContext(DB.dispatcher) { TripStore.instance.updateTrip(t.tripId, true) }
        queueRetrieval(this, t)
    }

    /** Splits the trip at [time]: the records from then on go into a new trip. */
    fun splitAt(time: Long) {
        val t = trip ?: return
        track(saveJobs, DB.dbScope.launch { TripSplitTask(t.tripId, time, null).invokeSuspend(Unit) })
    }

    fun renameTrip(title: String?) {
        val t = trip ?: return
        t.extras.title = title
        track(saveJobs, DB.dbScope.launch { TripStore.saveTrip(t) })
        tripChanged.postValue(true)
    }

    suspend fun deleteTrip() {
        val t = trip ?: return
        withContext(DB.dispatcher) { DeleteTripJob(t.tripId, null).invokeSuspend(Unit) }
    }

    suspend fun shareTrip(activity: Activity) {
        processKeys(this, activity, 0, null)
    }

    /** Writes the track as a KMZ file (a zip holding doc.kml) to [uri]. */
    suspend fun exportKml(uri: Uri?, title: String?) {
        val context: Context = AppState.app ?: return
        exportKmz(context, uri, title)
    }

    suspend fun exportKmz(context: Context, uri: Uri?) = exportKmz(context, uri, trip?.extras?.title ?: trip?.toString())

    private suspend fun exportKmz(context: Context, uri: Uri?, title: String?) {
        if (uri == null) return
        val track = tripMutex.withLock { ArrayList(points) }
        try {
            withContext(kotlinx.coroutines.Dispatchers.IO) {
                context.contentResolver.openFileDescriptor(uri, "w")?.use { pfd ->
                    FileOutputStream(pfd.fileDescriptor).use { fileStream ->
                        ZipOutputStream(fileStream).use { zipStream ->
                            zipStream.putNextEntry(ZipEntry("doc.kml"))
                            val out = PrintStream(zipStream, false, "UTF-8")
                            val name = (title ?: "").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                            out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
                            out.println("<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><name>$name</name>")
                            out.println("<Placemark><name>$name</name><LineString><tessellate>1</tessellate><coordinates>")
                            for (p in track) {
                                if (p.latitude == 0.0 && p.longitude == 0.0) continue
                                out.println(String.format(Locale.US, "%.7f,%.7f,%.1f", p.longitude, p.latitude, p.altitude))
                            }
                            out.println("</coordinates></LineString></Placemark></Document></kml>")
                            out.flush()
                            zipStream.closeEntry()
                            zipStream.finish()
                        }
                    }
                }
            }
        } finally {
            // the trip screen's "Saving" status closes once the file is written (or failed)
            (context as? PermissionActivity)?.showStatusDialog(null, null)
        }
    }

    override fun onCleared() {
        disposed = true
        cancelCallbacks()
        super.onCleared()
    }

    companion object {
        /** GPS points handled per chunk by the analyses. */
        const val maxPointsPerChunk = 5000

        /** At most this many bike rows are read for one view; longer trips are read every n-th row. */
        const val maxRecordsQueue = 100000

        @JvmStatic
        fun countRecords(vm: TripViewModel, list: List<*>?): Int = vm.sizeOf(list)

        /** Puts bike records in time (then id) order, the order the merge and the graphs expect. */
        @JvmStatic
        fun normalizeBikes(vm: TripViewModel, bikes: MutableList<RecBikeLite>) {
            Collections.sort(bikes, BikeRecordDao.comparatorTimeAndId)
        }

        @JvmStatic
        fun loadBaseChannels(vm: TripViewModel, onDone: () -> Any?) = vm.loadGps(onDone)

        @JvmStatic
        fun loadExtraChannels(vm: TripViewModel, onDone: () -> Any?) = vm.loadTpms(onDone)

        @JvmStatic
        fun loadKeyedChannels(vm: TripViewModel, keys: List<String>, start: Int, callback: (String) -> Any?) =
            vm.loadBikeKeys(keys, start, callback)

        /** Reads [trip] (or the shown trip) again from the database and shows it. */
        @JvmStatic
        suspend fun queueRetrieval(vm: TripViewModel, trip: RecTrip?) {
            val t = trip ?: vm.trip ?: return
            if (t.tripId <= 0) return
            val fresh = withContext(DB.dispatcher) { TripStore.instance.loadTrip(47, 0, t.tripId) } ?: return
            vm.recordMutex.withLock { vm.trip = fresh }
            vm.tripChanged.postValue(true)
        }

        /**
         * The text of a shared trip: title, date, duration and distance, then the range of each
         * loaded series from the [first]-th on. [listener] gets the text; without one it is sent
         * from [activity].
         */
        @JvmStatic
        suspend fun processKeys(vm: TripViewModel, activity: Activity?, first: Int, listener: ((String) -> Unit)?) {
            val t = vm.trip ?: return
            val text = StringBuilder()
            val title = t.extras.title
            if (!title.isNullOrEmpty()) text.append(title).append('\n')
            text.append(t.toString()).append('\n')
            val ranges = vm.summaryMutex.withLock { vm.valuesByKey.toSortedMap() }
            for ((index, entry) in ranges.entries.withIndex()) {
                if (index < first || entry.value.size < 2) continue
                text.append(String.format(Locale.US, "%s: %.1f - %.1f\n", entry.key, entry.value[0], entry.value[1]))
            }
            if (listener != null) {
                listener(text.toString())
            } else if (activity != null) {
                val send = Intent(Intent.ACTION_SEND)
                send.type = "text/plain"
                send.putExtra(Intent.EXTRA_SUBJECT, title ?: t.toString())
                send.putExtra(Intent.EXTRA_TEXT, text.toString())
                withContext(kotlinx.coroutines.Dispatchers.Main) {
                    activity.startActivity(Intent.createChooser(send, null))
                }
            }
        }
    }
}
