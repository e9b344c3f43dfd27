package diag

import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.Date
import java.util.Locale

/** The last connection events, kept in memory for the diagnostic log that ActMenu sends. */
object TraceLog {
    private const val MAX_LINES = 200
    private class Entry(val time: Long, val text: String)
    private val lines = ArrayDeque<Entry>()

    @JvmStatic
    fun log(text: String) {
        synchronized(lines) {
            if (lines.size == MAX_LINES) lines.removeFirst()
            lines.addLast(Entry(System.currentTimeMillis(), text))
        }
    }

    /** The kept lines, oldest first; with [withTime] each one starts with its time of day. */
    @JvmStatic
    fun dump(withTime: Boolean): List<String> {
        val format = SimpleDateFormat("HH:mm:ss.SSS", Locale.ROOT)
        return synchronized(lines) {
            lines.map { if (withTime) "${format.format(Date(it.time))} ${it.text}" else it.text }
        }
    }
}
