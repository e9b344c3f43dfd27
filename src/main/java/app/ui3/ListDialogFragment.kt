/*
 * Builds, in code, a scrollable vertical list of text rows from text and enabled-flag pairs passed
 * as serializable argument "list". A tapped row is reported to the parent fragment manager as
 * result "cmd", with its position under "idx". onCreate fills items, onCreateView gives each row
 * its index as view id, and onClick reads that id back. Argument "lines" fixes each row's line
 * count, and a positive "width" lets onResume cap the window width.
 */
package app.ui3

import android.app.Activity
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.TextViewCompat
import app.ui2.ViewUtils
import com.pelderex.vespasnoop.R
import com.pelderex.vespasnoop.widgets.MyTextView
import app.fragment.DismissibleDialog
import kotlin.math.roundToInt

class ListDialogFragment : DismissibleDialog(), View.OnClickListener {
    /**
     * Stays empty when "list" is absent, which yields an empty scroll view.
     */
    @JvmField var items: Array<Pair<CharSequence, Boolean>> = arrayOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDialog()

        val args: Bundle? = arguments
        if (args != null) {
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            args.getSerializable("list")?.let {
                items = it as Array<Pair<CharSequence, Boolean>>
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val hostActivity: Activity?  = activity
        val metrics     = DisplayMetrics()

        // With no activity the metrics stay zero, so density is 0 and the minimum width, margin
        // and padding below all come out 0 px.
        val display = when {
            (hostActivity == null)
            -> null
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            -> { hostActivity.display }
            else -> {
                @Suppress("DEPRECATION")
                hostActivity.window.windowManager.defaultDisplay
            }
        }

        @Suppress("DEPRECATION")
        display?.getMetrics(metrics)

        val scrollView = ScrollView(requireContext()).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )

            minimumWidth = Math.round(
                metrics.density * 200
            )

            isScrollbarFadingEnabled = false
        }

        val linear      = LinearLayoutCompat(requireContext(), null, 0)
        // Adding the child first makes the ScrollView give it layout params; before that,
        // layoutParams is null and the cast below would fail.
        scrollView.addView(linear)

        val lp = linear.layoutParams as ViewGroup.MarginLayoutParams
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT
        lp.height = FrameLayout.LayoutParams.MATCH_PARENT

        linear.setOrientation(LinearLayout.VERTICAL)

        // At density 3 this gives a 6 px gap between rows and 24 px padding around them.
        val margin = Math.round(
            metrics.density * 2
        )
        val padding = Math.round(
            metrics.density * 8
        )
        linear.setPadding(padding, padding, padding, padding)

        val lines: Int
        val args: Bundle? = arguments
        if (args != null ) {
            // A missing "lines" key means 2 lines per row; zero or less leaves the inflated line
            // limits unchanged.
            lines = args.getInt("lines", 2)
        } else {
            lines = 2
        }

        items.forEachIndexed { idx, item ->
            val view = inflater.inflate(R.layout.list_dialog_text, container, false) as MyTextView
            linear.addView(view)

            // The index becomes the id so onClick can report the position; ids run from 0 to size
            // minus 1.
            view.id = idx
            view.setOnClickListener(this)

            if (lines > 0) {
                view.minLines       = lines
                view.maxLines       = lines
            }

            view.ellipsize      = TextUtils.TruncateAt.END

            val ts: Float = view.textSize
            require (!ts.isNaN())
            { "Cannot round NaN value." }
            val sizeInPixels = Math.round(ts)

            // Smallest auto-size step is three quarters of the inflated text size
            val min = (sizeInPixels * 0.75).roundToInt()

            // Auto-sizing applies only when three quarters rounds below the size: 42 px gives a 32
            // to 42 px range, while 1 or 2 px round back to themselves and skip it.
            if (sizeInPixels > min) {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    view, min, sizeInPixels, resources.getDimensionPixelSize(R.dimen.base_text_line_spacing), TypedValue.COMPLEX_UNIT_PX
                )
            }

            view.text = item.first

            when {
                // Disabled rows are only dimmed; they keep the click listener and still return
                // their index.
                !item.second ->
                    view.alpha = 0.5f
            }

            val layPar  = view.layoutParams as ViewGroup.MarginLayoutParams
            layPar.width = FrameLayout.LayoutParams.MATCH_PARENT
            layPar.height = FrameLayout.LayoutParams.WRAP_CONTENT

            if ((idx != (items.size - 1))) {
                layPar.bottomMargin = margin
            }
        }

        return scrollView
    }

    override fun onDestroyView() {
        ViewUtils.unhookViews(this)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        requireView().setPadding(0, 0, 0, 0)

        var haveWidth: Boolean = false
        val args: Bundle?       = arguments
        if (args != null) {
            // The value is only tested for being positive; a missing key reads 0 and leaves the
            // dialog's own width.
            haveWidth   = (args.getInt("width") > 0)
        }

        if (!haveWidth) {
            return
        }

        val activity            = this.activity
        val dialog: Dialog?     = this.dialog
        when {
            ((activity == null) || (dialog == null))
            -> return
            else -> {
                val window = dialog.window
                if ((window != null)) {
                    val metrics: DisplayMetrics = ViewUtils.getDisplayMetrics(activity)

                    val margin = Math.round(metrics.density * 16)
                    // Screen width less 16 dp on each side, capped at 380 dp: at density 2.625 and
                    // 1080 px, 1080 - 84 = 996 against 997, so 996 px.
                    val w = Math.min(metrics.widthPixels - 2 * margin, TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 380.0f, metrics
                    ).toInt())

                    window.setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }
        }
    }

    override fun onClick(view: View?) {
        when {
            (view == null)
            -> return
            else -> {
                // Every non-null click comes from a row, so view.id is that row's index.
                ViewUtils.dismissDialog(this)

                parentFragmentManager.setFragmentResult("cmd",
                    Bundle().apply {
                        putInt("idx", view.id)
                    }
                )
            }
        }
    }
}
