/*
 * Shows a dialog with an optional message and a text field prefilled from its arguments, and hands
 * the typed text back to the parent fragment manager when the done button is pressed. onCreate
 * copies arguments "s" and "t" into inputText and message, which onCreateView then reads, so both
 * must be set before the view is built. onResume sizes the window, and onClick sends result key
 * "cmd" with the text under "t" and then dismisses.
 */
package app.ui3

import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import app.ui2.ViewUtils
import app.util.KeyboardUtils
import com.google.android.material.textfield.TextInputEditText
import com.pelderex.vespasnoop.R
import com.pelderex.vespasnoop.widgets.MyMaterialButton
import com.pelderex.vespasnoop.widgets.MyTextView
import app.fragment.DismissibleDialog

class InputDialogFragment : DismissibleDialog(), View.OnClickListener {
    /**
     * Filled from argument "t"; null or empty hides the message view instead of leaving a blank
     * line.
     */
    @JvmField var message: String? = null
    /**
     * Filled from argument "s" and only used to prefill the field; the result is read from the
     * field itself.
     */
    @JvmField var inputText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDialog()
        val args: Bundle? = arguments
        if (args != null) {
            inputText = args.getString("s", null)
            message = args.getString("t", null)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val root: View = inflater.inflate(R.layout.input_dialog_fragment, container, false)

        val messageView: MyTextView = root.findViewById<MyTextView>(R.id.idf_message)!!
        if (!(message.isNullOrEmpty())) {
            messageView.text = message
        } else {
            messageView.visibility = View.GONE
        }

        val inputField: TextInputEditText = root.findViewById<TextInputEditText>(R.id.idf_clue_text)!!
        // A null inputText leaves the field empty.
        inputField.setText(inputText)

        val doneButton: MyMaterialButton = root.findViewById<MyMaterialButton>(R.id.idf_done)!!
        // The fragment is the listener, and onClick acts only on this button's id.
        doneButton.setOnClickListener(this)

        return root
    }

    override fun onDestroyView() {
        ViewUtils.unhookViews(this)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        val activity = this.activity
        val dialog: Dialog? = this.dialog
        when {
            ((activity == null) || (dialog == null)) -> {}
            else -> {
                val window = dialog.window
                if (window != null) {
                    val metrics: DisplayMetrics = ViewUtils.getDisplayMetrics(activity)

                    // Width is the screen minus 16 dp on each side, capped at 360 dp: at density 3
                    // and 1080 px, margin 48 gives 984 against 1080, so 984; at density 2 and 1600
                    // px, 1536 against 720 gives 720.
                    val margin = Math.round(metrics.density * 16)
                    val width = metrics.widthPixels - 2 * margin

                    val maxLogicalWidth = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        MS_TIMERMAXLAYOUTWIDTH.toFloat(),
                        metrics
                    ).toInt()

                    val w = Math.min(width, maxLogicalWidth)

                    window.setLayout(w, LinearLayout.LayoutParams.WRAP_CONTENT)
                }
            }
        }
    }

    override fun onClick(view: View?) {
        when {
            (view == null) -> return
            (view.id == R.id.idf_done) -> {
                val inputField: TextInputEditText = requireView().findViewById<TextInputEditText>(R.id.idf_clue_text)!!
                // The keyboard is hidden before dismissal, while the field is still attached and
                // has the window token that hideKeyboard needs.
                hideKeyboard(inputField)
                val inputValue: String = inputField.text.toString()

                val resultListener = parentFragmentManager
                val result = Bundle().apply {
                    putString(CLUE_RESULT_TEXT, inputValue)
                }
                // The result is posted before dismissing; a listener for "cmd" on the parent
                // fragment manager receives the text under key "t".
                resultListener.setFragmentResult("cmd", result)
                ViewUtils.dismissDialog(this)
            }
        }
    }

    private fun hideKeyboard(inputField: View) {
        val inputMethodManager =
            KeyboardUtils.inputMethodManagerLazy

        // Nothing is hidden when context is null or the field has no window token because it is not
        // attached.
        when {
            (context == null) -> Unit
            else -> {
                val windowToken = inputField.windowToken
                if ((windowToken != null)) {
                    (inputMethodManager.value as InputMethodManager?)?.hideSoftInputFromWindow(
                        windowToken, 0
                    )
                }
            }
        }
    }

    companion object {
        const val INPUT_FIELD_TEXT: String   = "s"
        const val CLUE_RESULT_TEXT: String   = "t"
        const val MS_TIMERMAXLAYOUTWIDTH: Int = 360
    }
}
