package app.logcat

import java.util.concurrent.CancellationException

class CancelJob(private val owner: LogcatReader) {

    // Waits for the running job to finish, then forgets it.
    suspend fun run() {
        try {
            val scope = owner.jobScope
            if (scope != null) {
                scope.join()
            }
            owner.jobScope = null
        } catch (e: CancellationException) {
            // A cancelled wait still drops the reference, and the exception is swallowed rather
            // than rethrown.
            owner.jobScope = null
        }
    }
}
