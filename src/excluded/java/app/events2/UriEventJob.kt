/*
 * Passes a URI and its input event to the host repository, suspending until handled.
 */
package app.events2

import android.net.Uri
import android.view.InputEvent

class UriEventJob(
    private val source: ServiceHost,
    private val uri: Uri,
    private val event: InputEvent,
) {
    suspend fun run() {
        source.repository.handleUriEvent(uri, event)
    }
}
