/*
 * Quick-settings tile that shows whether the background service is running and toggles it when
 * tapped. While the tile is visible, onStartListening runs TileClickJob for this service on
 * AppState.backgroundScope, and onStopListening cancels that job. listenJob holds the job so that
 * a repeated start cancels the previous one first. refreshTile sets the tile's active state from
 * BackgroundService.instance and, on Android Q and later, a subtitle from the connection state.
 */
package com.pelderex.vespasnoop.appwidget

import android.os.Build
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import androidx.annotation.RequiresApi
import app.service.TileClickJob
import com.pelderex.vespasnoop.comms.BackgroundService
import app.evnotia.StatusHelper
import app.ui2.ViewUtils.toggleBackgroundService
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.util.AppState

/** Quick Tile Service - shows Start/Stop button in the quick settings. */
@RequiresApi(Build.VERSION_CODES.N)
class MyTileService: TileService() {
	companion object {
		const val defaultValue = 0
	}//companion

	private var listenJob: Job? = null

	fun refreshTile() {
		qsTile?.apply {
			state = if (BackgroundService.instance == null) Tile.STATE_INACTIVE else Tile.STATE_ACTIVE
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				if (BackgroundService.instance == null) {
					subtitle = null
				} else {
					// Codes 0 to 3 map to labels, so a state of 3 shows "Connected"; any other
					// code shows "Unknown state".
					subtitle = when (StatusHelper.getConnectionState()) {
						0 -> "Idle"
						1 -> "Connecting"
						2 -> "Starting"
						3 -> "Connected"
						else -> "Unknown state"
					}
				}//if
			}//if
			// The state and subtitle edits only reach the system with this call.
			updateTile()
		}//apply
	}//refreshTile

	/** Tap the tile */
	override fun onClick() {
		super.onClick()

		val defaultValue = MyAppWidget.defaultRequestCode
		toggleBackgroundService()
	}//onClick

	/** Start listening for state changes */
	override fun onStartListening() {
		super.onStartListening()

		// Cancelling first keeps two listening phases from leaving two jobs running side by side.
		listenJob?.cancel()
		listenJob = AppState.backgroundScope.launch {
			TileClickJob(this@MyTileService).invoke(this)
		}//launch

		refreshTile()
	}//onStartListening

	/** Stop listening for state changes */
	override fun onStopListening() {
		listenJob?.cancel()
		// Clearing the reference makes the cancel in the next onStartListening a no-op.
		listenJob = null
		super.onStopListening()
	}//onStopListening

}
