package app.evnotia

import app.graphics.AppUtils
import com.pelderex.vespasnoop.comms.BackgroundService
import com.pelderex.vespasnoop.comms.bt.BTBroadcastReceiver

/**
 * What a PMP3 link shows of itself outside: its wake lock while it connects (keepAlive), the
 * link flag 0 and the status the notification, tile and widget read. reset follows a dropped
 * link (the GATT client is closed, so no disconnect callback may come), update publishes the
 * state through the service tick, refresh tells the tile and widget even once the service is gone.
 */
class LinkMonitor(private val events: AppEvents) {
    fun reset() {
        events.keepAlive.release()
        BTBroadcastReceiver.setConnected(0, false)
    }

    fun update() {
        AppUtils.scheduleServiceTick()
    }

    fun refresh() {
        BackgroundService.events.tryEmit(Unit)
    }
}
