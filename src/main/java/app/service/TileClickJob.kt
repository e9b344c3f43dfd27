package app.service

import com.pelderex.vespasnoop.appwidget.MyTileService
import com.pelderex.vespasnoop.comms.BackgroundService
import kotlinx.coroutines.CoroutineScope

class TileClickJob(private val service: MyTileService) : suspend (CoroutineScope) -> Unit {
    // Collects the service's shared flow for the tile; this never returns.
    override suspend fun invoke(scope: CoroutineScope) {
        BackgroundService.events.collect {
            // Each emission calls refreshTile once and ignores its value; emissions are handled one at
            // a time.
            service.refreshTile()
        }
    }
}
