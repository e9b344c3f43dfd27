package app.metrics;

import android.content.DialogInterface;

/**
 * The Cancel button of the custom acceleration-run range dialog: it closes the dialog without a
 * pick, so the dialog's callback (kept here with it) is not called.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final kotlin.jvm.functions.Function1 callback;

    public DialogClickListener(kotlin.jvm.functions.Function1 callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
