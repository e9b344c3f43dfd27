/*
 * Settings screen for trip recording and for trip database backup, import and maintenance.
 * onCreate builds the binding by hand, seeds the checkboxes and backup file field from AppSettings
 * before attaching listeners, starts a stats refresh and shows the chosen backup folder's name.
 * The callbacks save settings directly, open a privacy dialog, launch coroutine jobs on
 * lifecycleScope, or start system pickers. Picker results return through onActivityResult, keyed
 * by the REQ_ codes in the companion. onDevicesUpdated copies the backup checkboxes and file name
 * into AppSettings, saves them and schedules the backup worker, and the backup button calls it
 * before its job.
 */
package com.pelderex.vespasnoop.ui.prefs

import kotlinx.coroutines.Dispatchers
import actions.TripActions
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.DocumentsContract
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.switchmaterial.SwitchMaterial
import com.pelderex.vespasnoop.R
import com.pelderex.vespasnoop.repos.db.DBbackupWorker
import com.pelderex.vespasnoop.widgets.MyMaterialButton
import com.pelderex.vespasnoop.widgets.MyTextView
import app.util.AppSettings
import app.util.AppState
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import app.importer.DbTrace
import app.lorlelio.BackupTripsJob
import app.lorlelio.ConfirmImportJob
import app.lorlelio.ImportTripsCoroutine
import app.lorlelio.ImportTripsJob
import app.lorlelio.LoadTripsCoroutine
import app.lorlelio.OptimiseDbCoroutine
import app.lorlelio.UpdateStatsCoroutine
import kotlinx.coroutines.launch
import com.pelderex.vespasnoop.databinding.ActPrefsTripsBinding
import kotlinx.coroutines.CoroutineScope
import app.backup.ScheduleWork

/**
 * Trip recording prefs.
 * */
