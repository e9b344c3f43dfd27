package app.service

import com.pelderex.vespasnoop.comms.BackgroundService
import kotlinx.coroutines.CoroutineScope

class BackgroundStartJob : suspend (CoroutineScope) -> Unit {
    // Collects the service's shared flow; this never returns.
    override suspend fun invoke(scope: CoroutineScope) {
        // WidgetRefresher acts as the collector and receives every emitted event in order.
        BackgroundService.events.collect(WidgetRefresher.INSTANCE)
    }
}
