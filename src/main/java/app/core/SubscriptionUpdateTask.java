package app.core;

import app.ads.ServiceController;
import app.permissions.PermissionActivity;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;

import java.util.Collections;

/**
 * The upgrade dialog's "Purchase" button: once billing is connected, starts the purchase flow for
 * the offered product. The result comes back through the purchases-updated listener.
 */
public final class SubscriptionUpdateTask extends kotlin.jvm.internal.Lambda
        implements kotlin.jvm.functions.Function0 {
    public final kotlin.jvm.internal.Ref.ObjectRef dialogRef;
    public final PermissionActivity activity;
    public final ProductDetails details;

    public SubscriptionUpdateTask(kotlin.jvm.internal.Ref.ObjectRef dialogRef, PermissionActivity activity,
                                  ProductDetails details, int arity) {
        super(0);
        this.dialogRef = dialogRef;
        this.activity = activity;
        this.details = details;
    }

    @Override
    public final Object invoke() {
        AlertDialog dialog = (AlertDialog) dialogRef.element;
        if (dialog != null) {
            dialog.dismiss();
        }
        BillingClient client = ServiceController.player;
        if (ServiceController.state == 2 && client != null && !activity.isFinishing()) {
            BillingFlowParams.ProductDetailsParams product = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(details).build();
            client.launchBillingFlow(activity,
                    BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(product)).build());
        } else {
            ServiceController.cancelByKey("pro", activity.isFinishing() ? 2 : 0);
        }
        return kotlin.Unit.INSTANCE;
    }
}
