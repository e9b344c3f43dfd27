/*
 * Android service that, on its first start, records itself in instance, shows a running
 * notification and then starts a scanner thread, an optional logcat reader, a connection chosen by
 * the bike's pmp type, a GPS thread and a wake lock, calling scheduleServiceTick after the steps.
 * The companion holds volatile flags shared with the widget, the tile and other components.
 * sharedLock sends one events emission per tick. A stop intent or missing permissions lead to
 * stopServiceAndRun instead. onDestroy tears the parts down, clears instance and the fields, and
 * may restart probing.
 */
package com.pelderex.vespasnoop.comms

import android.app.Service
import android.content.Intent
import android.util.Log
import app.storage.StopAllSounds
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.channels.BufferOverflow
import app.dalritec.AppFlags
import app.ble.DeviceProber
import ble.WakeLockHelper
import app.evnotia.StatusHelper
import app.evnotia.AppEvents
import app.evnotia.ConnectionControl
import app.evnotia.PmpConnection
import app.gps.GpsThread
import app.graphics.AppUtils.scheduleServiceTick
import app.graphics.AppUtils.stopServiceAndRun
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.logcat.LogcatReader
import app.logcat.CancelJob
import app.media.MediaStateHelper
import kotlinx.coroutines.CoroutineScope
import app.util.AppSettings
import app.util.AppState
import app.util.AppUtil
import app.util.Permissions

class BackgroundService : Service() {
	companion object {
		@JvmField @Volatile var instance: BackgroundService? = null
		@JvmField @Volatile var keepAlive = false
		@JvmField @Volatile var stoppedByUser = false
		@JvmField @Volatile var paused = false
		@JvmField @Volatile var stayConnected = false
		@JvmField @Volatile var alwaysLog = false
		@JvmField @Volatile var gpsRequested = false
		/**
		 * True from the first onStartCommand that sets instance until onDestroy clears it.
		 */
		@JvmStatic val isRunning: Boolean get() = instance != null
		val commandChannel = Channel<Unit>()
		/**
		 * One emission per service tick; the tile, the widget and the screens collect it.
		 */
		@JvmField val events = MutableSharedFlow<Unit>(0, 1, BufferOverflow.DROP_OLDEST)
		/**
		 * The service tick: refreshes the status notification and tells the collectors of events.
		 */
		@JvmField val sharedLock = Runnable {
			// The notification is updated only while running, but the emission happens either way,
			// so collectors also see the stop.
			if (instance != null) AppUtil.updateStatusNotification(StatusHelper.getStatusLabel(), null)
			// With replay 0 and one buffer slot that drops the oldest, tryEmit never fails, and a
			// slow collector only sees the latest pending tick.
			events.tryEmit(Unit)
		}
	}//companion

	private var recorderThread: GpsThread? = null
	@JvmField var telemetryLoop: LogcatReader? = null
	@JvmField var dataSource: ConnectionControl? = null
	private val wakeLock = WakeLockHelper(1)
	@JvmField var scannerThread: AppFlags? = null

	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		super.onStartCommand(intent, flags, startId)

		if (intent?.action == "vespasnoop.service.stop") {
			// commandChannel is a rendezvous channel, so a trySend only succeeds if a receiver is
			// already waiting; up to ten waiting receivers are woken and the other sends are
			// dropped.
			for (i in 1 .. 10) commandChannel.trySend(Unit)
			stoppedByUser = true
			// keepAlive survives a user stop only when the current bike has autoEnable set.
			if (!AppSettings.currentBike.autoEnable) keepAlive = false
			stopServiceAndRun(null)
			return START_STICKY
		}//if

		if (!Permissions.hasAllPermissions()) { stopServiceAndRun(null); return START_STICKY }

