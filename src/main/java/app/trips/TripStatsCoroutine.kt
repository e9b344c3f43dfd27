/*
 * Computes GPS statistics for a trip's points: cumulative distance, accuracy and altitude ranges,
 * a bounding box, and a per-point value filled by parallel gpsSampleTask jobs and then smoothed.
 * The sequential distance pass runs first, the jobs are joined, and only then is the smoothing
 * done. Afterwards the trip cache's distance and bounds are compared with the new values and the
 * trip is saved when they differ. Finally the points and summaries are published into the view
 * model under its mutexes, and loading is ended.
 */
package app.trips

import com.pelderex.vespasnoop.repos.db.DB
import com.pelderex.vespasnoop.repos.entities.GeoPoint
import com.pelderex.vespasnoop.repos.entities.RecTrip
import app.backup.DbOps
import app.records2.saveTrip
import app.util.DeviceUtils
import app.util.GeoUtils
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import java.util.ArrayList
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

suspend fun computeTripStats(
    recTrip: RecTrip,
    list: List<GeoPoint>,
    vm: TripViewModel
) {
    val cpus = DeviceUtils.primaryLazy.value
    val bikes = ArrayList<DoubleArray>(list.size)
    // Rows hold min and max of accuracy, altitude, total distance in kilometres (column 1 only)
    // and the smoothed value range.
    val v = Array(4) { DoubleArray(2) }
    var dist = 0.0
    // Integer division, so 10 points on 4 processors give a chunk of 2.
    val chunk = list.size / cpus

    var latMin: Double
    var latMax: Double
    var lonMin: Double
    var lonMax: Double

    if (list.isEmpty()) {
        latMin = Double.MAX_VALUE
        latMax = -Double.MAX_VALUE
        lonMin = Double.MAX_VALUE
        lonMax = -Double.MAX_VALUE
    } else {
        for (idx in list.indices) bikes.add(DoubleArray(2))

        var prev: GeoPoint? = null
        v[0][0] = Double.MAX_VALUE
        v[1][0] = Double.MAX_VALUE
        val results = DoubleArray(1)
        var i = 0
        latMin = Double.MAX_VALUE
        latMax = -Double.MAX_VALUE
        lonMin = Double.MAX_VALUE
        lonMax = -Double.MAX_VALUE

        for (p in list) {
            v[0][0] = min(v[0][0], p.accuracy.toDouble())
            v[0][1] = max(v[0][1], p.accuracy.toDouble())
            v[1][0] = min(v[1][0], p.altitude.toDouble())
            v[1][1] = max(v[1][1], p.altitude.toDouble())

            val lat = p.latitude
            val lon = p.longitude
            var d = 0.0

            // A point at exactly 0,0 adds no distance, leaves the bounds alone and never becomes
            // the previous point.
            if (lat != 0.0 || lon != 0.0) {
                // Distance is only added between points whose ids are less than 60000 apart; a
                // larger gap contributes nothing.
                if (prev != null && p.id - prev.id < 60000) {
                    GeoUtils.distance(prev.latitude, prev.longitude, lat, lon, results)
                    d = results[0]
                }
                if (latMin > lat) latMin = lat
                if (latMax < lat) latMax = lat
                if (lonMin > lon) lonMin = lon
                if (lonMax < lon) lonMax = lon
                prev = p
            }
            dist += d
            // Column 0 is the running total in kilometres, so 1500 m so far stores 1.5.
            bikes[i][0] = dist / 1000.0
            i++
        }
        v[2][1] = dist / 1000.0

        val jobs = ArrayList<Job>()
        for (k in 0 until cpus) {
            jobs.add(vm.viewModelScope.launch(Dispatchers.Default) {
                gpsSampleTask(k, chunk, cpus, list, bikes)
            })
        }
        // Column 1 must be fully written by every job before the smoothing pass reads it.
        jobs.joinAll()

        // average each value with its neighbours and keep the range of the results
        run {
            // Both start at 0, so the stored range always includes 0.
            var minv = 0.0
            var maxv = 0.0
            // Entry i-1 has already been replaced, so values 3, 6, 9 become 4.5, 6.5 and 7.75.
            for (i in bikes.indices) {
                var tot = bikes[i][1]
                var n = 1
                if (i > 0) {
                    tot += bikes[i - 1][1]
                    n++
                }
                if (i < bikes.size - 1) {
                    tot += bikes[i + 1][1]
                    n++
                }
                val s = tot / n
                bikes[i][1] = s
                if (s < minv) minv = s
                if (s > maxv) maxv = s
            }
            v[3][0] = minv
            v[3][1] = maxv
        }
    }

    // A disposed view model gets a prefetch and ends loading without touching the cache or its
    // published state.
    if (vm.isDisposed) {
        vm.launchPrefetch(list as MutableList<GeoPoint>)
        vm.endLoading()
        return
    }

    val distM = v[2][1] * 1000

    // Only stored trips viewed over an unbounded time range have their cache compared and saved.
    if (recTrip.id > 0 && vm.startTime == Long.MIN_VALUE && vm.endTime == Long.MAX_VALUE) {
        val tc = recTrip.cache
        val loaded = tc.loadedDist

        // With 4 processors and 2 pending, this gives 240. For a 100000 m trip, the cap is 0.0005
        // × 100000 = 50, so the threshold is 50, never below 10.
        var threshold = (cpus - 1) * 40.0 * vm.pendingCount
        if (threshold > 0.0005 * distM) {
            threshold = (0.0005 * distM).coerceAtLeast(10.0)
        } else {
            threshold = threshold.coerceAtLeast(10.0)
        }

        val distChanged = abs(distM - tc.dist) > threshold

        // stored bounds are lat min, lon min, lat max, lon max
        val old = recTrip.cache.gpsMinMax
        val hadBounds = old != null && old.size == 4 && old[0] != -Double.MAX_VALUE
        val hasBounds = latMin != -Double.MAX_VALUE
        // Bounds count as changed when one side has them and the other does not, or any edge moved
        // more than 0.001.
        val boundsChanged = !(hadBounds == hasBounds && (!hadBounds || !hasBounds || old == null || old.size != 4
                || !(abs(old[0] - latMin) > 0.001)
                && !(abs(old[2] - latMax) > 0.001)
                && !(abs(old[1] - lonMin) > 0.001)
                && !(abs(old[3] - lonMax) > 0.001)))

        var dirty = false
        if (!loaded || distChanged || boundsChanged) {
            dirty = true
        }

        if (dirty) {
            tc.dist = distM
            tc.loadedDist = true
            // An empty list is stored when no non-zero point set the bounds.
            tc.gpsMinMax = if (latMin == Double.MAX_VALUE) {
                emptyList()
            } else {
                listOf(latMin, lonMin, latMax, lonMax)
            }
            tc.loadedDist = true
            DbOps.assertNotDbThread()
            DB.dbScope.launch {
                saveTrip(recTrip)
            }
            vm.pendingState.value = true
        }
    } else {
        val tc = recTrip.cache
        tc.dist = distM
        tc.loadedDist = true
    }

    val m = vm.tripMutex
    m.withLock {
        vm.selectedBikes = bikes
        vm.points = list
        val t = vm.trip
        if (list.isNotEmpty() && t != null) {
            val prevFirst = t.firstId
            // The first id only moves earlier, and an unset value of zero or less is replaced by
            // the first point's id.
            t.firstId = if (prevFirst <= 0L) {
                list.first().id
            } else {
                min(prevFirst, list.first().id)
            }
            t.cache.lastTime = if (t.maxTime() == Long.MAX_VALUE) {
                list.last().id
            } else {
                max(t.maxTime(), list.last().id)
            }
        }
        vm.summaryMutex.withLock {
            // Stored under the keys gps:0 to gps:3, matching the rows of v.
            for (i in 0..3) vm.summaryValues["gps:$i"] = v[i]
        }
    }

    vm.endLoading()
}
