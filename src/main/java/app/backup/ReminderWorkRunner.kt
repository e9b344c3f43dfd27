/*
 * Runs ReminderNotifier on the default dispatcher and returns its result as a successful work
 * output under "msg". It then schedules the next reminder work.
 */
package app.backup

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.Data
import androidx.work.ListenableWorker
import app.util.AppState
import com.pelderex.vespasnoop.repos.db.DBreminderWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun reminderWorkRunner(workCompleter: CallbackToFutureAdapter.Completer<ListenableWorker.Result>) {
    // Whatever the notifier returns becomes the output message; this runner never reports failure.
    val resultMsg = withContext(Dispatchers.Default) {
        ReminderNotifier()
    }
    val outputData = Data.Builder().putAll(
        linkedMapOf<String, Any>("msg" to resultMsg)
    ).build()
    Data.toByteArrayInternalV1(outputData)
    // The work is marked successful before the next run is scheduled, so the worker completes
    // without waiting for the scheduling.
    workCompleter.set(
        ListenableWorker.Result.success(outputData)
    )

    // The negative delay is passed unchanged to ScheduleWork. The launch is on the background
    // scope, not tied to this worker.
    AppState.backgroundScope.launch(block =
        ScheduleWork(
            "ReminderWorker",
            "Reminder",
            DBreminderWorker::class.java,
            false,
            -9, null
        ) as suspend CoroutineScope.() -> Unit
    )
}
