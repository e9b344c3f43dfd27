/*
 * Bootstraps the process-wide state for the app before any screen runs. attachBaseContext fills
 * AppState with the Application, a main-thread Handler and two coroutine scopes. It then copies
 * the persisted settings from the "prefs", "notiFilters" and "tooltips" SharedPreferences files
 * into AppSettings fields, supplying defaults and upper-casing stored MAC strings. onCreate runs
 * later and relies on those loaded values: it logs analytics, starts the Bluetooth device
 * registry, records activity classes and schedules the backup and reminder workers. The class also
 * implements Configuration.Provider, so WorkManager takes its configuration from this class.
 */
package com.pelderex.vespasnoop

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.startup.AppComponentHolder

import app.camera2.CameraFinder

import app.backup.ScheduleWork

import app.util.AppSettings
import app.util.AppState
import app.util.AnalyticsLogger
import app.util.AppUtil
import app.util.BondedDeviceLoader
import app.ble.DeviceRegistry
import app.util.DeviceUtils
import app.util.JsonUtils
import app.startup.MemoryTrimCallbacks
import app.util.Permissions
import app.util.StringUtils

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock

import androidx.work.Configuration

import app.startup.AppUpdateHolder

import com.pelderex.vespasnoop.appwidget.MyAppWidget
import com.pelderex.vespasnoop.repos.db.DBbackupWorker
import com.pelderex.vespasnoop.repos.db.DBreminderWorker
import com.pelderex.vespasnoop.tools.NotiFilter
import com.pelderex.vespasnoop.tools.RecMyBike
import com.pelderex.vespasnoop.ui.ActMenu
import com.pelderex.vespasnoop.ui.reminder.ActReminderList

import org.json.JSONArray

import app.startup.DelayedInitTask
import app.startup.InitTask
import app.startup.ProStateObserver
import app.startup.launchJob

import app.service.BackgroundStartJob

import java.util.ArrayList
import java.util.Locale

/**
 * The Android application class, created once per process; its fields and the AppSettings values
 * it loads are shared by the rest of the app through AppState and AppSettings.
 */
