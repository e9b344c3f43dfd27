package app.permissions;

import android.content.DialogInterface;

import app.ui2.ViewUtils;

/** Releases the listeners of a status dialog's views once the dialog is gone. */
public final class DismissHandler implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        ViewUtils.unhookViews(dialog);
    }
}
