package com.pelderex.repos.db

import android.content.Context

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import app.core.util.AppGlobals
import app.core.util.AppSettings
import app.core.util.TimeUtils

import com.google.common.util.concurrent.ListenableFuture

import kotlinx.coroutines.launch

import java.util.Calendar
import java.util.concurrent.TimeUnit

import kotlin.math.roundToLong

/**
 * The unique-work name and the tag share the string "BackupWorker", so every query, cancel and
 * enqueue here refers to the same scheduled backup.
 */
class DBbackupWorker( context: Context, params: WorkerParameters ): ListenableWorker( context, params ) {
    companion object {
        @JvmStatic
        fun enqueueBackup(  immediate: Boolean  ) {
            // Get the WorkManager instance for this application
            val workManager = WorkManager.getInstance( AppGlobals.application )

            // Backups turned off: drop any queued backup
            if( !AppSettings.backupEnabled ) {
                // Only work enqueued under this unique name is cancelled.
                workManager.cancelUniqueWork( "BackupWorker" )
                return
            }

            // Get a reference to the existing workers
            val wmbFuture = workManager.getWorkInfosByTag( "BackupWorker" )

            // Check they all are not running
            val runningCnt = wmbFuture.get().count {
                                it.state == WorkInfo.State.RUNNING
                             }

            // A running backup is never replaced; only a queued one is swapped out by REPLACE
            // below.
            if( runningCnt > 0 ) {
                // There's one running already, get out of here
                return
            }

            // Build the request
            val requestBuilder = OneTimeWorkRequestBuilder<DBbackupWorker>()
                                    .addTag( "BackupWorker" )

            // An immediate request gets no delay, but REPLACE still drops any waiting scheduled
            // backup.
            if( !immediate ) {
                // Backup 5 seconds past a day boundary
                val currentTime = System.currentTimeMillis()
                val midnight = TimeUtils.calendar.get()
                midnight.timeInMillis = currentTime
                midnight.set( Calendar.MINUTE, 0 )
                midnight.set( Calendar.SECOND, 5 )
                midnight.set( Calendar.MILLISECOND, 0 )
                // Hour 0 becomes 24 and hours 1 to 23 become 48, counted from today's start; the
                // date moves forward only if the calendar is lenient.
                midnight.set( Calendar.HOUR_OF_DAY, ( ( midnight.get( Calendar.HOUR_OF_DAY ) + 24 - 1 ) / 24 + 1 ) * 24 )

                // The threshold below is 6 hours (21,600,000 ms); a shorter delay is pushed out by
                // another 24 hours.
                var initialDelayMillis = midnight.timeInMillis - currentTime

                // Check if less than 25% of the day remains
                if( initialDelayMillis < ( 24 * 0.25f * 3600 * 1000L ).roundToLong() ) {
                    // Increase by one day
                    midnight.add( Calendar.HOUR_OF_DAY, 24 )
                    initialDelayMillis = midnight.timeInMillis - currentTime
                }

                requestBuilder.setInitialDelay( initialDelayMillis, TimeUnit.MILLISECONDS )
            }

            // Enqueue the requests
            workManager.beginUniqueWork(
                "BackupWorker",
                ExistingWorkPolicy.REPLACE,
                requestBuilder.build()
            )
           .enqueue()
        }
    }

    /**
     * The future finishes only when backupDatabase sets the completer, so it must do so on every
     * path, failure included.
     */
    override fun startWork(): ListenableFuture<ListenableWorker.Result> {
        return CallbackToFutureAdapter.getFuture { completer ->
                    // Run the backup in the app's coroutine scope
                    AppGlobals.appScope.launch { backupDatabase( completer ) }
                    // The returned object only serves as a debug label for the future.
                    completer
                }
    }
}