		// Only the first start builds the components; later start intents while running just
		// return START_STICKY.
		if (instance == null) {
			instance = this
			try {
				// If this throws, the service stops before any component starts, and onDestroy
				// then finds instance set with all parts still null.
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
			if (AppSettings.locationReady) {
				val logcatReader = LogcatReader()
				logcatReader.serviceScope = MediaStateHelper(logcatReader)
				// The reader job runs on the reader's own lazily created scope and is given
				// AppSettings.useSu.
				logcatReader.jobScope = (logcatReader.lazyContext.value as CoroutineScope).launch { LogcatReader.readLogcat(logcatReader, AppSettings.useSu) }
				telemetryLoop = logcatReader
			}//if
			scheduleServiceTick()
			val bike = AppSettings.currentBike
			// A nonzero pmpForce overrides pmp; for example, pmpForce 0 and pmp 3 give pmpType 3
			// and an AppEvents source, while any other type gets a PmpConnection.
			val pmpType = if (bike.pmpForce != 0) bike.pmpForce else bike.pmp

			val ds: ConnectionControl = if (pmpType == 3) AppEvents() else PmpConnection()
			ds.launch()
			dataSource = ds
			scheduleServiceTick()
			val recorder = GpsThread()
			// Set before start, so the flag is already true when the thread begins.
			gpsRequested = true
			recorder.start()
			recorderThread = recorder
			scheduleServiceTick()
			wakeLock.acquire()
			scheduleServiceTick()
		}//if

		return START_STICKY
	}//onStartCommand

	override fun onTaskRemoved(rootIntent: Intent) {
		super.onTaskRemoved(rootIntent)
		// Removing the app's task stops the service only if keepAlive is set, and clearing the
		// flag makes this happen once.
		if (keepAlive) { keepAlive = false; stopServiceAndRun(null) }
	}//onTaskRemoved

	override fun onBind(intent: Intent?) = null

	override fun onDestroy() {
		//Only clean up if the service is still running
		if (instance != null) {
			// The reader is flagged and its streams are closed early; its job is only cancelled
			// later through CancelJob.
			telemetryLoop?.let {
				it.stopRequested = true
				Log.d("VespaSnoop", "logcat kill 1")
				it.closeStreams()
			}
			scheduleServiceTick()
			recorderThread?.shutdown()
			gpsRequested = false
			scheduleServiceTick()
			dataSource?.requestStop()
			scheduleServiceTick()
			wakeLock.release()
			wakeLock.close()
			scheduleServiceTick()

			// shutdown may already have run above, so stopped guards against a second call. join
			// then waits for the thread to end before its handler links are cleared, and an
			// interrupt during join is ignored.
			recorderThread?.let {
				if (!it.stopped) it.shutdown()
				try {
					it.join()
				} catch (e: InterruptedException) {
				}
				val handler = it.handler
				if (handler != null) {
					handler.thread = null
					it.handler = null
				}
			}
			scheduleServiceTick()
			dataSource?.shutdown()
			scheduleServiceTick()
			// runBlocking holds this thread until CancelJob finishes, so the reader is stopped
			// before the fields are cleared.
			telemetryLoop?.let { runBlocking { CancelJob(it).run() } }
			scheduleServiceTick()
			scannerThread?.let {
				// The scanner is told to quit both by flag and by a message to its handler, then
				// joined like the GPS thread.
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

			AppState.backgroundScope.launch(block = StopAllSounds(2, null) as suspend CoroutineScope.() -> Unit)

			// Cleared only after every part has stopped; isRunning turns false here.
			instance = null
			recorderThread = null
			telemetryLoop = null
			dataSource = null
			scannerThread = null
			scheduleServiceTick()
			// Probing restarts only after a stop the user did not request, and only for a bike
			// with autoEnable set.
			if (!stoppedByUser && AppSettings.currentBike.autoEnable) DeviceProber.startProbeLoop()
			AppState.startTaskRunner()
		}//if
		// Reset on every destroy, so the next stop counts as automatic unless the user stops
		// again.
		stoppedByUser = false
		super.onDestroy()
	}//onDestroy

}//cls BackgroundService
