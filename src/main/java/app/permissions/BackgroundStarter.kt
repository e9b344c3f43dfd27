package app.permissions

import com.pelderex.vespasnoop.comms.BackgroundService

suspend fun PermissionActivity.backgroundStarter() {
    // Every service event reruns onConnectionChanged; the event's value is not used.
    BackgroundService.events.collect { onConnectionChanged() }
}
