package dialogs

import android.content.Context
import androidx.annotation.StringRes
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Asks "<action>?" with the action as the positive button: the action runs only when that button
 * is pressed.
 */
class ConfirmDialog(private val context: Context) {
    private var actionText: CharSequence? = null
    private var action: (() -> Unit)? = null

    /** The positive button is labelled with the string resource [text]. */
    fun withAction(@StringRes text: Int, action: () -> Unit): ConfirmDialog =
        withActionText(context.getText(text), action)

    /** The positive button is labelled [text]. */
    fun withActionText(text: CharSequence, action: () -> Unit): ConfirmDialog {
        this.actionText = text
        this.action = action
        return this
    }

    fun show() {
        val text = actionText ?: context.getText(android.R.string.ok)
        val onConfirm = action
        MaterialAlertDialogBuilder(context)
            .setTitle("$text?")
            .setPositiveButton(text) { _, _ -> onConfirm?.invoke() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
