/*
 * Hands one URI to the host repository, suspending until it is handled.
 */
package app.events2

import android.net.Uri

class UriJob(
    private val source: ServiceHost,
    private val uri: Uri,
) {
    suspend fun run() {
        source.repository.handleUri(uri)
    }
}
