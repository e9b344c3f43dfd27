package com.pelderex.vespasnoop.repos.db

import actions.DbAction
import androidx.room.RoomDatabase
import app.backup.DbOps
import app.backup.TripRenderer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import app.records2.BikeRecordDao
import app.records2.GpsRecordDao
import threading.ThreadNamer
import app.util.AppState
import app.util.IoUtils
import java.io.Closeable
import java.util.concurrent.Executors

abstract class DB : RoomDatabase(), Closeable {

    abstract fun recordingDao(): TripRenderer

    /**
     * Cached statements are closed before super.close() so none outlives the connection they were
     * prepared on.
     */
    override fun close() {
        // release the cached statements of each record store before closing the database
        DbOps.assertDbThread()
        DbOps.assertDbThread()
        IoUtils.closeQuietly(BikeRecordDao.secondaryStatement)
        BikeRecordDao.secondaryStatement = null
        IoUtils.closeQuietly(BikeRecordDao.primaryStatement)
        BikeRecordDao.primaryStatement = null
        DbOps.assertDbThread()
        IoUtils.closeQuietly(GpsRecordDao.primaryStatement)
        GpsRecordDao.primaryStatement = null
        super.close()
    }

    companion object {
        val logger = DbOps()
        var schemaVersion = 0
        private var instance: DB? = null
        /**
         * Resolved when the companion is first touched, so AppState.app must already be set by
         * then or this throws.
         */
        private val databaseFile = AppState.app!!.getDatabasePath("recordings.db")
        /**
         * One thread runs all database work, so tasks sent through dbExecutor, dispatcher or
         * dbScope run one at a time, in order.
         */
        val dbExecutor = Executors.newSingleThreadExecutor(ThreadNamer(2))
        val dispatcher = dbExecutor.asCoroutineDispatcher()
        val dbScope = CoroutineScope(dispatcher)
        val action = DbAction(10)

        /**
         * Records in this table get the reading cached statements cleared in close(); each handle
         * is closed and then nulled, so later use cannot reach a closed statement.
         */
        var pendingState: Boolean? = null
        var backupRunning = false
        var lastBackupMillis = 0L
        private var observer: I7.y_2? = null

    }
}
