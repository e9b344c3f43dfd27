package app.permissions;

import app.ads.ServiceController;
import app.metrics.DialogClickListener;
import app.util.AppState;

import android.app.Activity;
import android.widget.Toast;

import com.pelderex.vespasnoop.MyApp;

import runtime.UnitValue;

import alert.DialogBuilder;
import alert.DialogParams;

import app.ui2.ViewUtils;

import support.HashUtils;

import ui.dialog.RoundedAlertDialogBuilder;

/**
 * Callback shared by several dialogs of PermissionActivity; caseId picks the branch, and every
 * branch returns UnitValue.INSTANCE.
 */
public final class PairingFailureAction extends runtime.internal.LambdaImpl implements runtime.functions.SingleArgFunction {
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
                // The argument is a Boolean in this branch; true closes any pending dialog and
                // clears the reference so a later call may show a new one.
                boolean confirmed = (Boolean) arg;
                PermissionActivity activity = this.activity;
                if (confirmed) {
                    ViewUtils.dismissDialog(activity.pendingDialog);
                    activity.pendingDialog = null;
                } else if (activity.resumed && !activity.isFinishing() && activity.pendingDialog == null) {
                    RoundedAlertDialogBuilder builder = new RoundedAlertDialogBuilder(activity).withTitle("Pairing");
                    builder.params.message = "Please unpair/forget your bike in your phone's Bluetooth settings and then pair again.";
                    builder.params.cancelable = true;
                    DialogBuilder withPositiveButton = builder.withPositiveButton(android.R.string.ok, null);
                    PairingCancelListener cancelListener = new PairingCancelListener(0, activity);
                    DialogParams params = withPositiveButton.params;
                    params.cancelListener = cancelListener;
                    params.negativeListener = new DialogClickListener(1, activity);
                    // Keeping the dialog in pendingDialog is what stops a repeated false from
                    // stacking a second copy.
                    activity.pendingDialog = withPositiveButton.create();
                }
                return UnitValue.INSTANCE;
            }
            default:
                // In this branch the argument is a Number; only a value of 0 reports a failed
                // purchase, and any other value does nothing.
                if (((Number) arg).intValue() == 0) {
                    String message2 = ServiceController.errorLog;
                    Activity activity = this.activity;
                    // A finishing activity cannot host a dialog, so the failure is shown as a
                    // Toast through the application object instead.
                    if (activity.isFinishing()) {
                        String toastMessage = "Failed purchase";
                        // The error log is added after a newline only when it holds text; null or
                        // empty leaves just the title.
                        if (message2 != null && !message2.isEmpty()) {
                            toastMessage = HashUtils.join("Failed purchase".concat("\n"), message2);
                        }
                        MyApp app = AppState.app;
                        if (app == null) {
                            app = null;
                        }
                        // A duration of 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(app, toastMessage, 0).show();
                    } else {
                        RoundedAlertDialogBuilder builder = new RoundedAlertDialogBuilder(activity).withTitle("Failed purchase");
                        builder.params.message = message2;
                        builder.withPositiveButton(android.R.string.ok, null).create();
                    }
                }
                return UnitValue.INSTANCE;
        }
    }
}
