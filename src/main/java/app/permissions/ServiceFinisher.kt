package app.permissions

import com.pelderex.vespasnoop.comms.BackgroundService

suspend fun PermissionActivity.serviceFinisher() {
    // Wait for the background service to signal
    BackgroundService.commandChannel.receive()

    // Reached only after one value arrives on the command channel.
    finish()
}
