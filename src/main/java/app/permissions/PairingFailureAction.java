/*
 * Handles two callbacks for a PermissionActivity, chosen by caseId. Case 0 takes a Boolean and
 * either closes the activity's pending pairing dialog or shows one asking the user to unpair and
 * pair the bike again. Any other case takes a number and, only when it is 0, reports a failed
 * purchase with the text in ServiceController.errorLog.
 */
package app.permissions;

import app.ads.ServiceController;
import app.util.AppState;

import android.app.Activity;
import android.widget.Toast;

import com.pelderex.vespasnoop.MyApp;

import kotlin.Unit;

import app.ui2.ViewUtils;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class PairingFailureAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    /**
     * 0 selects the pairing-dialog branch, and any other value selects the purchase-failure
     * branch.
     */
    public final int caseId;
    public final PermissionActivity activity;

    public PairingFailureAction(PermissionActivity activity, int caseId) {
        super(1);
        this.caseId = caseId;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (caseId) {
            case 0: {
                boolean confirmed = (Boolean) arg;
                PermissionActivity activity = this.activity;
                if (confirmed) {
                    // The field is cleared after dismissing, so a later false answer can show a
                    // new dialog.
                    ViewUtils.dismissDialog(activity.pendingDialog);
                    activity.pendingDialog = null;
                } else if (activity.resumed && !activity.isFinishing() && activity.pendingDialog == null) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity).setTitle("Pairing");
                    builder.setMessage("Please unpair/forget your bike in your phone's Bluetooth settings and then pair again.");
                    builder.setCancelable(true);
                    MaterialAlertDialogBuilder withPositiveButton = builder.setPositiveButton(android.R.string.ok, null);
                    // Listeners 0 and 1 are attached for cancel and dismiss; the dialog is kept in
                    // pendingDialog so a later call can close it.
                    PairingCancelListener cancelListener = new PairingCancelListener(0, activity);
                    withPositiveButton.setOnCancelListener(cancelListener);
                    withPositiveButton.setOnDismissListener(new PairingCancelListener(1, activity));
                    activity.pendingDialog = withPositiveButton.show();
                }
                return Unit.INSTANCE;
            }
            default:
                // Only 0 reports a failure; other values do nothing and just return Unit.
                if (((Number) arg).intValue() == 0) {
                    String message2 = ServiceController.errorLog;
                    Activity activity = this.activity;
                    // A finishing activity gets a toast on the app object instead of a dialog.
                    if (activity.isFinishing()) {
                        String toastMessage = "Failed purchase";
                        // The error is added on a new line only when it is non-empty, so error x
                        // gives Failed purchase, a line break, then x.
                        if (message2 != null && !message2.isEmpty()) {
                            toastMessage = "Failed purchase".concat("\n").concat(message2);
                        }
                        MyApp app = AppState.app;
                        if (app == null) {
                            app = null;
                        }
                        // Duration 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(app, toastMessage, 0).show();
                    } else {
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity).setTitle("Failed purchase");
                        builder.setMessage(message2);
                        builder.setPositiveButton(android.R.string.ok, null).show();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
