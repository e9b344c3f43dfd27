/*
 * After a 50 ms pause, builds the tooltip text view for this HintTooltip once, while viewRef holds
 * none, next to the anchor view of the activity in hostRef, and leaves it invisible. The text gets
 * an arrow picked from the low and second bytes of gravity, and the view is added to an ancestor
 * layout of the anchor. Whether or not the view was built, this HintTooltip is then registered as
 * a layout-change listener on host's viewId view and on the tooltip view.
 */
package app.ui3

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import app.permissions.PermissionActivity
import com.pelderex.vespasnoop.R
import com.pelderex.vespasnoop.widgets.MyTextView
import kotlinx.coroutines.delay
import java.lang.ref.WeakReference

suspend fun HintTooltip.showTooltip(
    host: PermissionActivity, viewId: Int
) {
    // After the delay the activity may be gone, so it is re-read from hostRef.
    delay(50L)

    val hostAsActivity  = hostRef.get()
    if (hostAsActivity != null) {
        val anchor: View? = hostAsActivity.findViewById(anchorId)

        if (anchor != null) {
            val res = hostAsActivity.resources
            // An existing tooltip view is reused; a new one is built only when the weak reference
            // is empty or cleared.
            val resolved: MyTextView? = viewRef.get()

            when {
                (resolved != null) -> Unit
                else -> {
                    val btv = MyTextView(hostAsActivity, null, 0)
                    // Held weakly, so this object alone does not keep the view alive.
                    viewRef = WeakReference(btv)

                    btv.setOnClickListener(this@showTooltip)
                    btv.setTextColor(Color.BLACK)
                    btv.setBackgroundResource(R.drawable.tooltip_background)
                    btv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F)

                    val hWidth = res.getDimensionPixelSize(R.dimen.md_spacing_8)
                    val vWidth =  res.getDimensionPixelSize(R.dimen.md_spacing_12)

                    btv.setPadding(hWidth, vWidth, hWidth, vWidth)

                    // The low byte picks the horizontal case and bits 0xFF00 the vertical one. For
                    // example, gravity 0x104 gives hGrav 4 and vGrav 256, so the text becomes
                    // text, newline, "v". hGrav 1 appends "  >", 8 prefixes "<  ", and hGrav
                    // values other than 1, 2, 4, 8 or 16 leave the text unchanged.
                    val hGrav: Int = (gravity and 0xFF)

                    var text        = tooltipId

                    // Decorate the text with an arrow chosen by the placement flags
                    when (hGrav) {
                        1 -> {
                            text += ("  >")
                        }
                        8 -> {
                            text = "<  " + text
                        }
                        else -> {
                            val vGrav: Int = (gravity and 0xFF00)
                            val marker = when (vGrav) {
                                256 -> "v"
                                1024 -> "^"
                                else -> "*"
                            }

                            when (hGrav) {
                                2 -> {
                                    text = " " + marker + "   " + text
                                }
                                4 -> {
                                    when (vGrav) {
                                        256 -> text = text + "\n" + marker
                                        1024 -> text = marker + "\n" + text
                                    }
                                }
                                16 -> {
                                    text = text + "   " + marker + " "
                                }
                            }
                        }
                    }

                    btv.text = text
                    var parent = anchor.parent as ViewGroup
                    val root: View? = hostAsActivity.findViewById(android.R.id.content)

                    // Climb to the outermost plain layout below the content root or a scroll container
                    var pLayout = parent
                    // The climb starts at the anchor's grandparent. The content root and scroll
                    // containers are never chosen, and if no matching layout is passed, the
                    // anchor's own parent is used.
                    while (true) {
                        parent = parent.parent as ViewGroup

                        if ((parent == root) || parent is ScrollView || parent is HorizontalScrollView) {
                            break
                        }
                        if (parent is RelativeLayout || parent is FrameLayout
                            || parent is ConstraintLayout || parent is LinearLayout) {
                            pLayout = parent
                        }
                    }

                    // Adding the view gives it default layout params, which the non-null
                    // assertions below depend on.
                    pLayout.addView(btv)

                    btv.layoutParams!!.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    btv.layoutParams!!.height = ViewGroup.LayoutParams.WRAP_CONTENT

                    val boxg    = when (hGrav) {
                        4 -> Gravity.CENTER_HORIZONTAL
                        16 -> Gravity.RIGHT
                        else -> Gravity.NO_GRAVITY
                    }

                    // hGrav 4 centers and 16 right-aligns the text; vGrav 512 adds vertical
                    // centering.
                    btv.gravity = if ((gravity and 0xFF00) == 512) (boxg or Gravity.CENTER_VERTICAL) else boxg
                    btv.minHeight = hostAsActivity.resources.getDimensionPixelSize(2131165268)

                    val p = btv.layoutParams!! as ViewGroup.MarginLayoutParams

                    // Inside a ConstraintLayout the view is tied to the parent's top left corner.
                    if (p is ConstraintLayout.LayoutParams) {
                        p.topToTop = 0
                        p.leftToLeft = 0
                    }

                    // INVISIBLE still measures and lays out the view, so the layout listeners get
                    // its real size while it is hidden.
                    btv.visibility  = View.INVISIBLE
                }
            }
        }
    }

    // Runs even when the activity or anchor was missing; a missing viewId view simply gets no
    // listener.
    host.findViewById<View>(viewId)?.addOnLayoutChangeListener(this@showTooltip)

    val tv  = viewRef.get() as MyTextView?
    tv?.addOnLayoutChangeListener(this@showTooltip)
}
