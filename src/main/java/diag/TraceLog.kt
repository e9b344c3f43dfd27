package diag

import app.evnotia.StatusHelper

/**
 * The connection trace for the diagnostic log that ActMenu sends: the codes StatusHelper.appendLog
 * collects while connecting, one entry per line.
 */
object TraceLog {
    private const val WRAP = 64

    /** The trace lines, oldest first; with [wrap] long lines are cut into pieces of 64 characters. */
    @JvmStatic
    fun dump(wrap: Boolean): List<String> {
        val text = StatusHelper.logText.value as String? ?: ""
        val lines = text.lines().filter { it.isNotEmpty() }
        return if (wrap) lines.flatMap { it.chunked(WRAP) } else lines
    }
}
