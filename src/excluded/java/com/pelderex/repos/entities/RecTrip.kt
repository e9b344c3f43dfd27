/*
 * Represents a recorded trip whose summary values live in a separate cache object, next to the
 * first and last bike, GPS and TPMS records of the trip. loadEntities fetches those boundary
 * records by the ids held in the cache. loadCountsAndBounds builds on it to count rows and fix
 * startTime and the cache's timeMax. computeAverages and calculateDistance in turn call
 * loadCountsAndBounds and then read sampled rows to fill averages and distance. Flags in the cache
 * make each step run once, the database steps must run off the main thread, and save writes the
 * cache as JSON through the trip DAO.
 */
package com.pelderex.repos.entities

import android.annotation.SuppressLint
import android.database.CursorWindow
import android.database.sqlite.SQLiteCursor
import android.location.Location
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.core.data.fields.BikeField
import app.core.data.model.TimedRecord
import app.core.data.repo.RecBikeRepo
import app.core.data.repo.RecGpsRepo
import app.core.data.repo.RecTpmsRepo
import app.core.util.JsonUtil
import app.core.util.localDateFormat
import app.core.util.toDisplayUnit
import com.pelderex.repos.db.DB
import java.util.Date
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * A zero id in the cache means the trip has no record of that kind, so the matching entity field
 * stays null after loading.
 */
