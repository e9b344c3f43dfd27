/*
 * Tears down the current connection and all per-connection state, then starts a new connection
 * attempt. Service state is reset, the reason is logged, and the GATT handle is closed. A saved
 * pairing without a stored id is removed, and timers and jobs are cancelled. Counters and buffers
 * are zeroed, and the in-flight and queued writes are failed. After a short wait, gattConnectJob
 * is launched on the service scope unless the service has stopped.
 */
package app.evnotia

import app.util.StringUtils
import com.pelderex.vespasnoop.comms.BackgroundService
import com.pelderex.vespasnoop.comms.pmp.PMP3Pairing
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun resetConnectionTask(service: AppEvents, reason: String?) {
    val wasTracing = service.connectionStage
    service.resetState()
    service.monitor.reset()
    service.monitor.update()
    if (!service.isStopped && service.gatt != null) {
        val msg = "- " + (reason ?: "")
        StatusHelper.appendLog(msg)
    }
    service.gatt?.let { gatt ->
        try { gatt.disconnect() } catch (_: Throwable) {}
        try { gatt.close() } catch (_: Throwable) {}
    }
    service.gatt = null
    service.characteristic = null
    val pairing = service.pairingHolder.pairing
    if (!pairing.name.isNullOrEmpty() || !pairing.mac.isNullOrEmpty()) {
        val helper = PairingHolder.helper
        val name = pairing.name
        val mac = pairing.mac
        val pmpId = pairing.pmpId
        // A null pmpId gives null bytes, which the check below treats like an empty id.
        val macBytes = if (pmpId != null) StringUtils.hexToBytes(0, pmpId.length, pmpId) else null
        // A pairing without a stored id is dropped from the saved list
        if (macBytes.isNullOrEmpty()) {
            // Lookup and removal share the helper's lock, so the index is still valid when it is
            // removed; saving runs after the lock is released.
            synchronized(helper) {
                val index = helper.findPairingIndex(name, mac)
                if (index >= 0) {
                    PairingList.getPairings().removeAt(index)
                }
            }
            helper.savePairings()
        }
    }
    service.pairingHolder.pairing = PMP3Pairing()
    service.activeTransfer = null
    service.activeSession = null
    service.resetState()
    service.pendingTimeouts.let { map ->
        if (map.values.isNotEmpty()) {
            map.values.forEach { it.cancel(null) }
            map.clear()
        }
    }
    service.connectJob?.cancel(null)
    service.connectJob = null
    service.pollJob?.cancel(null)
    service.pollJob = null
    service.watchdogJob?.cancel(null)
    service.watchdogJob = null
    service.ready = false
    service.responseBuffer.reset()
    service.isWriting = false
    service.isReading = false
    service.rxBuffer.clear()
    service.rxLength = 0
    service.txCount = 0
    service.rxCount = 0
    service.errorCount = 0
    service.isSynced = false
    service.connectionStage = 0
    StatusHelper.primaryIntervals.reset()
    StatusHelper.secondaryIntervals.reset()
    StatusHelper.tertiaryIntervals.reset()
    service.setStatus(0)
    val current = service.currentWrite
    service.currentWrite = null
    // currentWrite is cleared before it is failed, so anything completeWrite triggers sees no
    // write in flight.
    current?.completeWrite(false)
    while (true) {
        // Drains the queue, failing each pending write until it is empty.
        val pdu = service.writeQueue.removeFirstOrNull() ?: break
        pdu.completeWrite(false)
    }
    // Wait up to 3 seconds before reconnecting, or less once the background service starts
    val serviceStarted = BackgroundService.isRunning
    val endTime = System.currentTimeMillis() + 3000
    while (System.currentTimeMillis() < endTime) {
        // Returning here skips the reconnect if the service stops during the wait.
        if (service.isStopped) return
        delay(100L)
        // Breaks early only when the background service was not running at the start and is
        // running now; if it was already running, the full 3 seconds pass.
        if (!BackgroundService.isRunning || serviceStarted) continue
        break
    }
    service.scope().launch { gattConnectJob(service) }
}
