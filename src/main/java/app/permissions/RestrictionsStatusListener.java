package app.permissions;

import android.util.Log;

import androidx.core.content.IntentCompat;
import androidx.core.content.UnusedAppRestrictionsConstants;

import com.google.common.util.concurrent.ListenableFuture;

import kotlin.jvm.internal.Ref;

/**
 * Reads the unused-app-restrictions status: while the system may hibernate the app, its settings
 * page is opened (the answer returns under the request code); otherwise the sequence moves on.
 */
public final class RestrictionsStatusListener implements Runnable {
    public final Ref.ObjectRef<ListenableFuture<Integer>> status;
    public final PermissionActivity activity;
    public final int set;
    public final int perm;
    public final int requestCode;

    public RestrictionsStatusListener(Ref.ObjectRef<ListenableFuture<Integer>> status, PermissionActivity activity,
                                      int set, int perm, int requestCode) {
        this.status = status;
        this.activity = activity;
        this.set = set;
        this.perm = perm;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        int value;
        try {
            value = status.element.get();
        } catch (Exception e) {
            Log.e("PermissionActivity", "Unused app restrictions status failed", e);
            value = UnusedAppRestrictionsConstants.ERROR;
        }
        if (value == UnusedAppRestrictionsConstants.API_30_BACKPORT
                || value == UnusedAppRestrictionsConstants.API_30
                || value == UnusedAppRestrictionsConstants.API_31) {
            activity.startActivityForResult(
                    IntentCompat.createManageUnusedAppRestrictionsIntent(activity, activity.getPackageName()),
                    requestCode);
        } else {
            activity.advancePermission(set, perm, true);
        }
    }
}
