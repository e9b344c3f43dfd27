/*
 * Queues hint tooltips for one activity and drives their display through a single coroutine Job.
 * Each change restarts that Job: an enqueue, a remove, a resume, or a HintTooltip dismissal with
 * notifyOwner set. Restarting cancels the Job and relaunches delayedLoad in the activity's
 * lifecycle scope. pending holds the queued entries, and current is the HintTooltip in hand, which
 * its release resets to null. Once the activity is destroyed, hostRef is empty and no new Job
 * starts.
 */
package app.ui3;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import kotlin.coroutines.EmptyCoroutineContext;

import app.permissions.PermissionActivity;
import app.util.AppSettings;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class TooltipManager implements DefaultLifecycleObserver {

    public HintTooltip current;
    public Job job;
    public WeakReference<PermissionActivity> hostRef;
    public final ArrayList<PendingTooltip> pending;

    public TooltipManager(PermissionActivity activity) {
        this.hostRef = new WeakReference<>(null);
        this.pending = new ArrayList<>();
        this.hostRef = new WeakReference<>(activity);
        activity.getLifecycle().addObserver(this);
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
    }

    /**
     * A key is queued only if it is not the current tooltip's key, not already pending and not
     * seen. The job restarts even when nothing was queued.
     */
    public final void enqueue(int anchorId, int gravity, String key, String hashCode) {
        HintTooltip tooltip = current;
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
        Job activeJob = this.job;
        if (activeJob != null) {
            // The previous job is cancelled first, so only the newest launch is kept in job.
            activeJob.cancel(null);
        }
        PermissionActivity activity = (PermissionActivity) hostRef.get();
        PermissionActivity permActivity = activity;
        // Once the activity is gone, job stays null.
        this.job = permActivity != null ? BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> DelayedLoadContinuationKt.delayedLoad(this, continuation)) : null;
    }

    /**
     * notify becomes dismiss's persist flag, so true records the key as seen. notifyOwner is false
     * because this method restarts the job itself.
     */
    public final void remove(String key, boolean notify) {
        this.pending.removeIf(item -> item.key.equals(key));

        HintTooltip tooltip = current;
        if (tooltip != null && tooltip.key.equals(key)) {
            tooltip.dismiss(notify, false);
        }

        this.restartJob();
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        hostRef.clear();
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        String key;
        // remove(key, false) does not persist, so seenAddresses is not modified while it is being
        // iterated. Each call restarts the job, and the final restart below leaves one.
        Iterator iterator = AppSettings.seenAddresses.iterator();
        while (iterator.hasNext()) {
            key = (String) iterator.next();
            remove(key, false);
        }
        this.restartJob();
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
    }
}
