package app.evnotia

import android.os.SystemClock
import android.util.Log

/** Logs the progress of a playback, at most every 10 s. */
class PlaybackCounter {
    private var reportedAt = 0L

    fun report(frames: Int) {
        val now = SystemClock.elapsedRealtime()
        if (now - reportedAt >= 10000L) {
            reportedAt = now
            Log.i("Playback", "$frames frames replayed")
        }
    }
}
