/*
 * Edits one service log entry inside a dialog. state.startItem is the entry being edited in place
 * and state.endItem is a copy taken at creation; comparing the two with == decides whether the
 * dialog is cancellable and whether cancelling needs a discard prompt. onCreateView binds the
 * views by hand, populateViews writes the entry into the fields, and edits flow back through
 * onTextChanged and the date and time pickers. Listeners are detached around every programmatic
 * text or focus change so those writes do not feed back into the entry. Cancel and save leave
 * through sendResult, which posts a "cmd" fragment result and dismisses.
 */
package app.servicelist

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.core.os.BundleCompat
import androidx.viewbinding.ViewBindings
import app.fragment.DismissibleDialog
import app.records2.DeleteServicesJob
import com.pelderex.vespasnoop.databinding.ItemEditBinding
import app.reminder.ServiceLogEntry
import app.ui2.ViewUtils
import app.util.AppSettings
import app.util.DurationFormat
import app.util.KeyboardUtils
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.timepicker.MaterialTimePicker
import com.pelderex.vespasnoop.R
import com.pelderex.vespasnoop.repos.db.DB
import com.pelderex.vespasnoop.widgets.MyMaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ItemEditDialog : DismissibleDialog(), View.OnClickListener, View.OnFocusChangeListener, TextWatcher {
    private var binding: ItemEditBinding? = null
    /**
     * startItem is mutated by every edit, while endItem stays as first built, so their equality
     * tracks whether anything changed.
     */
    @JvmField val state: SelectionViewModel = SelectionViewModel()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDialog()
        isCancelable = true
        val args = arguments
        // Without a parcelable "item" argument, a fresh entry is made at the current time, with
        // the current bike's odometer rounded to a whole number.
        val item: ServiceLogEntry? = if (args != null) BundleCompat.getParcelable(args,
            "item",
            ServiceLogEntry::class.java) else null
        if (item != null) {
            state.startItem = item
        } else {
            val cal = DurationFormat.getCalendar()
            cal.timeInMillis = System.currentTimeMillis()
            val date = cal.timeInMillis
            val odo = Math.round(AppSettings.currentBike.odo)
            state.startItem = ServiceLogEntry(0x8, date, odo, null)
        }
        // Built from the same field values rather than sharing the object, so in-place edits to
        // startItem do not reach it and startItem == endItem means nothing was edited yet.
        state.endItem = ServiceLogEntry(state.startItem.let { it!!.id }, state.startItem.let { it!!.date },
            state.startItem.let { it!!.odometer }, state.startItem.let { it!!.title },
            state.startItem.let { it!!.notes })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.item_edit, container, false)
        // the first required child view that is missing is reported by its resource name
        fun missing(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
        val cancelButton = ViewBindings.findChildViewById<MyMaterialButton>(view, R.id.cancelButton)
            ?: missing(R.id.cancelButton)
        val dateText = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.dateText)
            ?: missing(R.id.dateText)
        ViewBindings.findChildViewById<TextInputLayout>(view, R.id.dateTextLayout)
            ?: missing(R.id.dateTextLayout)
        val deleteButton = ViewBindings.findChildViewById<MyMaterialButton>(view, R.id.deleteButton)
            ?: missing(R.id.deleteButton)
        val notesText = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.notesText)
            ?: missing(R.id.notesText)
        ViewBindings.findChildViewById<TextInputLayout>(view, R.id.notesTextLayout)
            ?: missing(R.id.notesTextLayout)
        val odometerText = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.odometerText)
            ?: missing(R.id.odometerText)
        ViewBindings.findChildViewById<TextInputLayout>(view, R.id.odometerTextLayout)
            ?: missing(R.id.odometerTextLayout)
        val saveButton = ViewBindings.findChildViewById<MyMaterialButton>(view, R.id.saveButton)
            ?: missing(R.id.saveButton)
        val timeText = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.timeText)
            ?: missing(R.id.timeText)
        ViewBindings.findChildViewById<TextInputLayout>(view, R.id.timeTextLayout)
            ?: missing(R.id.timeTextLayout)
        val titleText = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.titleText)
            ?: missing(R.id.titleText)
        ViewBindings.findChildViewById<TextInputLayout>(view, R.id.titleTextLayout)
            ?: missing(R.id.titleTextLayout)
        // Only the edit texts and buttons go into the binding; the TextInputLayout lookups above
        // only check that the layout contains them.
        val binding = ItemEditBinding(view as ScrollView, cancelButton, dateText, deleteButton,
            notesText, odometerText, saveButton, timeText, titleText)
        this.binding = binding
        this.populateViews()
        // An entry without a title opens with the cursor in the title field.
        if (state.startItem.title.length == 0) {
            binding.titleText.requestFocus()
        }
        return binding.root
    }

    override fun onDestroyView() {
        // Listeners are removed before the binding is cleared, because detachListeners reaches the
        // views only through the binding.
        detachListeners()
        this.binding = null
        ViewUtils.unhookViews(this)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        val ctx = activity
        val dlg = dialog
        if (ctx != null && dlg != null) {
            val window = dlg.window
            if (window != null) {
                val dm = ViewUtils.getDisplayMetrics(ctx)
                // Example: density 2.0 on a 720 px wide screen gives a 32 px margin, 656 px
                // available and 800 px for 400 dp, so the width becomes 656.
                val margin: Int = Math.round(dm.density * 16)
                val horizontalWidth: Int = dm.widthPixels - margin * 2
                val dialogWidth: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    400.0f, dm).toInt()
                // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so only the width is fixed.
                window.setLayout(Math.min(horizontalWidth, dialogWidth), -2)
            }
        }
    }

    private fun attachListeners() {
        // Date and time get only focus listeners because they open pickers instead of taking typed
        // text; odometer gets only a text watcher.
        if (this.binding == null) {
            return
        } else {
            val binding = this.binding!!

            binding.dateText!!.onFocusChangeListener = this
            binding.timeText!!.onFocusChangeListener = this
            binding.odometerText!!.addTextChangedListener(this)
            binding.titleText!!.setOnFocusChangeListener(this)
            binding.titleText!!.addTextChangedListener(this)
            binding.notesText!!.setOnFocusChangeListener(this)
            binding.notesText!!.addTextChangedListener(this)
            binding.cancelButton!!.setOnClickListener(this)
            binding.saveButton!!.setOnClickListener(this)
            binding.deleteButton!!.setOnClickListener(this)
        }
    }

    /**
     * All edits are handled in onTextChanged; these two callbacks exist only to complete
     * TextWatcher.
     */
    override fun afterTextChanged(s: Editable) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    fun populateViews() {
        if (this.binding == null) {
            return
        }
        // Without detaching, each setText below would fire onTextChanged and write the half-filled
        // fields back into startItem.
        detachListeners()
        val binding = this.binding!!

        // An empty title or notes is shown as a single space, which syncTextField clears on focus
        // and onTextChanged trims away; the cursor is then placed at the end of the text.
        binding.titleText!!.setText(if (state.startItem.title?.length == 0) " " else state.startItem.title)
        (binding.titleText as TextInputEditText?)?.setSelection(binding.titleText!!.text.toString().length,
            binding.titleText!!.text.toString().length)

        binding.notesText!!.setText(if (state.startItem.notes?.length == 0) " " else state.startItem.notes)
        (binding.notesText as TextInputEditText?)?.setSelection(binding.notesText!!.text.toString().length,
            binding.notesText!!.text.toString().length)

        binding.dateText!!.setText(DurationFormat.dateFormat.get()!!.format(Date(state.startItem.date)))
        binding.timeText!!.setText(DurationFormat.timeFormat.get()!!.format(Date(state.startItem.date)))
        // 0.6213711922 converts kilometres to miles
        val displayOdo: Long =
            Math.round(if (AppSettings.useMiles) state.startItem.odometer * 0.6213711922 else state.startItem.odometer.toDouble())
        // An odometer of zero is shown as an empty field rather than "0".
        binding.odometerText!!.setText((if (state.startItem.odometer == 0L) "" else displayOdo.toString()))
        // Delete is offered only for an entry whose id is not 0.
        binding.deleteButton!!.setVisibility(if (state.startItem.id == 0) View.GONE else View.VISIBLE)
        // Back or outside taps may close the dialog only while the entry is unchanged; otherwise
        // the cancel button's discard prompt is the way out.
        isCancelable = state.startItem == state.endItem
        attachListeners()
    }

    fun sendResult(result: String) {
        KeyboardUtils.hideKeyboardFromFragment(this)
        val fragmentManager = parentFragmentManager
        val args: Bundle = Bundle()
        args.putString("cmd", result)
        // The listener receives "cmd" both as the request key and as the bundle key holding
        // "cancel", "new" or "save".
        fragmentManager.setFragmentResult("cmd", args)
        ViewUtils.dismissDialog(this)
    }

    override fun onCancel(dialog: DialogInterface) {
        sendResult("cancel")
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        } else if (v.id == R.id.cancelButton) {
            // An unedited entry closes at once; an edited one first asks for confirmation.
            if (state.startItem == state.endItem) {
                sendResult("cancel")
            } else {
                val dialog = MaterialAlertDialogBuilder(requireContext())
                dialog.setCancelable(true)
                dialog.setMessage("Discard?").setPositiveButton(android.R.string.ok, ConfirmClickListener(this, 0))
                dialog.show()
            }
        } else if (v.id == R.id.saveButton) {
            // launch returns at once, so the result is sent and the dialog dismissed without
            // waiting for the job.
            DB.dbScope.launch(block = DeleteServicesJob(arrayOf(state.startItem), null) as suspend CoroutineScope.() -> Unit)
            // An id of 0 reports the entry as "new", any other id as "save".
            sendResult(if (state.startItem.let { it!!.id } == 0) "new" else "save")
        } else if (v.id == R.id.deleteButton) {
            val dialog = MaterialAlertDialogBuilder(requireContext())
            dialog.setPositiveButton(2131951621, ConfirmClickListener(this, 1))
            dialog.show()
        } else return
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (v == null) {
            return
        }
        val binding = this.binding ?: return
        if (v.id == R.id.dateText) {
            // Showing a DialogFragment after state is saved throws IllegalStateException, so the
            // picker is skipped then.
            if (hasFocus && !isStateSaved) {
                KeyboardUtils.hideKeyboardFromFragment(this)
                // Focus is cleared with listeners off so the focus loss does not re-enter this
                // method; reattaching lets the next tap open the picker again.
                detachListeners()
                binding.dateText!!.clearFocus()
                attachListeners()
                val cal = DurationFormat.getCalendar()
                cal.timeInMillis = state.startItem.date
                // the date picker expects midnight UTC of the selected day
                val utc = DurationFormat.utcCalendar.get()
                // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; 11 to 14 are hour,
                // minute, second and millisecond, zeroed here.
                utc!![1] = cal[1]
                utc[2] = cal[2]
                utc[5] = cal[5]
                utc[11] = 0
                utc[12] = 0
                utc[13] = 0
                utc[14] = 0
                val picker = MaterialDatePicker.Builder.datePicker()
                // Example: an entry on 3 March at 14:20 local time preselects 3 March 00:00 UTC,
                // whatever the local offset.
                picker.setSelection(utc.timeInMillis)
                val datePicker = picker.build()
                datePicker.addOnPositiveButtonClickListener { millis ->
                    // Takes year, month and day from the pick and keeps the stored time of day.
                    val picked = DurationFormat.calendarSlot1.get() as Calendar
                    picked.timeInMillis = millis
                    val stored = DurationFormat.getCalendar()
                    stored.timeInMillis = state.startItem!!.date
                    stored[1] = picked[1]
                    stored[2] = picked[2]
                    stored[5] = picked[5]
                    state.startItem!!.date = stored.timeInMillis
                    // Redrawing also updates isCancelable, since the date change makes startItem
                    // differ from endItem.
                    populateViews()
                }
                datePicker.show(childFragmentManager, "")
                return
            } else {
                return
            }
        } else if (v.id == R.id.timeText) {
            if (hasFocus && !isStateSaved) {
                KeyboardUtils.hideKeyboardFromFragment(this)
                detachListeners()
                binding.timeText!!.clearFocus()
                attachListeners()
                val cal = DurationFormat.getCalendar()
                cal.timeInMillis = state.startItem.date
                // The picker opens on the stored hour (field 11, HOUR_OF_DAY) and minute (field
                // 12).
                val hour: Int = cal[11]
                val picker2 = MaterialTimePicker.Builder()
                    .setHour(hour)
                    .setMinute(cal[12])
                    .build()
                // Applying the chosen time is left to TimePickerClickListener, which is given both
                // this dialog and the picker.
                picker2.addOnPositiveButtonClickListener(TimePickerClickListener(this, picker2))
                picker2.show(childFragmentManager, "")
                return
            } else {
                return
            }
        } else if (v.id == R.id.titleText) {
            syncTextField(binding.titleText, hasFocus)
        } else if (v.id == R.id.notesText) {
            syncTextField(binding.notesText, hasFocus)
        }
        return
    }

    /**
     * Toggles the single-space placeholder: a blank field becomes "" on focus so typing starts
     * clean, and " " again on blur; the watcher is off meanwhile so the swap is not stored.
     */
    private fun syncTextField(editText: TextInputEditText?, hasFocus: Boolean) {
        editText?.removeTextChangedListener(this)
        if (hasFocus && (editText?.text.toString().trim()).length == 0) {
            editText!!.setText("")
        } else if (!hasFocus && (editText?.text.toString().trim()).length == 0) {
            editText!!.setText(" ")
        }
        editText?.addTextChangedListener(this)
    }

    private fun detachListeners() {
        val binding = this.binding ?: return
        binding.dateText!!.onFocusChangeListener = null
        binding.timeText!!.onFocusChangeListener = null
        binding.odometerText!!.removeTextChangedListener(this)
        binding.titleText!!.onFocusChangeListener = null
        binding.titleText!!.removeTextChangedListener(this)
        binding.notesText!!.onFocusChangeListener = null
        binding.notesText!!.removeTextChangedListener(this)
        binding.cancelButton!!.setOnClickListener(null)
        binding.saveButton!!.setOnClickListener(null)
        binding.deleteButton!!.setOnClickListener(null)
    }

    /**
     * Shared by odometer, title and notes, so any keystroke in one rereads all three fields into
     * startItem.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val binding = this.binding ?: return
        try {
            // Entered miles are turned back into kilometres: 6214 / 0.6213711922 = 10000.4, stored
            // as 10000; an empty field stores 0.
            state.startItem.odometer = Math.round(
                if (!binding.odometerText!!.text.toString().trim().isEmpty()) {
                    if (AppSettings.useMiles) {
                        binding.odometerText!!.text.toString()
                            .trim().toDouble() / 0.6213711922
                    } else {
                        binding.odometerText!!.text
                            .toString().trim().toDouble()
                    }
                } else {
                    0.0
                })
        } catch (e: Throwable) {
            // unparsable odometer input leaves the stored value unchanged
        }
        // Trimming turns the " " placeholder into an empty title or notes.
        state.startItem.title = binding.titleText!!.text.toString().trim()
        state.startItem.notes = binding.notesText!!.text.toString().trim()
    }
}