public class MyApp : Application(), Configuration.Provider {
    /**
     * Evaluated once, when the Application object is constructed and before attachBaseContext
     * runs. WorkManager reads its configuration from this property because the class implements
     * Configuration.Provider.
     */
    override val workManagerConfiguration: Configuration = AppComponentHolder.lazyCatalog.value
    /**
     * Android calls this before Application.onCreate. Loading every setting here means AppSettings
     * is already populated when onCreate and later components read it.
     */
    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)
        SystemClock.elapsedRealtime()
        // Must be assigned first, because the lines below reach the Context through AppState.app
        // to register callbacks and open SharedPreferences.
        AppState.app = this
        // A Handler on the main looper, so code on any thread can post work to the UI thread
        // through AppState.mainHandler.
        AppState.mainHandler = Handler(Looper.getMainLooper())
        val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
        // Two shared scopes: scope runs on the main thread for UI work, and backgroundScope runs
        // on the IO pool for blocking work. onCreate launches its jobs into both.
        AppState.scope =
            CoroutineScope(Dispatchers.Main)
        AppState.backgroundScope =
            CoroutineScope(Dispatchers.IO)
        val activityForEvent: Application = AppState.app
        // Registers MemoryTrimCallbacks with the Application, so that object receives the system's
        // component callbacks for the whole process lifetime.
        activityForEvent.registerComponentCallbacks(MemoryTrimCallbacks())
        val dispatcher = AppState.backgroundScope
        // InitTask starts on an IO thread and runs at the same time as the settings loading below,
        // so the order between the two is not fixed.
        dispatcher.launch { InitTask() }
        // Mode 0 is Context.MODE_PRIVATE. The main settings live in "prefs", and the notification
        // filters are kept in the separate "notiFilters" file.
        val sharedPreferences: SharedPreferences = AppState.app.getSharedPreferences("prefs", 0)
        AppSettings.prefs = sharedPreferences
        val sharedPreferences2: SharedPreferences = AppState.app.getSharedPreferences(
            "notiFilters",
            0
        )
        AppSettings.notiFilterPrefs = sharedPreferences2
        val all = sharedPreferences.all
        all.isEmpty()
        // Reads the stored "lastVer" (0 when absent) and the installed versionCode into
        // AppSettings.bikeCount. For example, a first launch of version 57 reads 0, which differs
        // from 57, so 57 is written. Any exception in this block is swallowed, leaving bikeCount
        // unchanged.
        try {
            val lazy = DeviceUtils.primaryLazy
            val sharedPreferences3: SharedPreferences = AppSettings.prefs
            val i = DeviceUtils.getIntSafe(sharedPreferences3, "lastVer", 0)
            val activityForEvent2: Application = AppState.app
            val packageManager: PackageManager = activityForEvent2.packageManager
            val activityForEvent3: Application = AppState.app
            val str2: String = activityForEvent3.packageName
            AppSettings.bikeCount =
                DeviceUtils.versionCodeOf(DeviceUtils.getPackageInfoCompat(packageManager, str2))
            // Writes only when the version changed, so an unchanged install causes no preference
            // write. apply() commits asynchronously.
            if (i != AppSettings.bikeCount) {
                val preferences2 = AppSettings.prefs.edit()
                preferences2.putInt("lastVer", AppSettings.bikeCount).apply()
            }
        } catch (e: Throwable) {
        }
        val sharedPreferences4: SharedPreferences = AppSettings.prefs
        AppSettings.shownDisclaimer = sharedPreferences4.getBoolean("shownDisclaimer", false)
        val sharedPreferences5: SharedPreferences = AppSettings.prefs
        AppSettings.shownConnect = sharedPreferences5.getBoolean("shownConnect", false)
        val sharedPreferences6: SharedPreferences = AppSettings.prefs
        AppSettings.shownAutoConnect = sharedPreferences6.getBoolean("shownAutoConnect", false)
        val lazy2 = DeviceUtils.primaryLazy
        val sharedPreferences7: SharedPreferences = AppSettings.prefs
        // The coordinates are stored as floats and widened to doubles, so they keep only float
        // precision. A value that was never saved reads as 0.
        AppSettings.lastLat =
            DeviceUtils.getFloatSafe(sharedPreferences7, "lastLat", 0.0f).toDouble()
        val sharedPreferences8: SharedPreferences = AppSettings.prefs
        AppSettings.lastLon =
            DeviceUtils.getFloatSafe(sharedPreferences8, "lastLon", 0.0f).toDouble()
        val sharedPreferences9: SharedPreferences = AppSettings.prefs
        // lastAccuracy, distanceScale and distanceLimit read the same keys with the same defaults
        // as fuelUse, fuelUseFlow and fuelUseSpeed below, so both triples start out with equal
        // values: 30, 1 and 30 when nothing is stored.
        AppSettings.lastAccuracy =
            DeviceUtils.getFloatSafe(sharedPreferences9, "fuelUse", 30.0f).toDouble()
        val sharedPreferences10: SharedPreferences = AppSettings.prefs
        AppSettings.distanceScale =
            DeviceUtils.getFloatSafe(sharedPreferences10, "fuelUseF", 1.0f).toDouble()
        val sharedPreferences11: SharedPreferences = AppSettings.prefs
        AppSettings.distanceLimit =
            DeviceUtils.getFloatSafe(sharedPreferences11, "fuelUseS", 30.0f).toDouble()
        // The fuel economy averages under the names the session handler keeps them by; it writes
        // them back to the same keys.
        AppSettings.fuelUse = DeviceUtils.getFloatSafe(AppSettings.prefs, "fuelUse", 30.0f).toDouble()
        AppSettings.fuelUseFlow = DeviceUtils.getFloatSafe(AppSettings.prefs, "fuelUseF", 1.0f).toDouble()
        AppSettings.fuelUseSpeed = DeviceUtils.getFloatSafe(AppSettings.prefs, "fuelUseS", 30.0f).toDouble()
        val sharedPreferences12: SharedPreferences = AppSettings.prefs
        AppSettings.analyticsEnabled =
            sharedPreferences12.getBoolean("enableFa", AppSettings.analyticsEnabled)
        // The pro flag is read as a stored boolean (false when absent) and handed to
        // AppSettings.setPro with false as its second argument.
        val equals = AppSettings.prefs.getBoolean("aer123vqgfdg", false)
        AppSettings.setPro(equals, false)
        try {
            // "cols" and "colsMap" each hold a JSON array of arrays. When a key is absent or its
            // text is malformed, the JSONArray constructor throws and the catch below skips the
            // rest of the block. A failure on "cols" therefore also leaves columnsMap unfilled.
            // Inner items that are not arrays are skipped by optJSONArray. Rows are appended to
            // the existing lists, which are not cleared first. Example: [["a",null],["b"]] adds
            // the rows ["a",null] and ["b"].
            val jraw = JSONArray(AppSettings.prefs.getString("cols", null))
            val save = jraw.length()
            if (save > 0) {
                for (i3 in 0 until save) {
                    val value = jraw.optJSONArray(i3)
                    if (value != null) {
                        val list = java.util.ArrayList<String?>()
                        for (idx in 0 until value.length()) {
                            list.add(
                                if (value.isNull(idx)) null
                                else
                                    StringUtils.decimalSeparator.let {
                                        // JSON nulls stay null in the row. Any other element comes
                                        // back from getString as text; a number such as 3 becomes
                                        // "3".
                                        return@let value.getString(idx)
                                    }
                            )
                        }
                        AppSettings.columns.add(list)
                    }
                }
            }
            val jraw2 = JSONArray(AppSettings.prefs.getString("colsMap", null))
            val save2 = jraw2.length()
            if (save2 > 0) {
                for (i2 in 0 until save2) {
                    val value2 = jraw2.optJSONArray(i2)
                    if (value2 != null) {
                        val list2 = java.util.ArrayList<String?>()
                        for (idx2 in 0 until value2.length()) {
                            list2.add(
                                if (value2.isNull(idx2)) null
                                else
                                    StringUtils.decimalSeparator.let {
                                        return@let value2.getString(idx2)
                                    }
                            )
                        }
                        AppSettings.columnsMap.add(list2)
                    }
                }
            }
        } catch (e2: Throwable) {
        }
        val bikePreferences = AppSettings.prefs
        // The bike list is parsed from the JSON under "bikes". bikeMap is cleared and refilled
        // only when parsing yields a list, so a null result leaves the current map untouched.
        // Bikes with a null or empty mac are dropped. When two bikes share a MAC, the later one
        // wins, and MAC keys keep the case they were stored with.
        val iterable3 = JsonUtils.listFromJson(RecMyBike::class.java, bikePreferences.getString("bikes", null)) as List<RecMyBike>?
        if (iterable3 != null) {
            val concurrentHashMap = AppSettings.bikeMap
            concurrentHashMap.clear()
            for (next: RecMyBike in iterable3) {
                val mac = next.mac
                if (mac != null && mac.length != 0) {
                    AppSettings.bikeMap.put(mac, next)
                }
            }
        }
        val albumMacs = AppSettings.prefs.getString("bike_mac", null)
        // Selects the bike whose MAC was last stored under "bike_mac" (possibly null) through
        // AppSettings.selectBike, passing true as the second argument.
        AppSettings.selectBike(albumMacs, true)
        AppSettings.shareText = AppSettings.prefs.getString("extra_mac", null)
        AppSettings.tempPath = AppSettings.prefs.getString("extra_nameRaw", null)
        AppSettings.uploadUrl = AppSettings.prefs.getString("extra_name", null)
        val sharedText = AppSettings.shareText
        if (sharedText != null) {
            // Locale.ROOT keeps the upper-casing independent of the device language; a Turkish
            // locale would otherwise map "i" to a dotted capital.
            val uppercase = sharedText.uppercase(Locale.ROOT)
            AppSettings.shareText = uppercase
        }
        val sharedPreferences19: SharedPreferences = AppSettings.prefs
        AppSettings.fullscreen = sharedPreferences19.getBoolean("nudgeExtra", AppSettings.fullscreen)
        AppSettings.keepScreenOn = sharedPreferences19.getBoolean("keepScreenOn", AppSettings.keepScreenOn)
        val sharedPreferences20: SharedPreferences = AppSettings.prefs
        AppSettings.gpsEnabled = sharedPreferences20.getBoolean("gpsEnable", AppSettings.gpsEnabled)
        val sharedPreferences21: SharedPreferences = AppSettings.prefs
        AppSettings.openMaps = sharedPreferences21.getBoolean("openMaps", AppSettings.openMaps)
        val sharedPreferences22: SharedPreferences = AppSettings.prefs
        AppSettings.openMapsPrivacyShown =
            sharedPreferences22.getBoolean("openMapsPrivacyShown", AppSettings.openMapsPrivacyShown)
        val sharedPreferences23: SharedPreferences = AppSettings.prefs
        val string15 = sharedPreferences23.getString("gpsType", null)
        // A missing or empty "gpsType" falls back by platform level: "fused" on API 31 and above,
        // "gps" below. For example, a fresh install on API 33 gets "fused", while a stored value
        // such as "network" is kept as it is.
        val str4 = if (string15 != null) string15 else ""
        AppSettings.gpsProvider = str4
        if (AppSettings.gpsProvider.length == 0) {
            AppSettings.gpsProvider =
                if (Build.VERSION.SDK_INT >= 31) {
                    val primaryLazy = DeviceUtils.primaryLazy
                    "fused"
                } else {
                    "gps"
                }
        }
        val sharedPreferences24: SharedPreferences = AppSettings.prefs
        AppSettings.gpsRefresh =
            sharedPreferences24.getBoolean("gpsRefresh", AppSettings.gpsRefresh)
        val sharedPreferences25: SharedPreferences = AppSettings.prefs
        AppSettings.gpsFullGnss =
            sharedPreferences25.getBoolean("gpsFullGnss", AppSettings.gpsFullGnss)
        val lazy4 = DeviceUtils.primaryLazy
        val sharedPreferences26: SharedPreferences = AppSettings.prefs
        AppSettings.gpsStreetDist =
            DeviceUtils.getFloatSafe(sharedPreferences26, "gpsStreetDist_f", AppSettings.gpsStreetDist.toFloat()).toDouble()
        val sharedPreferences27: SharedPreferences = AppSettings.prefs
        AppSettings.gpsStreetDist2 =
            DeviceUtils.getFloatSafe(sharedPreferences27, "gpsStreetDist2_f", AppSettings.gpsStreetDist2.toFloat()).toDouble()
        // Stays false unless both the stored "snoopEnable" switch and Permissions.canReadLogs are
        // true, so a saved true without that permission still loads as off.
        AppSettings.locationReady = AppSettings.prefs.getBoolean("snoopEnable", false) && Permissions.canReadLogs
        val sharedPreferences28: SharedPreferences = AppSettings.prefs
        AppSettings.useSu = sharedPreferences28.getBoolean("useSu", false)
        val sharedPreferences29: SharedPreferences = AppSettings.prefs
        AppSettings.retryCount = DeviceUtils.getIntSafe(sharedPreferences29, "overLimit", 3)
        val sharedPreferences30: SharedPreferences = AppSettings.prefs
        AppSettings.sortOrder = DeviceUtils.getIntSafe(sharedPreferences30, "limitSpeed", 1)
        val sharedPreferences31: SharedPreferences = AppSettings.prefs
        AppSettings.shownWelcome = sharedPreferences31.getBoolean("soundOver", true)
        val sharedPreferences32: SharedPreferences = AppSettings.prefs
        AppSettings.zoomLevel =
            DeviceUtils.getFloatSafe(sharedPreferences32, "defLimit", 100.0f)
        val sharedPreferences33: SharedPreferences = AppSettings.prefs
        val string16 = AppSettings.selectedBike
        AppSettings.selectedBike = sharedPreferences33.getString("zero60wheel", string16)
        val sharedPreferences34: SharedPreferences = AppSettings.prefs
        AppSettings.sortDirection = DeviceUtils.getIntSafe(sharedPreferences34, "screen", 0)
        val sharedPreferences35: SharedPreferences = AppSettings.prefs
        AppSettings.scanInterval = DeviceUtils.getIntSafe(sharedPreferences35, "speedo", 0)
        val sharedPreferences36: SharedPreferences = AppSettings.prefs
        AppSettings.shownTips = sharedPreferences36.getBoolean("soundTurn", AppSettings.shownTips)
        val sharedPreferences37: SharedPreferences = AppSettings.prefs
        AppSettings.shownMap = sharedPreferences37.getBoolean("soundCamera", AppSettings.shownMap)
        val sharedPreferences38: SharedPreferences = AppSettings.prefs
        AppSettings.syncPending = sharedPreferences38.getBoolean("soundHelmet", AppSettings.syncPending)
        val defaultLocale = Locale.getDefault()
        // The device country chooses the unit defaults, and stored choices override them. US and
        // GB default to miles and to the flag saved as "displayFahrenheit" (held in debugLogging).
        // PSI defaults on for US, GB and AU. Example: an en_AU device with nothing stored gets
        // miles false, displayFahrenheit false and PSI true.
        val str5 = defaultLocale.getCountry()
        val equals2 = AppSettings.prefs.getBoolean(
            "displayMiles",
            str5 == "US" || str5 == "GB"
        )
        AppSettings.useMiles = equals2
        val equals3 = AppSettings.prefs
            .getBoolean(
                "displayFahrenheit",
                str5 == "US" || str5 == "GB"
            )
        AppSettings.debugLogging = equals3
        val equals4 = AppSettings.prefs
            .getBoolean(
                "displayPSI",
                str5 == "US" || str5 == "GB" || str5 == "AU"
            )
        AppSettings.usePsi = equals4
        val sharedPreferences44: SharedPreferences = AppSettings.prefs
        AppSettings.cachedFolder = sharedPreferences44.getString("audio_name", null)
        val sharedPreferences45: SharedPreferences = AppSettings.prefs
        AppSettings.lastScanAddress = sharedPreferences45.getString("audio_nameRaw", null)
        val string17 = AppSettings.prefs.getString("audio_mac", null)
        AppSettings.lastScanName = string17
        val lastScanName = AppSettings.lastScanName
        if (lastScanName != null) {
            val uppercase2 = lastScanName.uppercase(Locale.ROOT)
            AppSettings.lastScanName = uppercase2
        }
        val sharedPreferences46: SharedPreferences = AppSettings.prefs
        AppSettings.firstRun = sharedPreferences46.getBoolean("nudgeAudio", AppSettings.firstRun)
        val sharedPreferences47: SharedPreferences = AppSettings.prefs
        AppSettings.shownSetup = sharedPreferences47.getBoolean("soundTpms", AppSettings.shownSetup)
        val sharedPreferences48: SharedPreferences = AppSettings.prefs
        AppSettings.recordTrip = sharedPreferences48.getBoolean("recordTrip", false)
        val equals5 = AppSettings.prefs.getBoolean("enableBackup", false)
        AppSettings.enableBackup = equals5
        val sharedPreferences49: SharedPreferences = AppSettings.prefs
        AppSettings.backupFolder = sharedPreferences49.getString("backupFolder", null)
        val sharedPreferences50: SharedPreferences = AppSettings.prefs
        AppSettings.backupFile = sharedPreferences50.getString("backupFile", null)
        val equals6 = AppSettings.prefs.getBoolean("backupWifiOnly", false)
        AppSettings.backupWifiOnly = equals6
        val backupFile = AppSettings.backupFile
        // A null or empty backup file name falls back to "vespasnoop.db", so backupFile is never
        // null or empty once this line has run.
        if (backupFile == null || backupFile.length == 0) {
            AppSettings.backupFile = "vespasnoop.db"
        }
        val sharedPreferences52: SharedPreferences = AppSettings.prefs
        AppSettings.shownTripPrivacy = sharedPreferences52.getBoolean("shownTripPrivacy", false)
        val sharedPreferences53: SharedPreferences = AppSettings.prefs
        AppSettings.showNotifications =
            sharedPreferences53.getBoolean("notisEnable", AppSettings.showNotifications)
        val sharedPreferences54: SharedPreferences = AppSettings.prefs
        // Both stored notification-map flags are ANDed with Permissions.hasNotificationChannels,
        // so each loads as false whenever that check is false, whatever was saved.
        AppSettings.showTripMap =
            sharedPreferences54.getBoolean("notisEnableGmaps", AppSettings.showTripMap) && Permissions.hasNotificationChannels
        val sharedPreferences55: SharedPreferences = AppSettings.prefs
        AppSettings.scanActive =
            sharedPreferences55.getBoolean("notisEnableGmapsResume", AppSettings.scanActive) && Permissions.hasNotificationChannels
        val sharedPreferences56: SharedPreferences = AppSettings.prefs
        AppSettings.filtersEnabled =
            sharedPreferences56.getBoolean("notisEnableOsmAnd", AppSettings.filtersEnabled)
        // The filters come from the "notiFilters" file, not from "prefs". The shared list is
        // cleared and then refilled from the parsed JSON, or left empty when parsing yields null.
        val string18 = AppSettings.notiFilterPrefs.getString("filters", null)
        val notiFilters = AppSettings.notiFilters
        notiFilters.clear()
        val listFromJson = JsonUtils.listFromJson(NotiFilter::class.java, string18) as List<NotiFilter>?
        val arrayList =
            if (listFromJson != null) ArrayList(listFromJson)
            else ArrayList<NotiFilter>()
        val addAll = arrayList
        notiFilters.addAll(addAll)
        // When nothing usable was stored, or the stored list was empty, exactly one filter,
        // NotiFilter(1, "android", "charging"), is added, so the list is never empty after
        // startup.
        if (notiFilters.isEmpty()) {
            val list2 = notiFilters
            val filter = NotiFilter(1, "android", "charging")
            list2.add(filter)
        }
        val sharedPreferences65: SharedPreferences = AppSettings.prefs
        AppSettings.mapType =
            DeviceUtils.getIntSafe(sharedPreferences65, "mapType", AppSettings.mapType)
        val sharedPreferences66: SharedPreferences = AppSettings.prefs
        AppSettings.autoRecord =
            sharedPreferences66.getBoolean("showCurrentPos", AppSettings.autoRecord)
        val sharedPreferences67: SharedPreferences = AppSettings.prefs
        AppSettings.goProMac = sharedPreferences67.getString("goPro_mac", null)
        val sharedPreferences68: SharedPreferences = AppSettings.prefs
        AppSettings.goProNameRaw = sharedPreferences68.getString("goPro_nameRaw", null)
        val sharedPreferences69: SharedPreferences = AppSettings.prefs
        AppSettings.goProName = sharedPreferences69.getString("goPro_name", null)
        val sharedPreferences70: SharedPreferences = AppSettings.prefs
        AppSettings.goProSyncClock =
            sharedPreferences70.getBoolean("goPro_syncClock", AppSettings.goProSyncClock)
        val sharedPreferences71: SharedPreferences = AppSettings.prefs
        AppSettings.goProStartRecord =
            sharedPreferences71.getBoolean("goPro_startRecord", AppSettings.goProStartRecord)
        val sharedPreferences72: SharedPreferences = AppSettings.prefs
        AppSettings.goProStopRecord =
            sharedPreferences72.getBoolean("goPro_stopRecord", AppSettings.goProStopRecord)
        val sharedPreferences73: SharedPreferences = AppSettings.prefs
        AppSettings.goProSleepOnStop =
            sharedPreferences73.getBoolean("goPro_sleepOnStop", AppSettings.goProSleepOnStop)
        val sharedPreferences74: SharedPreferences = AppSettings.prefs
        AppSettings.goProIgnoreOther =
            sharedPreferences74.getBoolean("goPro_ignoreOther", AppSettings.goProIgnoreOther)
        // Normalised with Locale.ROOT like the other stored MACs, so comparisons do not depend on
        // how the MAC was saved.
        val goProMac = AppSettings.goProMac
        if (goProMac != null) {
            val uppercase3 = goProMac.uppercase(Locale.ROOT)
            AppSettings.goProMac = uppercase3
        }
        val sharedPreferences75 = AppState.app.getSharedPreferences("tooltips", 0)
        AppSettings.lorleLio = sharedPreferences75
        // comma-separated list of tooltips already shown
        val value = sharedPreferences75.getString("shown", "")!!.split(',')
        // Splitting "" yields one empty string, so the set holds "" when nothing is stored yet.
        // Example: "a,b,a" becomes {"a","b"}, and duplicates collapse.
        val addHash = value.toHashSet()
        AppSettings.seenAddresses = addHash
        // observeForever has no lifecycle owner, so ProStateObserver stays registered for the
        // whole process. The LiveData API requires this call on the main thread, which is the
        // thread attachBaseContext runs on.
        AppSettings.proState.observeForever(ProStateObserver())
        // Copies CameraFinder.endpoint into AppUtil.cachedText once, at startup.
        AppUtil.cachedText = CameraFinder.endpoint
        SystemClock.elapsedRealtime()
    }

    /**
     * Runs after attachBaseContext, so every AppSettings value used here has already been loaded.
     */
    public override fun onCreate() {
        SystemClock.elapsedRealtime()
        super.onCreate()
        // Marks the application as started. Only after this flag is set is the "havePro" event
        // logged.
        AppState.ready = true
        AnalyticsLogger.logStringEvent("dbg", "0")
        // Saves the current bike through AppSettings.saveCurrentBike, based on the selection made
        // earlier by selectBike.
        AppSettings.saveCurrentBike()
        if (AppState.ready) {
            // The pro state is logged as "1" or "0", and a null LiveData value counts as "0".
            AnalyticsLogger.logStringEvent("havePro", if (AppSettings.proState.value as Boolean? ?: false) "1" else "0")
        }
        // Loads bonded devices on the IO scope, so the main thread is not blocked during startup.
        AppState.backgroundScope.launchJob(
            BondedDeviceLoader(null, null)
        )
        // The Bluetooth receiver through which a bike, audio or extra device seen in discovery
        // starts the service.
        DeviceRegistry.start()
        // Stores the menu and reminder-list activity classes in shared holders, where other code
        // reads them as class references.
        AppUtil.mainActivityClass = ActMenu::class.java
        val preferences3 = ActReminderList::class.java
        AppUpdateHolder.reminderActivityClass = preferences3
        // The backup and reminder workers are scheduled through ScheduleWork on the IO scope under
        // separate names, "BackupWorker" and "ReminderWorker", so each is tracked as its own piece
        // of work.
        AppState.backgroundScope.launchJob(
                ScheduleWork(
                    "BackupWorker",
                    "Backup",
                    DBbackupWorker::class.java,
                    false,
                    1,
                    null
                )
        )
        AppState.backgroundScope.launchJob(
                ScheduleWork(
                    "ReminderWorker",
                    "Reminder",
                    DBreminderWorker::class.java,
                    false,
                    -9,
                    null
                )
        )
        val defaultRequestCode = MyAppWidget.defaultRequestCode
        // BackgroundStartJob runs on the IO scope and receives the launching coroutine's own scope
        // as its argument.
        AppState.backgroundScope.launch {
            BackgroundStartJob().invoke(this)
        }
        // Dispatchers.Main queues this launch instead of running it inline, so DelayedInitTask
        // starts only after onCreate has returned and the current main-thread message has
        // finished.
        AppState.scope.launch { DelayedInitTask() }
    }
}
