package app.evnotia

import kotlinx.coroutines.delay

// --- TimeoutTask ---

suspend fun timeoutTask(
    timeoutMillis: Long,
    service: AppEvents,
    requestId: Int,
    tag: String?,
    callback: ((Boolean) -> Unit)?
) {
    // A timeout of 0 means the 10-second default.
    val actualTimeout = if (timeoutMillis == 0L) 10000L else timeoutMillis
    delay(actualTimeout)
    service.pendingTimeouts.remove(requestId)
    // No callback always reports; with a callback, the callback hears false instead.
    val shouldFire = callback?.invoke(false) == null
    if (shouldFire) {
        // For example, request 5 with tag "x" reports "timeout.5.x".
        val suffix = if (tag.isNullOrEmpty()) "" else ".${tag}"
        service.disconnect("timeout.${requestId}${suffix}")
    }
}
