/*
 * When an AlertDialog is dismissed, finds its item_checkbox view if present, removes its click
 * listener and sets it to GONE.
 */
package app.ui3;

import android.content.DialogInterface;
import android.view.View;

import com.pelderex.vespasnoop.R;

import androidx.appcompat.app.AlertDialog;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // A null dialog is skipped; a dialog that is not an AlertDialog fails the cast.
        AlertDialog alertDialog = (AlertDialog) dialog;
        if (alertDialog != null) {
            View view = alertDialog.findViewById(R.id.item_checkbox);
            if (view != null) {
                view.setOnClickListener(null);
                view.setVisibility(View.GONE);
            }
        }
    }
}
