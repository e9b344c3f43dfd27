/*
 * Main menu screen: each row opens another screen, the upgrade row is hidden once the pro state is
 * true, and the options menu can mail a diagnostic report. onCreate binds the layout, makes this
 * activity the click listener for every row and observes the pro state. Both that observer and
 * onResume call refreshProRowVisibility. onStart shows a disclaimer that cannot be dismissed while
 * AppSettings.shownDisclaimer is false. onClick sends each row id to an activity, and the go-pro
 * and upgrade rows are gated by pro state, Bluetooth availability and the ServiceController
 * purchase flow.
 */
package com.pelderex.vespasnoop.ui

import actions.TripActions
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import app.permissions.PermissionActivity
import app.ads.DialogClickListener
import app.util.AppSettings
import app.util.AppState
import app.util.BluetoothUtils
import app.util.DeviceUtils
import bike.model.ecu.BikeCatalog
import app.ads.ServiceController
import com.pelderex.vespasnoop.R
import com.pelderex.vespasnoop.databinding.ActMenuBinding
import com.pelderex.vespasnoop.ui.prefs.ActPrefs
import com.pelderex.vespasnoop.ui.prefs.ActPrefsGoPro
import com.pelderex.vespasnoop.ui.reminder.ActReminderList
import com.pelderex.vespasnoop.ui.service.ActServiceList
import com.pelderex.vespasnoop.ui.trips.ActTrips
import com.pelderex.vespasnoop.ui.video.ActVideoOverlay
import diag.TraceLog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ui2.ViewUtils.openUrl
import java.io.File
import java.io.FileOutputStream
import kotlin.reflect.KClass

class ActMenu : PermissionActivity(), View.OnClickListener {
    lateinit var binding: ActMenuBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActMenuBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        // On API R and newer the width comes from the activity's display; older versions use the
        // window manager's default display. Both give pixels.
        @Suppress("DEPRECATION")
        val w = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            this.display!!.width else this.window.windowManager.defaultDisplay.width
        // Metrics come from the same display so that the density matches the width; getMetrics is
        // skipped when that display is null.
        val metrics = DisplayMetrics().apply {
            @Suppress( "DEPRECATION" )
            val screen = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                display else
                    window.windowManager.defaultDisplay
            screen?.getMetrics(this)
        }
        // Pixels divided by density gives dp. For example, 720 px at density 2.0 is 360 dp and
        // keeps the title, while 540 px at 2.0 is 270 dp and hides it.
        if (w / metrics.density < 300f) {
            title = " " // Narrow screen: leave the title out
        }
        autoConnect = true
        // All nine rows share onClick, which branches on the view id.
        binding.dashboardRow.setOnClickListener(this)
        binding.gaugesRow.setOnClickListener(this)
        binding.goProRow.setOnClickListener(this)
        binding.reminderRow.setOnClickListener(this)
        binding.serviceRow.setOnClickListener(this)
        binding.settingsRow.setOnClickListener(this)
        binding.tripsRow.setOnClickListener(this)
        binding.videoRow.setOnClickListener(this)
        binding.upgradeRow.setOnClickListener(this)

        // Re-evaluate when pro state changes:
        AppSettings.proState.observe(this) { refreshProRowVisibility() }