class ActPrefsTrips : BluetoothScanActivity(), CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Assigned once in onCreate; onDevicesUpdated, the label update and every snackbar read it.
     */
    lateinit var binding: ActPrefsTripsBinding
    /**
     * This is the only place the wifi-only box and the typed backup file name reach AppSettings. A
     * change to wifiOnlyBox alone, which has no case in onCheckedChanged, is stored only when a
     * backupBox change or the backup button leads here.
     */
    override fun onDevicesUpdated() {
        AppSettings.enableBackup = binding.backupBox.isChecked
        AppSettings.backupWifiOnly = binding.wifiOnlyBox.isChecked
        /* Trim text in case of stray spaces */
        AppSettings.backupFile = binding.backupFileField.text.toString().trim()
        // Settings are saved before the worker is scheduled, so the scheduling runs with the
        // just-saved backup options.
        AppSettings.saveTripPrefs()
        // Scheduling runs on the app-wide background scope rather than lifecycleScope, so it is
        // not tied to this activity's lifetime.
        AppState.backgroundScope.launch(
            block = ScheduleWork("BackupWorker", "Backup", DBbackupWorker::class.java, false, 1, null) as suspend CoroutineScope.() -> Unit
        )
    }

    /**
     * Derives a readable folder name from the stored tree URI. An empty setting leaves both URIs
     * null and clears the label.
     */
    fun updateFolderLabel() {
        val uriStr = AppSettings.backupFolder
        val folderUri = if (uriStr.isNullOrEmpty()) {
            null
        } else {
            Uri.parse(AppSettings.backupFolder)
        }
        val df = if (folderUri == null) {
            null
        } else {
            val appCtx = AppState.app
            // A tree URI picked from ACTION_OPEN_DOCUMENT_TREE names its root document. When the
            // URI also carries a document part, that document's ID is used instead.
            val treeDocumentId = DocumentsContract.getTreeDocumentId(folderUri)
            val documentId = if (DocumentsContract.isDocumentUri(appCtx, folderUri)) {
                DocumentsContract.getDocumentId(folderUri)
            } else {
                treeDocumentId
            }
            // The tree and document ID are combined into a document URI, which the content
            // resolver can query for metadata.
            DocumentsContract.buildDocumentUriUsingTree(folderUri, documentId)
        }
        // The folder's display name comes from its document provider.
        val name = df?.let { uri ->
            AppState.app.contentResolver.query(uri, arrayOf(DocumentsContract.Document.COLUMN_DISPLAY_NAME), null, null, null)
                ?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
        }
        val root = name
        binding.folderLabel.text = root
    }

    /**
     * Launch a Storage Access Framework intent
     * */
    fun openDocumentPicker(requestCode: Int) {
        try {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.type = "*/*"
            // Both the type and EXTRA_MIME_TYPES allow every MIME type, so any file can be chosen.
            intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("*/*"))
            startActivityForResult(intent, requestCode)
        } catch (thr: Throwable) {
            // A failure to start the picker, such as no activity handling the intent, is shown as
            // a snackbar instead of crashing.
            Snackbar.make(binding.root, thr.message.toString(), -1).show()
        }
    }

    @Suppress("deprecation")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val act = this

        when (requestCode) {
            // A cancelled picker, or a result with no URI, leaves the stored folder unchanged.
            REQ_OPEN_TREE -> if (resultCode == RESULT_OK) {
                val treeUri = data?.data
                if (treeUri != null) {
                    try {
                        val flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        // Taking persistable read and write permission lets the app reach the
                        // folder after a restart. The folder is saved only if this call succeeds.
                        act.contentResolver.takePersistableUriPermission(treeUri, flags)
                        AppSettings.backupFolder = treeUri.toString()
                        AppSettings.saveTripPrefs()
                    } catch (thr: Throwable) {
                        Snackbar.make(binding.root, thr.message.toString(), -1).show()
                    }
                    // Runs even when saving failed, so the label then shows the previously stored
                    // folder.
                    updateFolderLabel()
                }
            }

            // The import button's picker lands here, and the picked file goes to ConfirmImportJob
            // rather than being imported at once.
            REQ_BACKUP -> if (resultCode == RESULT_OK && data != null) {
                val uri = data.data
                if (uri != null) {
                    lifecycleScope.launch(block = ConfirmImportJob(act, uri))
                }
            }

            // The load button's picker, reached only past the pro check, lands here and runs
            // ImportTripsCoroutine on the picked URI.
            REQ_IMPORT -> if (resultCode == RESULT_OK && data != null) {
                val uri = data.data
                if (uri != null) {
                    lifecycleScope.launch { ImportTripsCoroutine(act, uri)() }
                }
            }
        }
    }

    //// CALLBACKS ////
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        super.onCheckedChanged(buttonView, isChecked)
        if (buttonView == null) {
            return
        }
        val act = this

        when (buttonView.id) {
            R.id.recordTripBox -> {
                // The privacy dialog appears only on the first tick. While it is open, recordTrip
                // keeps its old value, and OK sets both flags so later ticks go straight to the
                // else branch.
                if (isChecked && !AppSettings.shownTripPrivacy) {
                    val builder = MaterialAlertDialogBuilder(this)
                    builder.setCancelable(true)
                    builder.setTitle(getText(R.string.private_title))
                    builder.setMessage("Recorded trips are saved securely on your phone.  They will never be uploaded to the internet or shared.")
                    // Cancel unticks the box, which then saves recording as off.
                    builder.setNegativeButton(android.R.string.cancel) { _, _ -> act.binding.recordTripBox.isChecked = false }
                    // Dismissing the dialog by back press or outside touch is treated like Cancel.
                    builder.setOnCancelListener { act.binding.recordTripBox.isChecked = false }
                    builder.setPositiveButton(android.R.string.ok) { _, _ ->
                        AppSettings.shownTripPrivacy = true
                        AppSettings.recordTrip = true
                        AppSettings.saveTripPrefs()
                    }
                    builder.show()
                } else {
                    // Unticking, or ticking after the dialog was accepted once, is saved
                    // immediately without finishUpdate.
                    AppSettings.recordTrip = isChecked
                    AppSettings.saveTripPrefs()
                }
            }

            // A backup checkbox change goes through finishUpdate; wifiOnlyBox is not matched here.
            R.id.backupBox -> finishUpdate()
        }
    }

    override fun onClick(buttonView: View?) {
        super.onClick(buttonView)
        if (buttonView == null) {
            return
        }
        val act = this

        when (buttonView.id) {
            R.id.pickFolderButton -> {
                try {
                    // The folder picker's result returns as REQ_OPEN_TREE and is stored as the
                    // backup folder.
                    startActivityForResult(
                        Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),
                        REQ_OPEN_TREE
                    )
                } catch (thr: Throwable) {
                    Snackbar.make(binding.root, thr.message.toString(), -1).show()
                }
            }

            R.id.backupButton -> {
                /* Save pending changes to prefs first */
                onDevicesUpdated()
                // The backup job runs on Dispatchers.Default inside lifecycleScope, so it is
                // cancelled if the activity is destroyed.
                lifecycleScope.launch(Dispatchers.Default, block = BackupTripsJob(act))
            }

            R.id.importButton -> openDocumentPicker(REQ_BACKUP)

            R.id.loadButton -> {
                // A null or false pro state both count as not pro; only an explicit true opens the
                // picker.
                val pro = AppSettings.proState.value as Boolean?
                if (pro != true) {
                    TripActions.showProRequired(act)
                } else {
                    openDocumentPicker(REQ_IMPORT)
                }
            }

            // Optimising and loading run on lifecycleScope's default main dispatcher, and the
            // coroutines decide their own threading.
            R.id.optimiseButton -> lifecycleScope.launch { OptimiseDbCoroutine(act)() }

            R.id.treeButton -> lifecycleScope.launch { LoadTripsCoroutine(act)() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        val act = this

        val view = act.layoutInflater.inflate(R.layout.act_prefs_trips, null, false)

        /* Fail the same way generated view bindings do when a required view is absent */
        fun missing(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // These views, found only by numeric ID, are checked for presence. A layout lacking one
        // throws from missing() before any content is set.
        ViewBindings.findChildViewById<View>(view, 2131361980) as SwitchMaterial? ?: missing(2131361980)
        val label1 = ViewBindings.findChildViewById<View>(view, 2131362025) as MyTextView? ?: missing(2131362025)
        val label2 = ViewBindings.findChildViewById<View>(view, 2131362026) as MyTextView? ?: missing(2131362026)
        val backupBox = ViewBindings.findChildViewById<View>(view, R.id.backupBox) as MaterialCheckBox? ?: missing(R.id.backupBox)
        val backupFileField =
            ViewBindings.findChildViewById<View>(view, R.id.backupFileField) as EditText? ?: missing(R.id.backupFileField)
        val label3 = ViewBindings.findChildViewById<View>(view, 2131362189) as MyTextView? ?: missing(2131362189)
        val importButton =
            ViewBindings.findChildViewById<View>(view, R.id.importButton) as MyMaterialButton? ?: missing(R.id.importButton)
        val loadButton = ViewBindings.findChildViewById<View>(view, R.id.loadButton) as MyMaterialButton? ?: missing(R.id.loadButton)
        // The inflated root must be a ConstraintLayout, or this cast throws.
        val layout = view as ConstraintLayout
        val backupButton =
            ViewBindings.findChildViewById<View>(view, R.id.backupButton) as MyMaterialButton? ?: missing(R.id.backupButton)
        val optimiseButton =
            ViewBindings.findChildViewById<View>(view, R.id.optimiseButton) as MyMaterialButton? ?: missing(R.id.optimiseButton)
        ViewBindings.findChildViewById<View>(view, 2131362517) as ContentLoadingProgressBar? ?: missing(2131362517)
        val treeButton = ViewBindings.findChildViewById<View>(view, R.id.treeButton) as MyMaterialButton? ?: missing(R.id.treeButton)
        val recordTripBox =
            ViewBindings.findChildViewById<View>(view, R.id.recordTripBox) as MaterialCheckBox? ?: missing(R.id.recordTripBox)
        val pickFolderButton =
            ViewBindings.findChildViewById<View>(view, R.id.pickFolderButton) as MyMaterialButton? ?: missing(R.id.pickFolderButton)
        val toolbar = ViewBindings.findChildViewById<View>(view, R.id.toolbar) as MaterialToolbar? ?: missing(R.id.toolbar)
        val wifiOnlyBox =
            ViewBindings.findChildViewById<View>(view, R.id.wifiOnlyBox) as MaterialCheckBox? ?: missing(R.id.wifiOnlyBox)

        binding = ActPrefsTripsBinding(
            layout, label1, label2, backupBox, backupFileField, label3, importButton, loadButton, layout,
            backupButton, optimiseButton, treeButton, recordTripBox, pickFolderButton, toolbar, wifiOnlyBox
        )
        setContentView(layout)
        setSupportActionBar(binding.toolbar)
        // setSupportActionBar ran just before, so the action bar read here comes from the toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Each box is seeded before its listener is attached, so restoring stored values does not
        // save settings, show the privacy dialog or call finishUpdate.
        binding.recordTripBox.isChecked = AppSettings.recordTrip
        binding.recordTripBox.setOnCheckedChangeListener(act)

        binding.backupBox.isChecked = AppSettings.enableBackup
        binding.backupBox.setOnCheckedChangeListener(act)

        binding.wifiOnlyBox.isChecked = AppSettings.backupWifiOnly
        binding.wifiOnlyBox.setOnCheckedChangeListener(act)

        binding.backupButton.setOnClickListener(act)
        binding.pickFolderButton.setOnClickListener(act)
        binding.optimiseButton.setOnClickListener(act)

        binding.importButton.setOnClickListener(act)
        binding.loadButton.setOnClickListener(act)

        // The stats refresh is started once per creation and is cancelled with the activity.
        act.lifecycleScope.launch {
            UpdateStatsCoroutine(act)()
        }

        binding.treeButton.visibility = View.GONE
        // The field is filled only here; edits are read back only in onDevicesUpdated, where stray
        // spaces are trimmed.
        binding.backupFileField.setText(AppSettings.backupFile)

        // Runs after the binding exists, because it writes to folderLabel.
        updateFolderLabel()
    }


    companion object {

        const val DEFAULT_CODE = 0

        /**
         * Each picker uses a distinct code so onActivityResult can tell the results apart; codes
         * must stay unique.
         */
        private const val REQ_OPEN_TREE = 1
        private const val REQ_BACKUP = 2
        private const val REQ_IMPORT = 3

        @JvmStatic
        fun formatCount(stat: DbTrace): String {
            // A status string that is empty is shown as "idle"; any other string is returned
            // unchanged.
            return stat.status().let {
                if (it.isEmpty()) {
                    "idle"
                } else {
                    it
                }
            }
        }

        @JvmStatic
        fun startUriTask(act: ActPrefsTrips, batch: Uri?, isBatch: Boolean) {
            // The import job runs on the given activity's lifecycleScope, so it is cancelled if
            // that activity is destroyed.
            act.lifecycleScope.launch(block = ImportTripsJob(act, batch, isBatch))
        }
    }
}