class RecTrip(
    var tripId: Long = 0L,
    override var startTime: Long = 0L,
    var json: String = "",
    var note: String? = "",
    var cache: RecTripCache? = null,
    var extras: RecTripExtras? = null,
    var loaded: Boolean = false,
    var firstBike: RecBike? = null,
    var secondBike: RecBike? = null,
    var firstGps: RecGps? = null,
    var lastGps: RecGps? = null,
    var firstTpms: RecTpms? = null,
    var lastTpms: RecTpms? = null
) : Parcelable, TimedRecord {

    companion object {
        @Suppress("unused")
        @Keep
        @JvmField
        val CREATOR = object : Parcelable.Creator<RecTrip> {
            // Fields are read in exactly the order writeToParcel writes them; changing one side
            // without the other shifts every later value.
            override fun createFromParcel(src: Parcel): RecTrip {
                val d = RecTrip()

                d.tripId = src.readLong()
                d.json = src.readString()
                d.note = src.readString()
                d.cache = src.readParcelable(RecTripCache::class.java.classLoader)
                d.extras = src.readParcelable(RecTripExtras::class.java.classLoader)
                d.loaded = src.readInt() != 0
                d.firstBike = src.readParcelable(RecBike::class.java.classLoader)
                d.secondBike = src.readParcelable(RecBike::class.java.classLoader)
                d.firstGps = src.readParcelable(RecGps::class.java.classLoader)
                d.lastGps = src.readParcelable(RecGps::class.java.classLoader)
                d.firstTpms = src.readParcelable(RecTpms::class.java.classLoader)
                d.lastTpms = src.readParcelable(RecTpms::class.java.classLoader)

                return d
            }

            override fun newArray(size: Int): Array<RecTrip?> {
                return arrayOfNulls(size)
            }
        }
    }

    fun getDistance(): Float {
        return cache?.dist ?: 0f
    }

    /**
     * A timeMax that is zero, negative or still the Long.MAX_VALUE sentinel yields 0, which
     * formatDuration treats as an unknown end.
     */
    fun getEndTime(): Long {
        return cache?.let { ci ->
            val timeMax = ci.timeMax
            if (timeMax > 0L && timeMax != Long.MAX_VALUE) {
                return timeMax
            }
            0L
        } ?: 0L
    }

    /**
     * For each of the six boundary slots, both caches must agree on whether the id is zero, and
     * when it is non-zero the loaded records must have equal times; e.g. gpsIdFirst 5 against 0
     * returns false. Non-zero ids need loaded entities on both trips, or the !! throws, and a
     * missing cache on either side throws AssertionError.
     */
    fun isSameAs(other: RecTrip): Boolean {
        val ciA = cache
        val ciB = other.cache

        return if (ciA != null && ciB != null) {
            // both trips must have the same boundary records, compared by time
            if (!((ciA.bikeIdFirst == 0L) == (ciB.bikeIdFirst == 0L) && (ciA.bikeIdFirst == 0L || firstBike!!.time == other.firstBike!!.time))) {
                return false
            }
            if (!((ciA.bikeIdLast == 0L) == (ciB.bikeIdLast == 0L) && (ciA.bikeIdLast == 0L || secondBike!!.time == other.secondBike!!.time))) {
                return false
            }
            if (!((ciA.gpsIdFirst == 0L) == (ciB.gpsIdFirst == 0L) && (ciA.gpsIdFirst == 0L || firstGps!!.time == other.firstGps!!.time))) {
                return false
            }
            if (!((ciA.gpsIdLast == 0L) == (ciB.gpsIdLast == 0L) && (ciA.gpsIdLast == 0L || lastGps!!.time == other.lastGps!!.time))) {
                return false
            }
            if (!((ciA.tpmsIdFirst == 0L) == (ciB.tpmsIdFirst == 0L) && (ciA.tpmsIdFirst == 0L || firstTpms!!.time == other.firstTpms!!.time))) {
                return false
            }
            if (!((ciA.tpmsIdLast == 0L) == (ciB.tpmsIdLast == 0L) && (ciA.tpmsIdLast == 0L || lastTpms!!.time == other.lastTpms!!.time))) {
                return false
            }
            true
        } else {
            throw AssertionError("can't compare without cache")
        }
    }

    /**
     * Marking loadedDist here makes a later calculateDistance return at once without querying.
     */
    fun setDistance(dist: Float) {
        val ci = cache ?: RecTripCache().also { cache = it }
        ci.dist = dist
        ci.loadedDist = true
    }

    /**
     * Acts as a precondition for loadEntities: it throws unless the cache exists with its ids
     * loaded, and otherwise returns false.
     */
    fun checkIdsLoaded(): Boolean {
        DB.checkNotMainThread()
        val ci = cache
        if (ci == null || !ci.loadedIds) {
            throw AssertionError("DB tripInfo load ids not yet implemented")
        }
        return false
    }


    /**
     * Returns false when loadedInfo is already set, true after a full pass; the flag is set only
     * at the end, so a failure part-way leads to a retry on the next call.
     */
    fun loadCountsAndBounds(): Boolean {
        DB.checkNotMainThread()
        cache?.let {
            if (it.loadedInfo) {
                return false
            }
        }
        val ci = cache ?: RecTripCache().also { cache = it }
        // load first & last entities
        loadEntities()
        DB.checkNotMainThread()
        ci.bikeCount = (DB.instance()
            .queryValue("select count(*) from `rec_bike` where trip_id=? limit 1", arrayOf(tripId.toString())) as Long)
            .toInt()
        DB.checkNotMainThread()
        ci.gpsCount = (DB.instance()
            .queryValue("select count(*) from `rec_gps` where trip_id=?", arrayOf(tripId.toString())) as Long)
            .toInt()
        DB.checkNotMainThread()
        ci.tpmsCount = (DB.instance()
            .queryValue("select count(*) from `rec_tpms` where trip_id=?", arrayOf(tripId.toString())) as Long)
            .toInt()

        // compute time bounds
        val sT = startTime.let { if (it < 0 || it == Long.MAX_VALUE) 0L else it }
        // The earlier start, with negative or sentinel values turned into 0, is kept as a
        // fallback, and startTime is reset to Long.MAX_VALUE so the min over the series below
        // works.
        startTime = Long.MAX_VALUE
        var maxE = 0L
        // Each series with a first record adds that record's time to the minimum and its last
        // record's time to the maximum; the last record is dereferenced with !!, so it must be
        // loaded whenever the first one is.
        firstBike?.let {
            startTime = min(startTime, firstBike!!.time)
            maxE = max(maxE, secondBike!!.time)
        }
        firstGps?.let {
            startTime = min(startTime, firstGps!!.time)
            maxE = max(maxE, lastGps!!.time)
        }
        firstTpms?.let {
            startTime = min(startTime, firstTpms!!.time)
            maxE = max(maxE, lastTpms!!.time)
        }
        // No series gave a start, so the fallback start is restored; with no end either, the end
        // equals the start and the duration becomes zero.
        if (startTime < 0 || startTime == Long.MAX_VALUE)
            startTime = sT
        if (maxE < 0 || maxE == Long.MAX_VALUE)
            maxE = startTime

        // Swapping keeps startTime no later than timeMax; e.g. start 5000 and end 3000 become
        // start 3000 and timeMax 5000.
        if (startTime > maxE) {
            val t = startTime
            startTime = maxE
            maxE = t
        }
        ci.timeMax = maxE
        return true.also { ci.loadedInfo = true }
    }


    /**
     * Returns false in both branches, so the result does not tell whether records were fetched;
     * the loaded flag is what prevents a second fetch.
     */
    fun loadEntities(): Boolean {
        DB.checkNotMainThread()
        return if (loaded) {
            false
        } else {
            val i = cache ?: RecTripCache().also { cache = it }
            checkIdsLoaded()
            if (i.bikeIdFirst != 0L) firstBike = RecBikeRepo.get(i.bikeIdFirst)
            if (i.bikeIdLast != 0L) secondBike = RecBikeRepo.get(i.bikeIdLast)

            if (i.gpsIdFirst != 0L) firstGps = RecGpsRepo.get(i.gpsIdFirst)
            if (i.gpsIdLast != 0L) lastGps = RecGpsRepo.get(i.gpsIdLast)
            if (i.tpmsIdFirst != 0L) firstTpms = RecTpmsRepo.get(i.tpmsIdFirst)
            if (i.tpmsIdLast != 0L) lastTpms = RecTpmsRepo.get(i.tpmsIdLast)
            return false.also { loaded = true }
        }
    }

    /**
     * compute & store avg speed & economy
     */
    fun computeAverages(): Boolean {
        // Guarded by loadedStats; loadCountsAndBounds runs first because bikeCount sets the
        // sampling step.
        DB.checkNotMainThread()
        cache?.let {
            if (it.loadedStats) {
                return false
            }
        }
        val ci = cache ?: RecTripCache().also { cache = it }
        loadCountsAndBounds()
        var totalTime = 0L
        var totalSpeed = 0f
        var totalFuel = 0f
        var lastTime = 0L
        // sample rows so that about 2500 at most are read
        val step = when {
            // E.g. 2400 rows give step 1, 3800 rows give 1.52 rounded to 2, and 10000 rows give 4.
            ci.bikeCount < 2500 -> 1
            else -> max(1, (ci.bikeCount / 2500f).roundToInt())
        }
        // Only rows whose FPS column is above zero take part in the averages.
        val bikeSeq = RecBikeRepo.query(
            tripId,
            listOf("time", BikeField.SPEED.column, BikeField.FUEL.column),
            step = step,
            where = " and (${BikeField.FPS.column}>0)"
        )
        bikeSeq.forEach { bike ->
            val t = bike.time
            // period since the previous row; gaps over 10 seconds count as one second
            val step = if (t - lastTime > 10 * 1000) 1000L else t - lastTime
            // Values are weighted by the milliseconds since the previous row; the first row
            // follows lastTime 0, so it normally counts as 1000 ms.
            totalTime += step
            // speed
            val speed = bike.getValue(BikeField.SPEED, 0f)
            var fuel = bike.getValue(BikeField.FUEL, 0f)
            totalSpeed += speed * step
            // economy
            if (fuel != 0f)
                // Economy is speed divided by the fuel value, e.g. speed 30 with fuel 2 gives 15;
                // a zero fuel value stays 0 but its time still counts toward the total.
                fuel = speed / fuel
            // instant economy limit
            if (fuel > 60f) fuel = 60f
            totalFuel += fuel * step
            lastTime = t
        }
        // Weighted means: a row of speed 20 weighted 1000 ms and one of speed 50 weighted 500 ms
        // give (20000 + 25000) / 1500 = 30.
        ci.avgSpeed = when {
            totalTime == 0L -> 0f
            else -> totalSpeed / totalTime
        }
        ci.avgFuel = when {
            totalTime == 0L -> 0f
            else -> totalFuel / totalTime
        }
        ci.loadedStats = true
        return true
    }

    fun calculateDistance(): Boolean {
        DB.checkNotMainThread()
        // Returns false when the distance is already loaded, otherwise uses or creates the cache.
        val ci = cache.let {
            if (it != null && it.loadedDist)
                return false
            cache ?: RecTripCache().also { cache = it }
        }
        loadCountsAndBounds()

        var distance = 0.0f
        var cursor: SQLiteCursor? = null
        try {
            // sample rows so that about 2500 at most are read
            val step = when {
                ci.gpsCount < 2500 -> 1
                else -> max(1, (ci.gpsCount / 2500f).roundToInt())
            }
            // Sampling keeps rows whose id is a multiple of step, e.g. ids 4, 8, 12 for step 4, so
            // how many rows are read depends on how the ids are spread.
            cursor = DB.instance()
                .rawQuery(
                    "select lat,lon from rec_gps where trip_id=? and (id % ?)=0 order by id asc",
                    arrayOf(tripId.toString(), step.toString())
                )
            // increase window size & fill forward-only for speed
            if (android.os.Build.VERSION.SDK_INT >= 28) {
                // The CursorWindow constructor that takes a size exists from API 28, which is why
                // it sits behind the SDK check.
                cursor.window = CursorWindow(null, 512 * 1024L)
                cursor.fillWindowForwardOnly = true
            }
            // Reading count makes the cursor run the query and fill its window before iteration
            // starts.
            cursor.count
            // The first row seeds the previous position; each following row with a position adds
            // the straight-line distance from that previous point.
            if (cursor.moveToNext()) {
                val tmpDist = FloatArray(1)
                var lastLat: Double = cursor.getDouble(0)
                var lastLon: Double = cursor.getDouble(1)
                while (cursor.moveToNext()) {
                    val lat: Double = cursor.getDouble(0)
                    val lon: Double = cursor.getDouble(1)
                    // skip points without a position
                    if (lat != 0.0 || lon != 0.0) {
                        // distanceBetween puts the result in meters into tmpDist[0], and the
                        // one-element array is reused on every row.
                        Location.distanceBetween(lastLat, lastLon, lat, lon, tmpDist)
                        distance += tmpDist[0]
                        lastLat = lat
                        lastLon = lon
                    }
                }
            }
            ci.dist = distance
        } catch (e: Throwable) {
            // keep the distance summed up so far
        } finally {
            cursor?.close()
        }
        // This runs even after an exception, so a partial sum is stored and loadedDist blocks any
        // later recalculation.
        setDistance(distance)
        return true
    }


    /**
     * Formats startTime, a millisecond epoch value, with the shared localDateFormat.
     */
    private fun getLocalTime(): String? {
        return localDateFormat.get().format(Date(startTime))
    }

    @SuppressLint("SimpleDateFormat")
    fun formatDate(): String? {
        return getLocalTime()
    }

    /**
     * Meters are shown as kilometers: above 10000 m as whole numbers (12345 gives "12km"),
     * otherwise with one decimal (2345 gives "2.3km"); the sign comes from dist, so -500 gives
     * "-0.5km".
     */
    fun formatDistance(): String? {
        val dist = getDistance()
        val absDist = abs(dist)
        val value = (if (dist > 10000.0f)
            String.format("%d", (absDist / 1000.0f).roundToInt())
        else
            String.format("%.1f", absDist / 1000.0f)) + "km"
        return if (dist < 0f) "-$value" else value
    }

    fun formatDuration(): String? {
        // no end time or invalid start time
        val timeMs = if ((getEndTime() == 0L) ||
            (startTime < 0) || (startTime == Long.MAX_VALUE)
        )
            0L
        else
            getEndTime() - startTime

        // Rounded to the nearest minute, e.g. 89,500 ms is 1.49 minutes and shows as 1 minute.
        val mins = (timeMs / 60000.0f).roundToLong()
        val absMins = abs(mins)
        // Only durations over 1440 minutes get a day field: 1500 minutes give "1:01:00", while
        // exactly 1440 gives "24:00" and 90 gives "1:30".
        val value = when {
            mins > 24 * 60 -> String.format("%d:%02d:%02d", mins / 1440, absMins % 1440 / 60, absMins % 60)
            else -> String.format("%d:%02d", absMins / 60, absMins % 60)
        }
        return if (mins < 0) "-$value" else value
    }

    fun formatFuelEconomy(): String? {
        // Zero is shown when there is no cache; the cached average passes through toDisplayUnit
        // and is rounded to an integer.
        return String.format("%dkm/l", toDisplayUnit(cache?.avgFuel ?: 0f).roundToInt())
    }

    fun formatSpeed(): String? {
        return String.format("%dkm/h", toDisplayUnit(cache?.avgSpeed ?: 0f).roundToInt())
    }

    override fun toString(): String {
        return "${formatDate()}  ${formatDuration()}  ${formatDistance()}"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans are written as an int and nullable parcelables through writeParcelable, in the
     * order createFromParcel reads them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(tripId)
        dest.writeString(json)
        dest.writeString(note)
        dest.writeParcelable(cache, flags)
        dest.writeParcelable(extras, flags)
        dest.writeInt(if (loaded) 1 else 0)
        dest.writeParcelable(firstBike, flags)
        dest.writeParcelable(secondBike, flags)
        dest.writeParcelable(firstGps, flags)
        dest.writeParcelable(lastGps, flags)
        dest.writeParcelable(firstTpms, flags)
        dest.writeParcelable(lastTpms, flags)
    }

    fun save() {
        DB.checkNotMainThread()
        val ci = cache ?: RecTripCache().also { cache = it }
        // The hash is computed before serializing, so the stored JSON carries the checksum of the
        // current cache values; a null JSON result is saved as an empty string.
        ci.hash = ci.computeCrc32()
        json = JsonUtil.toJson(RecTripCache::class.java, ci) ?: ""
        DB.instance().tripDao().save(this)
    }

}
