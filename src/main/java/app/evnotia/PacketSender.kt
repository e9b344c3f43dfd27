/*
 * Builds a nine-byte frame (zero, length, two type bytes, five payload bytes) and resends it
 * through the command queue, pausing timeoutMillis after each send. It stops after request.flags
 * sends or once the connection state is no longer 3, then invokes the callback with null.
 */
package app.evnotia

import app.adapter.MultiAdapter
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.delay

// --- PacketSender ---

suspend fun packetSender(request: PacketSpec, callback: MultiStepCallback) {
    val buf = ByteArrayOutputStream()
    val payload = request.payload
    // Longer payloads are truncated, so a 7-byte payload sends its first 5 bytes with a length
    // byte of 5.
    val payloadLen = Math.min(payload.size, 5)
    buf.write(0)
    buf.write(payloadLen)
    buf.write((request.type shr 8) and 255)
    buf.write(request.type and 255)
    for (i in 0 until payloadLen) {
        buf.write(payload[i].toInt() and 255)
    }
    // Pad the payload to 5 bytes
    for (i in payloadLen until 5) {
        buf.write(85)
    }
    val packet = buf.toByteArray()

    var count = 0
    // The state is checked before each send, and flags of zero or less send nothing while still
    // reaching the callback.
    while (StatusHelper.getConnectionState() == 3 && count < request.flags) {
        CommandQueue.sendCommand(4, packet, MultiAdapter(9, callback))
        delay(request.timeoutMillis)
        count++
    }
    callback.invoke(null)
}
