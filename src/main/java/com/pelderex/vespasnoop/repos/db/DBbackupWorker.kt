/*
 * startWork hands a MultiAdapter built with this worker to CallbackToFutureAdapter and returns its
 * future, cast to a Result future, which completes when that resolver sets it.
 */
package com.pelderex.vespasnoop.repos.db

import app.adapter.MultiAdapter
import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture
import androidx.concurrent.futures.CallbackToFutureAdapter

class DBbackupWorker(context: Context, params: WorkerParameters): ListenableWorker(context,params) {

    override fun startWork(): ListenableFuture<Result> {
        return CallbackToFutureAdapter.getFuture( MultiAdapter(10, this)) as ListenableFuture<Result>
    }

}
