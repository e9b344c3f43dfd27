/*
 * Edits one notification filter in a dialog. onCreate takes the filter from the "notiFilter"
 * argument and keeps a copy as the baseline, and onCreateView binds the form views by id and fills
 * them. On cancel or save, onClick copies the trimmed text back into the working filter, then
 * dismisses, asks for confirmation or updates AppSettings.notiFilters, and dismissWithCmd reports
 * the outcome as a "cmd" result.
 */
package app.lorlelio

import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.core.os.BundleCompat
import androidx.viewbinding.ViewBindings
import actions.TripActions
import app.fragment.DismissibleDialog
import app.permissions.PermissionActivity
import com.pelderex.vespasnoop.databinding.NotiFilterFormBinding
import app.ui2.ViewUtils
import app.util.AppSettings
import app.util.KeyboardUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pelderex.vespasnoop.R
import com.pelderex.vespasnoop.tools.NotiFilter
import com.pelderex.vespasnoop.widgets.MyMaterialButton
import kotlin.math.min

class NotiFilterDialog : DismissibleDialog(), View.OnClickListener {
    private var binding: NotiFilterFormBinding? = null
    val filterState = NotiFilterViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDialog()
        isCancelable = true
        // Falls back to a blank NotiFilter when there are no arguments or nothing under
        // "notiFilter"; an id of 0 marks a filter that is not yet stored.
        val filter = arguments?.let { BundleCompat.getParcelable(it, "notiFilter", NotiFilter::class.java) } ?: NotiFilter()
        filterState.filter = filter
        // Change detection compares filter with this copy using ==, so NotiFilter's equality
        // decides what counts as an edit.
        filterState.previousFilter = filter.copy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.dialog_noti_filter, container, false)
        // Set before every lookup, so the exception below names whichever required view was
        // missing.
        var missingId = R.id.cancelButton_D
        run {
            val cancelButton = ViewBindings.findChildViewById<MyMaterialButton>(view, missingId) ?: return@run
            missingId = R.id.discardButton_D
            val discardButton = ViewBindings.findChildViewById<MyMaterialButton>(view, missingId) ?: return@run
            missingId = R.id.packageNameText_D
            val packageNameText = ViewBindings.findChildViewById<TextInputEditText>(view, missingId) ?: return@run
            missingId = R.id.packageNameTextLayout_D
            ViewBindings.findChildViewById<TextInputLayout>(view, missingId) ?: return@run
            missingId = R.id.titleText_D
            val titleText = ViewBindings.findChildViewById<TextInputEditText>(view, missingId) ?: return@run
            missingId = R.id.titleTextLayout_D
            ViewBindings.findChildViewById<TextInputLayout>(view, missingId) ?: return@run
            missingId = R.id.bodyText_D
            val bodyText = ViewBindings.findChildViewById<TextInputEditText>(view, missingId) ?: return@run
            missingId = R.id.bodyTextLayout_D
            ViewBindings.findChildViewById<TextInputLayout>(view, missingId) ?: return@run
            missingId = R.id.saveButton_D
            val saveButton = ViewBindings.findChildViewById<MyMaterialButton>(view, missingId) ?: return@run
            binding = NotiFilterFormBinding(view as ScrollView, cancelButton, discardButton, packageNameText, titleText, bodyText, saveButton)
            cancelButton.setOnClickListener(null)
            saveButton.setOnClickListener(null)
            discardButton.setOnClickListener(null)
            bodyText.setText(filterState.filter.extraText)
            titleText.setText(filterState.filter.extraTitle)
            packageNameText.setText(filterState.filter.packageName)
            discardButton.visibility = if (filterState.filter.id == 0) View.GONE else View.VISIBLE
            // only cancelable while nothing has been changed
            isCancelable = filterState.filter == filterState.previousFilter
            binding?.let {
                it.cancelButton.setOnClickListener(this)
                it.saveButton.setOnClickListener(this)
                it.discardButton.setOnClickListener(this)
            }
            return binding!!.root
        }
        // Reached only after a lookup returned null; the last missingId is turned into its
        // resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        // Detaches the listeners and drops the binding, so the destroyed views keep no reference
        // to the dialog and onClick's binding blocks are skipped.
        binding?.let {
            it.cancelButton.setOnClickListener(null)
            it.saveButton.setOnClickListener(null)
            it.discardButton.setOnClickListener(null)
        }
        binding = null
        ViewUtils.unhookViews(this)
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        val activity = getActivity()
        val dialogue = dialog
        if (activity != null && dialogue != null) {
            val window = dialogue.window
            if (window != null) {
                val metrics = ViewUtils.getDisplayMetrics(activity)
                val spacing: Int = Math.round(metrics.density * 16)
                // Screen width minus 16 dp per side, capped at 400 dp: at density 2, 1080 px gives
                // min(1016, 800) = 800 and 720 px gives 656.
                val width: Int = min((metrics.widthPixels         - spacing * 2), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400f, metrics).toInt())
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    /**
     * Hides the keyboard, sets the command under key "cmd" as the "cmd" fragment result on the
     * parent fragment manager, then dismisses.
     */
    fun dismissWithCmd(cmd: String) {
        KeyboardUtils.hideKeyboardFromFragment(this)
        parentFragmentManager.setFragmentResult("cmd", Bundle().apply {putString("cmd", cmd)})
        ViewUtils.dismissDialog(this)
    }

    override fun onCancel(dialog: DialogInterface) = dismissWithCmd("cancel")

    override fun onClick(view: View?) {
        if (view == null) return
        when (view.id) {
            R.id.cancelButton_D  -> {
                // The fields are copied into the working filter before comparing, so unsaved
                // typing makes the cancel button ask to discard instead of closing at once.
                binding?.let {
                    filterState.filter.extraText    = (it.bodyText as TextInputEditText).text.toString().trim()
                    filterState.filter.extraTitle    = (it.titleText as TextInputEditText).text.toString().trim()
                    filterState.filter.packageName     = (it.packageNameText as TextInputEditText).text.toString().trim()
                }
                if (filterState.filter == filterState.previousFilter) dismissWithCmd("cancel") else MaterialAlertDialogBuilder(requireContext()).setCancelable(true).setPositiveButton("Discard?", ConfirmActionListener(this, 0)).show()
            }
            // Discarding is confirmed first; ConfirmActionListener receives 1 here and 0 from the
            // cancel prompt.
            R.id.discardButton_D -> MaterialAlertDialogBuilder(requireContext()).setPositiveButton(R.string.discard, ConfirmActionListener(this, 1)).show()
            R.id.saveButton_D    -> {
                val filter = filterState.filter
                binding?.let {
                    filter.extraText    = (it.bodyText as TextInputEditText).text.toString().trim()
                    filter.extraTitle    = (it.titleText as TextInputEditText).text.toString().trim()
                    filter.packageName     = (it.packageNameText as TextInputEditText).text.toString().trim()
                }
                // If all three trimmed fields are empty, nothing is saved and the dialog stays
                // open.
                if (filter.extraText.isEmpty() && filter.extraTitle.isEmpty() && filter.packageName.isEmpty()) return
                // id 0 skips the lookup; otherwise index is the position of the stored filter with
                // the same id, or -1.
                val index = if (0 == filter.id) -1 else AppSettings.notiFilters.indexOfFirst {it.id == filter.id}
                when {
                    ( -1 < index) -> {
                        // Replacing removes the old entry and appends the edited filter, so it
                        // moves to the end; edits bypass the five-filter limit.
                        AppSettings.notiFilters.apply {
                            removeAt(index)
                            add(filter)
                        }
                    }
                    (AppSettings.notiFilters.size >= 5) && ((AppSettings.proState.value != true)) -> {
                        TripActions.showProRequired(requireActivity() as PermissionActivity)
                        return
                    }
                    else ->        AppSettings.notiFilters.apply {
                        // Ids 1, 2 and 7 give 8, and an empty list gives 1; a copy is stored, so
                        // filter keeps its own id.
                        val newId = (maxOfOrNull { it.id } ?: 0) + 1
                        add(filter.copy(id = newId))
                    }
                }
                AppSettings.saveFilters()
                // The copy above leaves filter's id unchanged, so a new filter reports "new" and
                // any other reports "save".
                dismissWithCmd(if (filter.id == 0) "new" else "save")
            }
        }
    }
}
