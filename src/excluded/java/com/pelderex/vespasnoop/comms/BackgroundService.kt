package com.pelderex.vespasnoop.comms

import android.app.Service
import android.content.Intent
import android.util.Log
import app.storage.StopAllSounds
import L7.U_2
import L7.V_2
import app.dalritec.AppFlags
import app.ble.DeviceProber
import ble.WakeLockHelper
import blocks.EmptyBlock
import app.evnotia.AppEvents
import app.evnotia.ConnectionControl
import app.evnotia.PmpConnection
import app.gps.GpsThread
import helpers.scheduleServiceTick
import helpers.stopServiceAndRun
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.logcat.LogcatReader
import logging.LineHandler
import threads.SharedScope
import app.util.AppSettings
import app.util.AppState
import app.util.AppUtil
import app.util.Permissions

/**
 * instance is non-null exactly while the parts started in onStartCommand are running.
 */
class BackgroundService : Service() {
	companion object {
		@Volatile var instance: BackgroundService? = null
		@Volatile var keepAlive = false
		@Volatile var stoppedByUser = false
		@Volatile var paused = false
		/**
		 * This is a rendezvous channel: trySend succeeds only if a receiver is already waiting.
		 */
		val commandChannel = Channel<Unit>()
		val dispatcher: U_2 = V_2.b()
		val sharedLock = EmptyBlock(1)
	}//companion

	private var recorderThread: GpsThread? = null
	private var telemetryLoop: LogcatReader? = null
	private var dataSource: ConnectionControl? = null
	private val wakeLock = WakeLockHelper(1)
	private var scannerThread: AppFlags? = null

	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		super.onStartCommand(intent, flags, startId)

		if (intent?.action == "vespasnoop.service.stop") {
			// Sends up to 10 wake-ups without suspending; sends with no waiting receiver are
			// dropped.
			for (i in 1 .. 10) commandChannel.trySend(Unit)
			stoppedByUser = true
			// keepAlive survives a user stop only when the bike has autoEnable set.
			if (!AppSettings.currentBike.autoEnable) keepAlive = false
			stopServiceAndRun(null)
			return START_STICKY
		}//if

		// Stops before anything starts; instance stays null, so onDestroy skips cleanup.
		if (!Permissions.hasAllPermissions()) { stopServiceAndRun(null); return START_STICKY }

		// Repeated start commands while running only return START_STICKY.
		if (instance == null) {
			// Set before the notification, so a failed notification still leads onDestroy into
			// cleanup; parts not yet started are null and skipped.
			instance = this
			try {
				AppUtil.showRunningNotification(this) //Show notification early
			} catch (e: Throwable) {
				stopServiceAndRun(null)
				return START_STICKY
			}//try - catch
			AppUtil.updateStatusNotification("Starting", null)
			val scanner = AppFlags()
			scanner.start()
			scannerThread = scanner
			scheduleServiceTick()
			// Without locationReady, telemetryLoop stays null and onDestroy skips it.
			if (AppSettings.locationReady) {
				val logcatReader = LogcatReader()
				// The line handler is set before the read job is launched.
				logcatReader.lineHandler = LineHandler(logcatReader)
				logcatReader.job = logcatReader.scope.launch { logcatReader.readLogcat() }
				telemetryLoop = logcatReader
			}//if
			scheduleServiceTick()
			val bike = AppSettings.currentBike
			// A non-zero pmpForce overrides pmp, e.g. pmp=1, pmpForce=3 gives 3.
			val pmpType = if (bike.pmpForce != 0) bike.pmpForce else bike.pmp

			// Type 3 uses AppEvents; every other value uses PmpConnection.
			val ds: ConnectionControl = if (pmpType == 3) AppEvents() else PmpConnection()
			ds.begin()
			dataSource = ds
			scheduleServiceTick()
			val recorder = GpsThread()
			recorder.start()
			recorderThread = recorder
			scheduleServiceTick()
			wakeLock.start()
			scheduleServiceTick()
		}//if

		return START_STICKY
	}//onStartCommand

	override fun onTaskRemoved(rootIntent: Intent) {
		super.onTaskRemoved(rootIntent)
		// Removing the task stops the service only when keepAlive was set, and clears it.
		if (keepAlive) { keepAlive = false; stopServiceAndRun(null) }
	}//onTaskRemoved

	override fun onBind(intent: Intent?) = null

	override fun onDestroy() {
		//Only clean up if the service is still running
		if (instance != null) {
			telemetryLoop?.let {
				it.stopRequested = true
				Log.d("VespaSnoop", "logcat kill 1")
				it.stop()
			}
			scheduleServiceTick()
			recorderThread?.shutdown()
			scheduleServiceTick()
			dataSource?.stop()
			scheduleServiceTick()
			wakeLock.release()
			wakeLock.close()
			scheduleServiceTick()

			recorderThread?.let {
				if (!it.stopped) it.shutdown()
				try {
					// An interrupt ends the wait; cleanup continues regardless.
					it.join()
				} catch (e: InterruptedException) {
				}
				val handler = it.handler
				if (handler != null) {
					handler.owner = null
					it.handler = null
				}
			}
			scheduleServiceTick()
			dataSource?.shutdown()
			scheduleServiceTick()
			// Blocks the calling thread until the logcat job ends.
			telemetryLoop?.let { runBlocking { it.join() } }
			scheduleServiceTick()
			scannerThread?.let {
				// Stop flags are set only once; an already stopped scanner is just joined.
				if (!it.stopped) {
					it.stopped = true
					it.handler?.quitting = true
					it.handler?.sendEmptyMessage(5)
				}
				try {
					it.join()
				} catch (e: InterruptedException) {
				}
				val handler = it.handler
				if (handler != null) {
					handler.owner = null
					it.handler = null
				}
			}
			scheduleServiceTick()

			// Runs on the shared scope, so it is not tied to this service's lifetime.
			SharedScope.scope.launch { StopAllSounds() }

			// Cleared only after all parts are stopped and joined.
			instance = null
			recorderThread = null
			telemetryLoop = null
			dataSource = null
			scannerThread = null
			scheduleServiceTick()
			// Probing restarts only after a stop the user did not request, and only with
			// autoEnable.
			if (!stoppedByUser && AppSettings.currentBike.autoEnable) DeviceProber.startProbeLoop()
			AppState.startTaskRunner()
		}//if
		// Reset on every destroy, so the next run starts without the user-stop mark.
		stoppedByUser = false
		super.onDestroy()
	}//onDestroy

}//cls BackgroundService
