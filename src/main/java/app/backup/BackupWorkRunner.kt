/*
 * Runs one backup worker: skipReason decides whether to skip, otherwise BackupToFolder runs on the
 * database dispatcher. The resulting text is stored under "msg" in a success result, so the work
 * reports success even when skipped or failed. The next backup is then scheduled.
 */
package app.backup

import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.PowerManager
import app.records2.TripStore
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.Data
import androidx.work.ListenableWorker
import app.util.AppSettings
import app.util.AppState
import app.util.Permissions
import com.pelderex.vespasnoop.repos.db.DB
import com.pelderex.vespasnoop.repos.db.DBbackupWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun backupWorkRunner(
    worker: DBbackupWorker, workCompleter: CallbackToFutureAdapter.Completer<ListenableWorker.Result>
) {
    // A non-null skip reason becomes the message, and the backup runs only when it is null.
    val resultMsg: String =
        skipReason(worker)
            ?: run {
                // Any throwable is turned into an error message instead of failing the work.
                try {
                    withContext(
                        DB.dispatcher,
                        BackupToFolder(true, null) as suspend CoroutineScope.() -> String
                    )
                } catch (e: Throwable) {
                    "Error: " + (e.message ?: e.toString())
                }
            }
    val outputData = Data.Builder().putAll(linkedMapOf<String, Any>("msg" to resultMsg)).build()
    Data.toByteArrayInternalV1(outputData)
    // The work is completed before the next run is scheduled, so completion does not wait on
    // scheduling.
    workCompleter.set(ListenableWorker.Result.success(outputData))

    AppState.backgroundScope.launch(block =
        ScheduleWork(
            "BackupWorker",
            "Backup",
            DBbackupWorker::class.java,
            false,
            1, null
        ) as suspend CoroutineScope.() -> Unit
    )
}

private fun skipReason(worker: DBbackupWorker): String? {
    // Only a tag "nowFlag=true" forces the backup past every check; "nowFlag=false" or no such tag
    // leaves it unforced.
    val forced = worker.tags.find { it.startsWith("nowFlag=") }?.split("=")?.elementAtOrNull(1) == "true"

    if (!forced && TripStore.hasCurrentTrip()) {
        return "Skipped because trip active"
    }
    if (!forced && !AppSettings.enableBackup) {
        return "Skipped because not auto"
    }
    if (!forced && AppSettings.backupWifiOnly) {
        val networkPermMissing = !Permissions.hasPermissions(
            arrayOf(android.Manifest.permission.ACCESS_NETWORK_STATE)
        )
        //without permission to check, wifi is assumed
        var isWifi = networkPermMissing
        if (!networkPermMissing) {
            var cm = Permissions.connectivityService.value as ConnectivityManager?
            var nwi = cm?.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            // If no Wi-Fi info is returned, ethernet info is checked instead, so a wired
            // connection also passes.
            if (nwi == null) {
                cm = Permissions.connectivityService.value as ConnectivityManager?
                nwi = cm?.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET)
            }
            // Missing network info counts as not connected.
            isWifi = nwi?.isConnected() ?: false
        }
        if (!isWifi) {
            return "Skipped because no wifi"
        }
    }
    if (!forced && (Permissions.powerManager.value as PowerManager?)?.isPowerSaveMode == true) {
        return "Skipped because battery saver"
    }
    if (!forced) {
        val batteryMgr = Permissions.batteryService.value as BatteryManager?
        val batteryPct = batteryMgr?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            ?: Int.MAX_VALUE
        if (batteryPct < 20) {
            return "Skipped because battery low"
        }
    }
    return null
}
