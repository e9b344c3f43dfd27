/*
 * Clears reminder log entries, then, if any queried reminder (completed ones included) needs an
 * alert, records an entry for each reminder and launches reminder work in the app scope.
 */
package app.dalritec

import app.backup.ScheduleWork
import app.records2.ReminderRepo
import app.storage.Logger2
import app.text.HashUtils
import app.util.AppState
import com.pelderex.vespasnoop.repos.db.DBreminderWorker
import kotlinx.coroutines.launch

class ReminderCheckJob {
    suspend fun run() {
        val reminders = ReminderRepo.queryReminders(showCompleted = true)
        val dueCount = reminders.count { it.needsAlert() }
        // The clearing runs before the due check, so with zero due reminders the old entries are
        // only removed.
        Logger2.clearPrefix("reminder:", onUIThread = true)

        if (dueCount > 0) {
            reminders.forEach { reminder ->
                Logger2.record(
                    key = HashUtils.keyFor("reminder:id.", reminder.id),
                    time = 2,
                    idleTime = 10000L,
                    tokens = listOf("Reminder", reminder.title),
                    onUIThread = true
                )
            }
            // Launched without waiting, so run returns before the work starts.
            AppState.getAppScope().launch {
                ScheduleWork("ReminderWorker", "Reminder", DBreminderWorker::class.java, true, -9).run()
            }
        }
    }
}