        // The key "actMenuSettings" is the same one onClick removes when the settings row is
        // tapped.
        tutorialHelper.enqueue(R.id.settingsRow, 260, "actMenuSettings", "Start here")
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.activity_menu, menu)
        return true
    }

    // The ECU action is not offered from this menu
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The super result is kept and returned; the only change is hiding ecuAction.
        val ok = super.onPrepareOptionsMenu(menu)
        if (menu != null) {
            menu.findItem(R.id.ecuAction).isVisible = false
        }
        return ok
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val ok = when (item.itemId) {
            R.id.sendLogs -> {
                val packageManager = AppState.app.packageManager
                val appState = DeviceUtils.getPackageInfoCompat(packageManager, AppState.app.packageName)
                val subject = Uri.encode(AppState.app.getString(R.string.emailDiagnosticLogSubject))
                val mailtoUrl = "mailto:support@app.example?subject=$subject"
                // Each part ends in a space when present, so the trimmed join has single spaces.
                // Brand is dropped when it equals the manufacturer ignoring case: manufacturer
                // "Acme", brand "acme", model "X1" gives "Acme X1".
                val m = Build.MANUFACTURER?.run { if (isNotEmpty()) "$this " else "" }?:""
                val b = Build.BRAND?.run { if (isNotEmpty() && lowercase() != Build.MANUFACTURER.lowercase()) "$this " else "" }?:""
                val mo = Build.MODEL?.run { if (isNotEmpty()) "$this " else ""}?:""
                val p = "$m$b$mo".trim()
                val i = AppSettings.currentBike
                // The report uses CRLF line endings and indents each TraceLog.dump(true) entry by
                // two spaces; the sam field appears only when pmp is 3.
                val log = "Version:\r\n  ${appState.versionName} (${DeviceUtils.versionCodeOf(appState)})\r\n" +
                    "Phone:\r\n  $p\r\n  Android ${Build.VERSION.RELEASE} (${Build.VERSION.SDK_INT})\r\n" +
                    "Bike:\r\n  ${i.model} ${BikeCatalog.findBike(i).label}\r\n" +
                    "  bRaw=${i.btNameRaw} con=${i.lastConnect} canSt=${i.lastCanStart} conOk=${i.lastCanOk}\r\n" +
                    "  mtu=${i.pmp3mtu} can=${i.canRate} nav=${i.navRate}${if (i.pmp == 3) " sam=${i.pmp3samsung}" else ""}\r\n" +
                    "Connection:\r\n" +
                    TraceLog.dump(true).joinToString("\r\n") { "  $it" } + "\r\n"
                // This stays null if writing the file throws, and the mail intent is still sent
                // with the log as its text instead.
                var uri: Uri? = null
                // Any throw while creating the directory, writing the file or building the URI
                // lands in the empty catch and leaves uri null.
                try {
                    val drafts = File(AppState.app.externalCacheDir, "email_temp").apply {
                        mkdirs()
                    }
                    val draft = File(drafts, "log.txt")
                    draft.delete()
                    val out = FileOutputStream(draft)
                    // The finally closes the stream even if write throws; that exception still
                    // reaches the outer catch.
                    try {
                        out.write(log.toByteArray())
                    } finally {
                        out.close()
                    }
                    // Below API M a plain file URI is used. From M on, FileProvider builds a
                    // content URI under the authority packageName plus ".fileprovider", which
                    // needs a provider declared with that authority.
                    uri = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) Uri.fromFile(draft) else
                        FileProvider.getUriForFile(AppState.app, AppState.app.packageName + ".fileprovider", draft)
                } catch (ignored: Throwable) {}
                // SENDTO with mailto data matches mail apps. The log goes as EXTRA_STREAM, or as
                // EXTRA_TEXT when there is no file.
                val intent = Intent(Intent.ACTION_SENDTO)
                    .setData(Uri.parse(mailtoUrl))
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .apply { if (uri == null) putExtra(Intent.EXTRA_TEXT, log) }
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // Read access is granted to this package and to every activity that resolves the
                // intent, so whichever one is picked from the chooser can open the file.
                if (uri != null) {
                    AppState.app.grantUriPermission(AppState.app.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    with(packageManager) {
                        queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).forEach {
                            AppState.app.grantUriPermission(it.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        }
                    }
                }

                // If no app can take the intent, the exception is swallowed and the item still
                // counts as handled.
                try {
                    startActivity(Intent.createChooser(intent,
                        AppState.app.getString(R.string.emailDiagnosticLogTitle)))
                } catch (notfound: ActivityNotFoundException) {
                    // No app to send the log with
                }
                true
            }
            R.id.privacyPolicy -> {
                openUrl("https://www.app.example/privacy.html")
                true
            }
            R.id.menuVersion -> {
                val packageManager = AppState.app.packageManager
                val appState = DeviceUtils.getPackageInfoCompat(packageManager, AppState.app.packageName)
                MaterialAlertDialogBuilder(this).apply {
                    setCancelable(true)
                    setTitle("Version")
                    // Version name and code are joined by a dot; for example, 2.1 and 57 show as
                    // "2.1.57".
                    setMessage("${appState.versionName}.${DeviceUtils.versionCodeOf(appState)}")
                    setNegativeButton("Close",null)
                }.show()
                super.onOptionsItemSelected(item)
            }
            else -> super.onOptionsItemSelected(item)
        }
        return ok
    }

    override fun onResume() {
        super.onResume()
        this.refreshProRowVisibility()
    }

    override fun onStart() {
        super.onStart()
        // This class never sets the flag, so the dialog comes back on every start while it stays
        // false.
        if (!AppSettings.shownDisclaimer) {
            MaterialAlertDialogBuilder(this).apply {
                setCancelable(false)
                setMessage(R.string.ridingPermissionRequests)
                setTitle(R.string.aboutVespa)
                setPositiveButton(R.string.accept, DialogClickListener(1))
                // The listener consumes back and DPAD center. Together with setCancelable(false),
                // this leaves the accept button as the only way to close the dialog.
                setOnKeyListener { _, keyCode, _ ->
                    keyCode.apply {
                        // Disable back button:
                        if (KeyEvent.KEYCODE_BACK == this || KeyEvent.KEYCODE_DPAD_CENTER == this)
                            return@setOnKeyListener true
                    }
                    false
                }
                setOnCancelListener { }
            }.show()
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        // Removes the settings tutorial step before running the action, so the hint goes away once
        // the user follows it.
        fun forFires(action: () -> Unit) {
            tutorialHelper.remove("actMenuSettings", true)
            action()
        }
        // The intent is built on the application context, but startActivity runs on this activity.
        fun nav(kClass: KClass<*>) = startActivity(Intent(AppState.app, kClass.java))
        when (v?.id) {
            R.id.dashboardRow -> nav(ActDashboard::class)
            R.id.gaugesRow -> nav(ActGauges::class)
            R.id.tripsRow -> nav(ActTrips::class)
            R.id.reminderRow -> nav(ActReminderList::class)
            R.id.serviceRow -> nav(ActServiceList::class)
            R.id.settingsRow -> forFires { nav(ActPrefs::class) }
            R.id.videoRow -> nav(ActVideoOverlay::class)
            R.id.goProRow -> {
                // A null pro value counts as not pro, so the pro prompt is shown.
                if (!(AppSettings.proState.value as Boolean? ?: false)) { // Not pro yet?
                    TripActions.showProRequired(this)
                } else if (!BluetoothUtils.bluetoothAvailable) {
                    MaterialAlertDialogBuilder(this).apply { setMessage("BLE support is required in your phone") }
                        .setPositiveButton(android.R.string.ok, null).show()
                } else {
                    nav(ActPrefsGoPro::class)
                }
            }
            // The order is: register a "pro" callback, show a progress dialog that cannot be
            // cancelled, start ServiceController, then start the purchase on the UI thread with
            // that dialog.
            R.id.upgradeRow -> {
                // Wait for the pro state from billing, then offer the upgrade
                val onResult = { nav(ActPrefsGoPro::class) }
                var dialog: AlertDialog? = null
                // The callback reads dialog only when it runs. If it fires before the dialog is
                // assigned below, dismiss is skipped and the GoPro settings still open.
                ServiceController.pendingDescriptors.add(Pair("pro") { _: Int ->
                    dialog?.dismiss()
                    onResult()
                })
                dialog = MaterialAlertDialogBuilder(this).apply {
                    setMessage("Retrieving information")
                    setCancelable(false)
                }.show()
                val startPurchase = { ServiceController.startPurchase(this, dialog, "Upgrade") }
                ServiceController.start { runOnUiThread { startPurchase() } }
            }
        }
    }

    /**
     * The row shows when the pro value is false or null and hides when it is true.
     */
    fun refreshProRowVisibility() {
        binding.upgradeRow.isVisible = !(AppSettings.proState.value as Boolean? ?: false)
    }
}
