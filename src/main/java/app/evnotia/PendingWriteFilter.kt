package app.evnotia

import kotlinx.coroutines.CoroutineScope

/**
 * Hands one command frame of the app (198 navigation, 194 text, 'J' status frames) to the PMP3
 * write queue, on the link's thread. The frame goes out behind a 3-byte header, so its own first
 * byte sits at index 3 as in the bike's command frames (0, 0, 0, command). As on the PMP2 link, a
 * newer frame replaces the queued ones it makes stale: a 198 frame every queued 198 frame, a 194
 * frame a queued identical one, a routed 'J' frame the queued one with the same opcode. Replaced
 * frames finish as sent; the command hears the outcome of its own write.
 */
fun PendingWriteFilter(
    isAlpha: Boolean,
    isBeta: Boolean,
    routable: Boolean,
    events: AppEvents,
    command: Command,
    prepend: Boolean
): suspend CoroutineScope.() -> Unit = {
    val packet = command.packet ?: byteArrayOf()
    if (events.closed || events.phase != 5) {
        command.complete(false)
    } else {
        events.checkThread()
        val frame = PMP3_COMMAND_HEADER + packet
        if (isAlpha || isBeta || routable) {
            val iterator = events.writeQueue.iterator()
            while (iterator.hasNext()) {
                val queued = iterator.next()
                val data = queued.payload ?: continue
                if (data.size <= PMP3_COMMAND_HEADER.size) continue
                val stale = when {
                    isAlpha -> (data[3].toInt() and 255) == 198
                    isBeta -> data.contentEquals(frame)
                    else -> data.size > 4 && data[3] == frame[3] && data[4] == frame[4]
                }
                if (stale) {
                    iterator.remove()
                    if (isAlpha) StatusHelper.tertiaryIntervals.tick()
                    queued.completeWrite(true)
                }
            }
        }
        events.enqueueWrite(frame, null, command.expectsReply, prepend) { ok -> command.complete(ok) }
    }
}

/** The three bytes in front of a forwarded command frame. */
@JvmField
val PMP3_COMMAND_HEADER = byteArrayOf(0, 0, 0)
