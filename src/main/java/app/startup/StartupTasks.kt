package app.startup

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import androidx.lifecycle.Observer
import app.ads.StartTimeoutJob
import app.notify.InitNotificationCoroutine
import app.notify.PackageInitCoroutine
import app.storage.LoadRecentTpms
import app.util.AppSettings
import app.util.DeviceUtils
import app.util.TpmsConfigInitJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The app's startup jobs are SuspendLambdas written in Java; this runs one as a coroutine body. */
@Suppress("UNCHECKED_CAST")
fun CoroutineScope.launchJob(job: Any) = launch(block = job as suspend CoroutineScope.() -> Unit)

/**
 * Background part of the start (MyApp.attachBaseContext): restores the recently seen TPMS sensors
 * and prepares the JSON adapter of the bike's TPMS settings, while the settings load goes on.
 */
suspend fun CoroutineScope.InitTask() {
    launchJob(LoadRecentTpms(2, null))
    launchJob(TpmsConfigInitJob(2, null))
}

/**
 * Main-thread part of the start, run once MyApp.onCreate has returned: loads the navigation icon
 * templates, looks up the navigation app the notification parser follows and checks billing.
 */
suspend fun CoroutineScope.DelayedInitTask() {
    launchJob(InitNotificationCoroutine(2, null))
    launchJob(PackageInitCoroutine(2, null))
    launch { StartTimeoutJob() }
}

/** Pro and ad-free go together: the banner controllers watch adFree. */
class ProStateObserver : Observer<Any?> {
    override fun onChanged(value: Any?) {
        AppSettings.adFree.setValue(value == true)
    }
}

/** When the system runs short of memory, the staged garbage collection of DeviceUtils runs. */
class MemoryTrimCallbacks : ComponentCallbacks2 {
    override fun onTrimMemory(level: Int) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            DeviceUtils.restartScanJob()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {}

    @Deprecated("Deprecated in Java")
    override fun onLowMemory() {
        DeviceUtils.restartScanJob()
    }
}

/** WorkManager's configuration, built once on first use (MyApp provides it on demand). */
object AppComponentHolder {
    val lazyCatalog: Lazy<androidx.work.Configuration> = lazy { androidx.work.Configuration.Builder().build() }
}

/** Screen classes the shared notification code opens, set by MyApp.onCreate. */
object AppUpdateHolder {
    @JvmField
    var reminderActivityClass: Class<*>? = null
}
