package location

import android.location.Location
import java.util.Locale

/** The phone's newest position fix and the statistics of the fixes since the tracking started (GpsTracker). */
object LocationState {
    @Volatile
    @JvmStatic
    var last: Location? = null

    @JvmField
    val stats = GpsStats()

    /** Counts of the fixes and their accuracy, shown over the trip map ("GPS statistics"). */
    class GpsStats {
        private var count = 0
        private var firstTime = 0L
        private var lastTime = 0L
        private var accuracySum = 0.0
        private var bestAccuracy = Float.MAX_VALUE
        private var satellites = -1
        private var provider: String? = null

        @Synchronized
        fun add(location: Location) {
            if (count == 0) firstTime = location.time
            count++
            lastTime = location.time
            if (location.hasAccuracy()) {
                accuracySum += location.accuracy
                bestAccuracy = minOf(bestAccuracy, location.accuracy)
            }
            val extras = location.extras
            if (extras != null && extras.containsKey("satellites")) satellites = extras.getInt("satellites")
            provider = location.provider
        }

        @Synchronized
        fun reset() {
            count = 0
            firstTime = 0L
            lastTime = 0L
            accuracySum = 0.0
            bestAccuracy = Float.MAX_VALUE
            satellites = -1
            provider = null
        }

        /** One line per figure; empty before the first fix. */
        @Synchronized
        fun summary(): String {
            if (count == 0) return ""
            val text = StringBuilder()
            text.append(String.format(Locale.US, "Fixes     %d", count))
            val span = (lastTime - firstTime) / 1000.0
            if (count > 1 && span > 0) text.append(String.format(Locale.US, "\nRate      %.1f/s", (count - 1) / span))
            if (bestAccuracy != Float.MAX_VALUE) {
                text.append(String.format(Locale.US, "\nAccuracy  %.1f m (best %.1f m)", accuracySum / count, bestAccuracy))
            }
            if (satellites >= 0) text.append(String.format(Locale.US, "\nSatellites %d", satellites))
            provider?.let { text.append("\nProvider  ").append(it) }
            return text.toString()
        }
    }
}
