package app.backup

import app.serial.DataSerializer
import app.util.AppState
import app.work.SuccessResult
import app.work.WorkData
import app.work.WorkResult
import com.pelderex.vespasnoop.repos.db.DBreminderWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun reminderWorkRunner(workCompleter: WorkResult) {
    // The notifier runs on the Default dispatcher, and its return value becomes the message.
    val resultMsg = withContext(Dispatchers.Default) {
        reminderNotifier()
    }
    val outputData = WorkData(
        linkedMapOf("msg" to resultMsg)
    )
    DataSerializer.serialize(outputData)
    // The result is set before the next reminder is scheduled.
    workCompleter.set(
        SuccessResult(outputData)
    )

    // The negative delay is passed unchanged to scheduleWork. The launch is on the background
    // scope, not tied to this worker.
    AppState.backgroundScope.launch {
        scheduleWork(
            name = "ReminderWorker",
            tag = "Reminder",
            procedureClass = DBreminderWorker::class.java,
            delaySeconds = -9,
            scheduled = false
        )
    }
}
