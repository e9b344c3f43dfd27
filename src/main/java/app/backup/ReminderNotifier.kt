/*
 * Counts all reminders, loads the due ones and shows, refreshes or clears a single reminder
 * notification, then returns a summary string such as "allCnt:7 dueCnt:2 newDueCnt:1". Both
 * queries run on DB.dispatcher, while the notification is built in the caller's context. When at
 * least one due reminder still needs an alert, each due reminder gets the current time and rounded
 * odometer stamped on it. The due array is then passed to a job launched on DB.dbScope, which is
 * not awaited.
 */
package app.backup

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationCompat.BigTextStyle
import app.records2.DeleteRemindersJob
import app.records2.ReminderRepo
import app.reminder.ServiceReminder
import app.util.AppSettings
import app.util.AppState
import app.util.NotificationHelper
import com.pelderex.vespasnoop.R
import com.pelderex.vespasnoop.repos.db.DB
import com.pelderex.vespasnoop.ui.reminder.ActReminderList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.roundToLong

object ReminderNotifier
{
    suspend operator fun invoke(): String
    {
        // The guard runs before either switch to DB.dispatcher below.
        DbOps.assertNotDbThread()

        val allCnt = withContext(DB.dispatcher) {
            val q = "select count(*) from reminder"
            val b = q.toByteArray(Charsets.UTF_8)
            val i = DbOps.queryValue(String(b, Charsets.UTF_8)) as Number
            i.toInt()
        }
        @Suppress("UNCHECKED_CAST")
        val due = withContext(DB.dispatcher) { ReminderRepo.loadReminders(0L, Int.MAX_VALUE, null, true, false) as List<ServiceReminder> }
        // Only reminders whose needsAlert is true count here. The title below still counts every
        // due reminder.
        val newDue = due.count(ServiceReminder::needsAlert)

        val msg = "allCnt:$allCnt dueCnt:${due.size} newDueCnt:$newDue"
        // Without a notification manager, the summary is returned without notifying or stamping
        // any reminder.
        val noti = NotificationHelper.getNotificationManager() ?: return msg


        NotificationHelper.ensureChannel("reminders", "Reminders", false)

        // If reminders are due but none needs an alert, a notification already shown is left as it
        // is.
        if (newDue > 0)
        {
            val i = Intent(AppState.app, ActReminderList::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .setAction(Intent.ACTION_VIEW)

            // Request code 0 is reused on each post. FLAG_IMMUTABLE keeps the intent from being
            // changed by the receiver.
            val pi = PendingIntent.getActivity(
                AppState.app, 0, i,
                PendingIntent.FLAG_IMMUTABLE
            )


            // With 3 due the title is "3 Reminders due" and has no text. With exactly 1 it becomes
            // "Reminder due" with that reminder's title.
            var title = "${due.size} Reminders due"
            var content: String? = null
            if (due.size == 1)
            {
                val reminder = due[0]
                title = "Reminder due"
                content = reminder.title
            }


            with(NotificationCompat.Builder(AppState.app, "reminders")) {
                setSmallIcon(R.drawable.ic_reminder_noti)

                setContentIntent(pi)
                setLocalOnly(true)

                // For API < 26 only; ignored on O+
                setSound(null)
                setVibrate(longArrayOf(0))
                // Reposting under the same id refreshes the notification quietly instead of
                // alerting again.
                setOnlyAlertOnce(true)

                setContentTitle(title)
                setContentText(content)


                setNumber(1)
                if (due.size > 1)
                {
                    // The expanded text lists at most the first five titles, one per line. With 8
                    // due, titles 0 to 4 are shown.
                    val bigText = due.subList(
                        0,
                        minOf(5, due.size)
                    ).joinToString(separator = "\n") { it.title }
                    val bigStyle = BigTextStyle().also {
                        it.bigText(bigText)
                    }
                    setStyle(bigStyle)
                }

                val note = build()
                // Id 2 is shared with the cancel below, so each post replaces the previous one.
                noti.notify(2, note)
            }

            due.forEach {
                it.lastAlertTime = System.currentTimeMillis()
                // For example, an odometer reading of 1234.6 is stored as 1235.
                it.lastAlertOdometer = AppSettings.currentBike.odo.roundToLong()
            }
            // The launch is fire-and-forget, so this method returns before the job finishes.
            due.toTypedArray().also { DB.dbScope.launch(block = DeleteRemindersJob(it, null) as suspend CoroutineScope.() -> Unit) }


        }
        else if (due.isEmpty())
        {
            // Cancelled only when nothing at all is due.
            noti.cancel(2)
        }
        return msg
    }
}
