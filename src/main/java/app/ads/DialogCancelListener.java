/*
 * Cancel listener keyed by type. Type 0 calls ServiceController.cancelByKey for "pro" with 2, and
 * any other type hides the dialog_btn_1 button of the cancelled AlertDialog and removes its click
 * handler.
 */
package app.ads;

import android.content.DialogInterface;
import android.view.View;

import com.pelderex.vespasnoop.R;

import androidx.appcompat.app.AlertDialog;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int type;
    public DialogCancelListener(int type) {
        this.type = type;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (type == 0) {
            ServiceController.cancelByKey("pro", 2);
            return;
        }
        // Non-zero types expect an AlertDialog, and the cast throws ClassCastException for any
        // other dialog.
        AlertDialog alertDialog = (AlertDialog) dialog;
        if (alertDialog == null)
            return;
        // findViewById returns null when the layout has no such button, so that case is skipped.
        View close = alertDialog.findViewById(R.id.dialog_btn_1);
        if (close != null) {
            close.setOnClickListener(null);
            close.setVisibility(View.GONE);
        }

    }
}
