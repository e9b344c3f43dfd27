package app.work

import androidx.work.ListenableWorker
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import w.h_2

suspend fun CoroutineScope.bridgeToCompleter(
    inner: suspend CoroutineScope.() -> ListenableWorker.Result,
    completer: h_2
) {
    try {
        completer.a(inner())
        return
    }
    catch (e: CancellationException) {
        completer.d = true

        val result = completer.b
        // The completer's fields are cleared only when a pending result exists and cancel(true)
        // returns true.
        if ((result != null) && result.I.cancel(true)) {
            completer.a = null
            completer.b = null
            completer.c = null
        }
    }
    catch (e: Throwable) {
        completer.b(e)
    }
}
