package app.reminder.list

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.ScrollView
import android.widget.TextView
import app.fragment.DismissibleDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.os.BundleCompat
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.records2.DeleteRemindersJob
import app.reminder.ServiceReminder
import com.pelderex.vespasnoop.databinding.ReminderEditBinding
import app.ui2.ViewUtils
import app.util.AppSettings
import app.util.DurationFormat
import app.util.KeyboardUtils
import androidx.viewbinding.ViewBindings
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pelderex.vespasnoop.repos.db.DB
import com.pelderex.vespasnoop.widgets.MyMaterialButton
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Edits one ServiceReminder in a dialog. The dialog is itself the click, focus, text and checkbox
 * listener for every view, so each callback tells its views apart by view id. Each callback writes
 * into state.draft and then calls updateViews to redraw all fields from the draft.
 */
class ItemEditDialog : DismissibleDialog(), View.OnClickListener, View.OnFocusChangeListener, TextWatcher,
    CompoundButton.OnCheckedChangeListener {

    companion object {
        /**
         * Values listed in the due-odometer presets popup. Each menu item's id is its index in
         * this array, so the order matters to whatever reads the id.
         */
        @JvmField
        val REMINDER_DELAYS = arrayOf(100L, 200L, 500L, 1000L, 2000L, 5000L, 10000L)

        // (days, months)
        @JvmField
        val RECURRENCE_PERIODS = arrayOf(
            Pair(1, 0), Pair(7, 0), Pair(0, 1),
            Pair(0, 3), Pair(0, 6), Pair(0, 12)
        )
    }

    /**
     * Non-null only from a successful onCreateView until onDestroyView. Every method that touches
     * views returns early when it is null, so callbacks that arrive after the view is gone do
     * nothing.
     */
    var binding: ReminderEditBinding? = null
    /**
     * Holds draft, the copy being edited, and original, the snapshot that decides whether the user
     * has unsaved changes.
     */
    @JvmField val state = ReminderEditorViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDialog()
        isCancelable = true
        // An "item" argument means an existing reminder is being edited. Without one, a fresh
        // reminder is built and given defaults.
        val item = arguments?.let { BundleCompat.getParcelable(it, "item", ServiceReminder::class.java) }
        if (item != null) {
            state.draft = item
        } else {
            // Enabled, no due date or odometer yet, empty title.
            state.draft = ServiceReminder(0x132, 0L, 0L, null)
            // The checks keep any due date or odometer the constructor might have set. Otherwise
            // the due date becomes noon and the due odometer becomes the current bike's odometer,
            // rounded (12345.6 becomes 12346).
            if (!state.draft!!.hasDueDate()) {
                state.draft!!.setDueDateToNoon()
            }
            if (!state.draft!!.hasDueOdometer()) {
                state.draft!!.dueOdometer = Math.round(AppSettings.currentBike.odo)
            }
        }
        // A separate instance copied field by field. Later edits to draft leave it untouched, so
        // comparing draft to it detects changes.
        state.original = state.draft!!.let {
            ServiceReminder(
                it.id, it.enabled, it.lastAlertTime, it.lastAlertOdometer, it.dueDate,
                it.dueOdometer, it.intervalTime, it.intervalDistance, it.title, it.notes
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val v = inflater.inflate(2131558475, container, false)
        // missingId always holds the id currently being looked up. The first lookup that returns
        // null leaves run early, and the throw below names the resource that was missing.
        var missingId = 2131361935
        run bind@{
            val cancelButton = ViewBindings.findChildViewById(v, 2131361935) as MyMaterialButton? ?: return@bind
            missingId = 2131362017
            val intervalDateInput = ViewBindings.findChildViewById(v, 2131362017) as TextInputEditText? ?: return@bind
            missingId = 2131362018
            val intervalNowButton = ViewBindings.findChildViewById(v, 2131362018) as MyMaterialButton? ?: return@bind
            missingId = 2131362019
            val dueDateInput = ViewBindings.findChildViewById(v, 2131362019) as TextInputEditText? ?: return@bind
            missingId = 2131362020
            val noonButton = ViewBindings.findChildViewById(v, 2131362020) as MyMaterialButton? ?: return@bind
            missingId = 2131362021
            val recurrenceButton = ViewBindings.findChildViewById(v, 2131362021) as MyMaterialButton? ?: return@bind
            missingId = 2131362036
            val deleteButton = ViewBindings.findChildViewById(v, 2131362036) as MyMaterialButton? ?: return@bind
            missingId = 2131362075
            val statusText = ViewBindings.findChildViewById(v, 2131362075) as TextView? ?: return@bind
            missingId = 2131362099
            val enabledCheckBox = ViewBindings.findChildViewById(v, 2131362099) as MaterialCheckBox? ?: return@bind
            missingId = 2131362403
            val notesInput = ViewBindings.findChildViewById(v, 2131362403) as TextInputEditText? ?: return@bind
            missingId = 2131362417
            val intervalDistanceInput =
                ViewBindings.findChildViewById(v, 2131362417) as TextInputEditText? ?: return@bind
            missingId = 2131362418
            val distanceNowButton = ViewBindings.findChildViewById(v, 2131362418) as MyMaterialButton? ?: return@bind
            missingId = 2131362419
            val dueOdometerInput = ViewBindings.findChildViewById(v, 2131362419) as TextInputEditText? ?: return@bind
            missingId = 2131362420
            val dueOdometerNowButton =
                ViewBindings.findChildViewById(v, 2131362420) as MyMaterialButton? ?: return@bind
            missingId = 2131362421
            val dueOdometerPresetsButton =
                ViewBindings.findChildViewById(v, 2131362421) as MyMaterialButton? ?: return@bind
            missingId = 2131362561
            val saveButton = ViewBindings.findChildViewById(v, 2131362561) as MyMaterialButton? ?: return@bind
            missingId = 2131362723
            val titleInput = ViewBindings.findChildViewById(v, 2131362723) as TextInputEditText? ?: return@bind
            missingId = 2131362726
            // This layout is only checked for presence. It is not passed to the binding.
            ViewBindings.findChildViewById(v, 2131362726) as TextInputLayout? ?: return@bind
            binding = ReminderEditBinding(
                v as ScrollView, cancelButton, intervalDateInput, intervalNowButton, dueDateInput,
                noonButton, recurrenceButton, deleteButton, statusText, enabledCheckBox, notesInput,
                intervalDistanceInput, distanceNowButton, dueOdometerInput, dueOdometerNowButton,
                dueOdometerPresetsButton, saveButton, titleInput
            )
            // The views are filled before the title gets focus. With an empty title the field
            // shows the placeholder " ", and the focus handler then clears it for typing.
            updateViews()
            if (state.draft!!.title.isEmpty()) {
                binding!!.titleInput.requestFocus()
            }
            return binding!!.root
        }
        throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        // Runs before binding is cleared, because unbindListeners needs the binding to reach the
        // views.
        unbindListeners()
        binding = null
        ViewUtils.unhookViews(this)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        val ctx = lifecycleComponent
        val d = dialog
        if (ctx != null && d != null) {
            val w = d.window
            if (w != null) {
                val rootView = ViewUtils.getDisplayMetrics(ctx)
                // Keeps 16dp on each side and caps the width at 400dp. For example, with density 2
                // and 1080px width: the padding is 64, giving 1016px, and the cap is 800px, so the
                // dialog is 800px wide.
                val padding = Math.round(rootView.density * 16) * 2
                val width = rootView.widthPixels - padding
                val maxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400f, rootView).toInt()
                w.setLayout(min(width, maxWidth), WindowManager.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    /**
     * Must mirror unbindListeners exactly. Each text watcher is added once per call, so calling
     * this twice without unbinding in between would register duplicate watchers.
     */
    fun bindListeners() {
        val b = binding ?: return
        b.enabledCheckBox.setOnCheckedChangeListener(this)
        b.dueOdometerInput.addTextChangedListener(this)
        b.intervalDistanceInput.addTextChangedListener(this)
        b.dueOdometerInput.onFocusChangeListener = this
        b.intervalDistanceInput.onFocusChangeListener = this
        b.dueDateInput.onFocusChangeListener = this
        b.intervalDateInput.onFocusChangeListener = this
        b.titleInput.onFocusChangeListener = this
        b.titleInput.addTextChangedListener(this)
        b.notesInput.onFocusChangeListener = this
        b.notesInput.addTextChangedListener(this)
        b.cancelButton.setOnClickListener(this)
        b.saveButton.setOnClickListener(this)
        b.deleteButton.setOnClickListener(this)
        b.noonButton.setOnClickListener(this)
        b.intervalNowButton.setOnClickListener(this)
        b.recurrenceButton.setOnClickListener(this)
        b.dueOdometerNowButton.setOnClickListener(this)
        b.distanceNowButton.setOnClickListener(this)
        b.dueOdometerPresetsButton.setOnClickListener(this)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable?) {}

    /**
     * Redraws every field from the draft with listeners detached. Without that, each setText would
     * fire onTextChanged, which rereads all fields mid-refill, and focus changes would trigger
     * pickers. Empty values show as " " so the field is never blank.
     */
    fun updateViews() {
        val b = binding ?: return
        unbindListeners()
        b.titleInput.setText(if (state.draft!!.title.isEmpty()) " " else state.draft!!.title)
        b.titleInput.setSelection(b.titleInput.text.toString().length, b.titleInput.text.toString().length)
        b.notesInput.setText(if (state.draft!!.notes.isEmpty()) " " else state.draft!!.notes)
        b.notesInput.setSelection(b.notesInput.text.toString().length, b.notesInput.text.toString().length)
        if (state.draft!!.enabled) {
            b.statusText.visibility = View.VISIBLE
            b.statusText.text = if (state.draft!!.isDue) "DUE" else "NOT DUE"
            // The status line appears only for enabled reminders, and its text and color follow
            // draft.isDue.
            b.statusText.setTextColor(if (state.draft!!.isDue) -6291456 else -8355712)
        } else {
            b.statusText.visibility = View.GONE
        }
        b.dueOdometerInput.setText(if (!state.draft!!.hasDueOdometer()) " " else state.draft!!.dueOdometerText())
        b.dueOdometerInput.setSelection(b.dueOdometerInput.text.toString().length, b.dueOdometerInput.text.toString().length)
        // The interval distance is shown as a whole number, converted to miles when useMiles is
        // set. For example, a stored 1000 is shown as 621. Zero or less shows the " " placeholder.
        val intractInterval = if (state.draft!!.intervalDistance > 0L) {
            if (state.draft!!.intervalDistance > 0L) {
                val distance = state.draft!!.intervalDistance.toDouble()
                Math.round(if (AppSettings.useMiles) distance * 0.6213711922 else distance).toString()
            } else {
                ""
            }
        } else " "
        b.intervalDistanceInput.setText(intractInterval)
        b.intervalDistanceInput.setSelection(b.intervalDistanceInput.text.toString().length, b.intervalDistanceInput.text.toString().length)
        b.dueDateInput.setText(if (!state.draft!!.hasDueDate()) " " else state.draft!!.dueDateText())
        // Interval times up to one day (86400000 ms) show as blank. Larger values are formatted as
        // a date with the shared DurationFormat formatter.
        val intractIntervalDate = if (state.draft!!.intervalTime <= 86400000L) {
            " "
        } else {
            if (state.draft!!.intervalTime > 86400000L) {
                (DurationFormat.dateFormat.get() as DateFormat).format(Date(state.draft!!.intervalTime))
            } else {
                ""
            }
        }
        b.intervalDateInput.setText(intractIntervalDate)
        b.enabledCheckBox.isChecked = state.draft!!.enabled
        // The now-buttons appear only when the current bike has a positive odometer, since they
        // copy that value.
        b.dueOdometerNowButton.visibility = if (AppSettings.currentBike.odo > 0.0) View.VISIBLE else View.GONE
        b.distanceNowButton.visibility = if (AppSettings.currentBike.odo > 0.0) View.VISIBLE else View.GONE
        // A draft with id 0 is new, so it has nothing to delete.
        b.deleteButton.visibility = if (state.draft!!.id == 0) View.GONE else View.VISIBLE
        // Back press and outside touch are allowed only while the draft still equals original, as
        // decided by ServiceReminder's equality. With changes, only the cancel button's
        // confirmation can discard them.
        isCancelable = state.draft == state.original
        bindListeners()
    }

    /**
     * Posts the command under the "cmd" key and result name to the parent fragment manager, then
     * dismisses. The keyboard is hidden first so it does not outlive the dialog.
     */
    fun sendResult(cmd: String) {
        KeyboardUtils.hideKeyboardFromFragment(this)
        parentFragmentManager.setFragmentResult("cmd", Bundle().apply { putString("cmd", cmd) })
        ViewUtils.dismissDialog(this)
    }

    /**
     * Opens a date picker that starts at selection. The positive choice is routed through
     * DatePickCallback together with onDismissListener.
     */
    fun showDatePicker(input: TextInputEditText, selection: Long, onDismissListener: (Long) -> Unit) {
        val frag = fragmentManagerRef
        // Don't show a picker while the fragment manager can't commit transactions
        if (frag != null && (frag.isStateSaved || frag.isDestroyed)) return
        KeyboardUtils.hideKeyboardFromFragment(this)
        // Focus is cleared with listeners detached so the blur does not reenter onFocusChange.
        // Because the field loses focus, the next tap gains focus again and reopens the picker.
        unbindListeners()
        input.clearFocus()
        bindListeners()
        val builder = MaterialDatePicker.Builder.datePicker()
        builder.setSelection(selection)
        val picker = builder.build()
        picker.addOnPositiveButtonClickListener { DatePickCallback(selection, onDismissListener, this).invoke(it) }
        picker.show(childFragmentManager, "")
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (buttonView == null) return
        // Only the enabled checkbox is bound here. The redraw afterwards shows or hides the status
        // line to match.
        if (buttonView.id == 2131362099) {
            state.draft!!.enabled = isChecked
        }
        updateViews()
    }

    override fun onClick(v: View?) {
        v ?: return
        when (v.id) {
            2131362561 -> {
                // Saving clears the last alert time and odometer to 0 before handing the draft to
                // DeleteRemindersJob on DB.dbScope. The result is "new" for id 0 and "save"
                // otherwise.
                val minute = 0
                val hour = state.draft!!
                hour.lastAlertTime = minute.toLong()
                hour.lastAlertOdometer = minute.toLong()
                DB.dbScope.launch(block = DeleteRemindersJob(arrayOf(hour), null) as suspend CoroutineScope.() -> Unit)
                sendResult(if (state.draft!!.id == 0) "new" else "save")
            }
            2131362421 -> {
                val b = binding
                if (b != null) {
                    PopupMenu(requireContext(), b.dueOdometerInput).apply {
                        var id = 0
                        // Labels are the raw numbers, and ids run 0 to 6. MenuItemClickListener
                        // receives mode 0 for this menu.
                        REMINDER_DELAYS.forEach { delay ->
                            menu.add(0, id++, 0, delay.toString())
                        }
                        // The preset is added to the due odometer in display units.
                        setOnMenuItemClickListener(MenuItemClickListener(this@ItemEditDialog, 0))
                    }.show()
                }
            }
            2131362021 -> {
                val b = binding
                if (b != null) {
                    PopupMenu(requireContext(), b.dueDateInput).apply {
                        var id = 0
                        // Each label comes from the first nonzero part of the pair. Pair(7, 0)
                        // becomes "7 days" and Pair(0, 3) becomes "3 months", and a pair of all
                        // zeros would show its toString. Mode 1 tells MenuItemClickListener this
                        // is the recurrence menu.
                        RECURRENCE_PERIODS.forEach { days ->
                            menu.add(0, id++, 0, when {
                                days.first != 0 -> "${days.first} days"
                                days.second != 0 -> "${days.second} months"
                                else -> days.toString()
                            })
                        }
                        setOnMenuItemClickListener(MenuItemClickListener(this@ItemEditDialog, 1))
                    }.show()
                }
            }
            // The now-buttons store the current bike's odometer rounded to a whole number, or the
            // current time in ms. The redraw at the end of onClick shows the new value.
            2131362420 -> state.draft!!.dueOdometer = Math.round(AppSettings.currentBike.odo)
            2131362418 -> state.draft!!.intervalDistance = Math.round(AppSettings.currentBike.odo)
            2131362018 -> state.draft!!.intervalTime = System.currentTimeMillis()
            2131362020 -> state.draft!!.setDueDateToNoon()
            // Confirms deletion. Only the positive button is wired, to DialogButtonListener with
            // code 1.
            2131362036 -> MaterialAlertDialogBuilder(requireContext()).setPositiveButton(2131951621,
                DialogButtonListener(this, 1)).show()
            // An unchanged draft cancels at once. A changed one asks "Discard?", and OK goes
            // through DialogButtonListener with code 0.
            2131361935 -> if (state.draft == state.original) {
                sendResult("cancel")
            } else {
                MaterialAlertDialogBuilder(requireContext()).apply {
                    setCancelable(true)
                    setMessage("Discard?")
                    setPositiveButton(android.R.string.ok, DialogButtonListener(this@ItemEditDialog, 0))
                }.show()
            }
        }
        // Runs after every click, including after sendResult. By then binding may be null, and
        // updateViews simply returns.
        updateViews()
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        v ?: return
        val binding: ReminderEditBinding = binding ?: return
        when (v.id) {
            // The date fields act as buttons: gaining focus opens the picker, and a picked date is
            // written to the draft and redrawn.
            2131362019 -> if (hasFocus) {
                showDatePicker(binding.dueDateInput, state.draft!!.dueDate) { millis ->
                    state.draft!!.dueDate = millis
                    updateViews()
                }
            }
            2131362017 -> if (hasFocus) {
                showDatePicker(binding.intervalDateInput, state.draft!!.intervalTime) { millis ->
                    state.draft!!.intervalTime = millis
                    updateViews()
                }
            }
            2131362403 -> clearBlankOnFocus(binding.notesInput, hasFocus)
            2131362417 -> formatNumberOnFocus(binding.intervalDistanceInput, hasFocus)
            2131362419 -> formatNumberOnFocus(binding.dueOdometerInput, hasFocus)
            2131362723 -> clearBlankOnFocus(binding.titleInput, hasFocus)
        }
    }

    /**
     * Swaps the " " placeholder, or a literal "0", for "" on focus so typing starts clean, and
     * restores " " on blur. The watcher is removed meanwhile so the swap does not reach
     * onTextChanged.
     */
    fun formatNumberOnFocus(input: TextInputEditText, hasFocus: Boolean) {
        input.removeTextChangedListener(this)
        if (hasFocus && (input.text.toString().trim().isEmpty() || input.text.toString() == "0")) {
            input.setText("")
        } else if (!hasFocus && (input.text.toString().trim().isEmpty() || input.text.toString() == "0")) {
            input.setText(" ")
        }
        input.addTextChangedListener(this)
    }

    /**
     * Same swap as formatNumberOnFocus for free text, without the "0" case.
     */
    fun clearBlankOnFocus(input: TextInputEditText, hasFocus: Boolean) {
        input.removeTextChangedListener(this)
        if (hasFocus && input.text.toString().trim().isEmpty()) {
            input.setText("")
        } else if (!hasFocus && input.text.toString().trim().isEmpty()) {
            input.setText(" ")
        }
        input.addTextChangedListener(this)
    }

    /**
     * Rereads all four text fields whatever field changed. Trimming turns the " " placeholder into
     * empty, which stores 0 or "". Miles are converted back, so 621 miles is stored as 999.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val binding: ReminderEditBinding = binding ?: return
        // Each distance parses in its own try, so text that is not a number leaves that field's
        // previous draft value, while the other fields still update.
        try {
            val inText = binding.dueOdometerInput.text.toString().trim()
            if (inText.isEmpty()) {
                state.draft!!.dueOdometer = 0L
            } else {
                state.draft!!.dueOdometer = if (AppSettings.useMiles) {
                    Math.round(inText.toDouble() / 0.6213711922)
                } else {
                    Math.round(inText.toDouble())
                }
            }
        } catch (_: Throwable) {}
        try {
            val inText = binding.intervalDistanceInput.text.toString().trim()
            if (inText.isEmpty()) {
                state.draft!!.intervalDistance = 0L
            } else {
                state.draft!!.intervalDistance = if (AppSettings.useMiles) {
                    Math.round(inText.toDouble() / 0.6213711922)
                } else {
                    Math.round(inText.toDouble())
                }
            }
        } catch (_: Throwable) {}
        // Title and notes are always trimmed, so leading or trailing spaces never reach the draft.
        state.draft!!.title = binding.titleInput.text.toString().trim()
        state.draft!!.notes = binding.notesInput.text.toString().trim()
    }

    /**
     * Unbind the listeners from the views, so that they don't get triggered when we set the values from code
     */
    fun unbindListeners() {
        // With no binding there are no views to detach, so nothing happens.
        val b = binding ?: return
        b.dueOdometerInput.removeTextChangedListener(this)
        b.intervalDistanceInput.removeTextChangedListener(this)
        b.dueOdometerInput.setOnFocusChangeListener(null)
        b.intervalDistanceInput.setOnFocusChangeListener(null)
        b.dueDateInput.setOnFocusChangeListener(null)
        b.intervalDateInput.setOnFocusChangeListener(null)
        b.enabledCheckBox.setOnCheckedChangeListener(null)
        b.titleInput.removeTextChangedListener(this)
        b.titleInput.setOnFocusChangeListener(null)
        b.notesInput.removeTextChangedListener(this)
        b.notesInput.setOnFocusChangeListener(null)
        b.cancelButton.setOnClickListener(null)
        b.saveButton.setOnClickListener(null)
        b.deleteButton.setOnClickListener(null)
        b.noonButton.setOnClickListener(null)
        b.intervalNowButton.setOnClickListener(null)
        b.recurrenceButton.setOnClickListener(null)
        b.dueOdometerNowButton.setOnClickListener(null)
        b.distanceNowButton.setOnClickListener(null)
        b.dueOdometerPresetsButton.setOnClickListener(null)
    }

    /**
     * Reached only when isCancelable is true, that is, when the draft is unchanged, so it reports
     * a plain "cancel".
     */
    override fun onCancel(di: DialogInterface) {
        sendResult("cancel")
    }
}
