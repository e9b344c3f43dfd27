package app.permissions;

import app.graphics.AppUtils;

/**
 * Starts (kind 4), stops (5) or restarts (1) the background service for a screen; a manual
 * request hides the screen's status dialog once the service has answered.
 */
public final class ActivityTask implements Runnable {
    public final boolean manual;
    public final PermissionActivity activity;
    public final int kind;

    public ActivityTask(boolean manual, PermissionActivity activity, int kind) {
        this.manual = manual;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        Runnable done = manual ? () -> activity.showStatusDialog(null, null) : null;
        switch (kind) {
            case 1:
                AppUtils.stopServiceAndRun(() -> AppUtils.startServiceAndRun(done));
                return;
            case 4:
                AppUtils.startServiceAndRun(done);
                return;
            default:
                AppUtils.stopServiceAndRun(done);
        }
    }
}
