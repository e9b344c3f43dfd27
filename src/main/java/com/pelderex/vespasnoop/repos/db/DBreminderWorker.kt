/*
 * startWork passes a DispatchTask to CallbackToFutureAdapter and returns its future, cast to a
 * Result future; WorkManager takes the work's outcome from whatever that task completes it with.
 */
package com.pelderex.vespasnoop.repos.db

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture
import persistence.DispatchTask
import androidx.concurrent.futures.CallbackToFutureAdapter

class DBreminderWorker(context: Context, params: WorkerParameters) : ListenableWorker(context, params) {

    override fun startWork(): ListenableFuture<Result> {
        return CallbackToFutureAdapter.getFuture(DispatchTask(22)) as ListenableFuture<Result>
    }
}
