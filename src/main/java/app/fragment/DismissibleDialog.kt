package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Base of the app's own dialogs (reminder editor, notification history and filter). The dialog is
 * drawn without a title; subclasses size their window in onResume and build their content in the
 * two-argument onCreateView.
 */
abstract class DismissibleDialog : DialogFragment() {

    /** The hosting activity, or null once detached. */
    val lifecycleComponent: FragmentActivity?
        get() = activity

    /** The manager this dialog is added to, or null while it is not added. */
    val fragmentManagerRef: FragmentManager?
        get() = if (isAdded) parentFragmentManager else null

    /** Called from onCreate: the content view brings its own title and buttons. */
    fun initDialog() {
        setStyle(STYLE_NO_TITLE, theme)
    }

    open fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        onCreateView(inflater, container)

    /**
     * Dismisses the dialog; with allowStateLoss it also works after the host saved its state.
     * fromOnDismiss is true when the dialog itself is already going away.
     */
    fun close(allowStateLoss: Boolean, fromOnDismiss: Boolean) {
        if (fromOnDismiss || fragmentManagerRef == null) return
        if (allowStateLoss) dismissAllowingStateLoss() else dismiss()
    }
}
