package app.ui3;

import I7.c0;
import I7.v_2;
import I7.y_2;

import app.permissions.PermissionActivity;
import app.util.AppSettings;

import g6.q_2;

import androidx.lifecycle.A_2;
import androidx.lifecycle.d0_2;
import androidx.lifecycle.e_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps pending tooltip requests for one activity, held weakly.
 */
public final class TooltipManager implements e_2 {

    public HintTooltip current;
    public y_2 job;
    public WeakReference hostRef;
    public final ArrayList pending;

    public TooltipManager(PermissionActivity activity) {
        this.hostRef = new WeakReference<>(null);
        this.pending = new ArrayList();
        this.hostRef = new WeakReference(activity);
        activity.H.a(this);
    }

    @Override
    public final void a(A_2 a_2) {
    }

    public final void enqueue(int anchorId, int gravity, String key, String hashCode) {
        HintTooltip tooltip = current;
        // Skips the current key, keys already pending and keys already seen; the job restarts
        // regardless.
        if (tooltip == null || !tooltip.key.equals(key)) {
            boolean alreadyPending = false;
            Iterator<PendingTooltip> iterator = pending.iterator();
            loop:
            while (iterator.hasNext()) {
                if (iterator.next().key.equals(key)) {
                    alreadyPending = true;
                    break loop;
                }
            }
            if (!alreadyPending) {
                if (!AppSettings.seenAddresses.contains(key)) {
                    pending.add(new PendingTooltip(anchorId, gravity, key, hashCode));
                }
            }
        }
        restartJob();
    }

    public final void restartJob() {
        // Only the latest launch is kept; no job is started once the activity is gone.
        c0 activeJob = this.job;
        if (activeJob != null) {
            activeJob.c(null);
        }
        PermissionActivity activity = (PermissionActivity) hostRef.get();
        PermissionActivity permActivity = activity;
        this.job = permActivity != null ? v_2.q(d0_2.g(activity), null, 0, new DelayedLoadContinuation(this, null), 3) : null;
    }

    public final void remove(String key, boolean notify) {
        H7.q_2 filter = new H7.q_2(key, 23);
        q_2.V(this.pending, filter);

        // Dismisses the current tooltip if it has the key; notify decides whether the key is
        // stored as seen.
        HintTooltip tooltip = current;
        if (tooltip != null && tooltip.key.equals(key)) {
            // notifyOwner is false because restartJob follows anyway.
            tooltip.dismiss(notify, false);
        }

        this.restartJob();
    }

    @Override
    public final void g() {
    }

    @Override
    public final void onDestroy() {
        hostRef.clear();
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onResume() {
        String key;
        // dismiss runs with persist false here, so seenAddresses is not changed while being
        // iterated.
        Iterator iterator = AppSettings.seenAddresses.iterator();
        while (iterator.hasNext()) {
            key = (String) iterator.next();
            remove(key, false);
        }
        this.restartJob();
    }

    @Override
    public final void s(A_2 a_2) {
    }
}
