package com.pelderex.vespasnoop.repos.db

import app.importer.DbTrace
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.backup.DbOps
import app.backup.TripRenderer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import app.records2.BikeRecordDao
import app.records2.GpsRecordDao
import app.threads.ThreadNamer
import app.util.AppState
import app.util.IoUtils
import java.io.Closeable
import java.util.concurrent.Executors
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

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
        IoUtils.closeQuietly(BikeRecordDao.updateStatement)
        BikeRecordDao.updateStatement = null
        IoUtils.closeQuietly(BikeRecordDao.insertStatement)
        BikeRecordDao.insertStatement = null
        DbOps.assertDbThread()
        IoUtils.closeQuietly(GpsRecordDao.insertStatement)
        GpsRecordDao.insertStatement = null
        super.close()
    }

    /** OpenCallback.onCreate: the registered callbacks hear of the new database. */
    fun onDatabaseCreated(db: SupportSQLiteDatabase) {
        mCallbacks?.forEach { it.onCreate(db) }
    }

    /**
     * OpenCallback.onOpen: the connection is kept and the invalidation tracker set up before the
     * registered callbacks run, so they can already query and observe.
     */
    fun onDatabaseOpened(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
        mCallbacks?.forEach { it.onOpen(db) }
    }

    /** OpenCallback.dropAllTables: the callbacks hear of the destructive migration. */
    fun onTablesDropped(db: SupportSQLiteDatabase) {
        mCallbacks?.forEach { it.onDestructiveMigration(db) }
    }

    companion object {
        @JvmField val logger = DbOps.INSTANCE
        @JvmField var schemaVersion = 0
        @JvmField var instance: DB? = null
        /**
         * Resolved when the companion is first touched, so AppState.app must already be set by
         * then or this throws.
         */
        @JvmField val databaseFile = AppState.app!!.getDatabasePath("recordings.db")
        /**
         * One thread runs all database work, so tasks sent through dbExecutor, dispatcher or
         * dbScope run one at a time, in order.
         */
        @JvmField val dbExecutor = Executors.newSingleThreadExecutor(ThreadNamer(2))
        @JvmField val dispatcher = dbExecutor.asCoroutineDispatcher()
        @JvmField val dbScope = CoroutineScope(dispatcher)
        @JvmField val pool = DbTrace(10)

        /**
         * Records in this table get the reading cached statements cleared in close(); each handle
         * is closed and then nulled, so later use cannot reach a closed statement.
         */
        @JvmField var pendingState: Boolean? = null
        @JvmField var backupRunning = false
        @JvmField var lastBackupMillis = 0L
        @JvmField var observer: Job? = null
        @JvmField var schemaChanged = false
        @JvmField var migrated = false

        init {
            // The database thread records its id before any task sent to it, so the thread checks
            // of DbOps hold from the first use on (workers and services included).
            dbScope.launch { runInDbScope() }
        }

        /**
         * Makes sure the database thread has started (DbOps.runInDbScope records its id and starts
         * the background job on it).
         */
        suspend fun runInDbScope() {
            suspendCoroutineUninterceptedOrReturn<Any?> { DbOps.runInDbScope(it) }
        }

    }
}
