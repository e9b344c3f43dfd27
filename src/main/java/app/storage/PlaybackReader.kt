package app.storage

import app.util.AppState
import kotlinx.coroutines.flow.FlowCollector
import java.io.File
import kotlin.coroutines.Continuation

/** One captured frame: its time in ms, the handler message (1 bike frame, 2 dash packet), the link type and the bytes. */
class PlaybackFrame(@JvmField val time: Long, @JvmField val what: Int, @JvmField val link: Int, @JvmField val data: ByteArray)

/**
 * The source of the session handler's playback (message 9): reads the capture in the app's
 * external files folder, playback.txt, one frame per line as "time what link hex" (for example
 * "1700000000000 1 3 0002a1b2"), and emits the frames in file order. Lines that do not parse are
 * skipped; without the file nothing is replayed. Kind 2 is the only kind.
 */
class PlaybackReader(private val kind: Int, completion: Continuation<*>?) : suspend (FlowCollector<PlaybackFrame>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<PlaybackFrame>) {
        check(kind == 2) { "PlaybackReader kind $kind" }
        val file = File(AppState.app.getExternalFilesDir(null), FILE_NAME)
        if (!file.isFile) return
        file.bufferedReader().use { reader ->
            while (true) {
                val line = reader.readLine() ?: break
                parse(line)?.let { collector.emit(it) }
            }
        }
    }

    companion object {
        const val FILE_NAME = "playback.txt"

        @JvmStatic
        fun parse(line: String): PlaybackFrame? {
            val parts = line.trim().split(' ')
            if (parts.size != 4 || parts[3].length % 2 != 0) return null
            val time = parts[0].toLongOrNull() ?: return null
            val what = parts[1].toIntOrNull() ?: return null
            val link = parts[2].toIntOrNull() ?: return null
            val hex = parts[3]
            val data = ByteArray(hex.length / 2)
            for (i in data.indices) {
                data[i] = (hex.substring(2 * i, 2 * i + 2).toIntOrNull(16) ?: return null).toByte()
            }
            return PlaybackFrame(time, what, link, data)
        }
    }
}
