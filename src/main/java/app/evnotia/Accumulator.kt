package app.evnotia

/**
 * Takes the PMP3 data frames (those starting 0, 2) as they arrive and hands each one on with the
 * time it is recorded under. A frame must carry the 6-byte header that DalriTecHandler skips
 * before the values; a shorter one holds no values and gives null. Several notifications can
 * arrive within one millisecond, so each frame's time is kept after the previous frame's: the
 * session log and the trip keep their samples in order. reset starts a new run.
 */
class Accumulator {
    private var lastTime = 0L

    fun reset() {
        lastTime = 0L
    }

    fun parse(timestamp: Long, bs: ByteArray): Pair<ByteArray, Long>? {
        if (bs.size < 6 || bs[0].toInt() != 0 || bs[1].toInt() != 2) return null
        val time = if (timestamp > lastTime) timestamp else lastTime + 1
        lastTime = time
        return Pair(bs, time)
    }
}
