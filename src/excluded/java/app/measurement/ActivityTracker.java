/*
 * Holds the activity timing state that ActivityStateTask drives: a timer whose delayed task is a
 * kind-0 DelayedRunnable, a pause scheduler, an upload dispatcher and a lazily created handler.
 * The timer's start and last times begin at the elapsed realtime of construction.
 */
package app.measurement;

import android.os.Looper;
import android.os.SystemClock;

import app.importer.PauseScheduler;
import app.multimap.CallbackDispatcher;
import app.timing.ActivityTimer;
import com.google.android.gms.internal.ads.xt;

public final class ActivityTracker extends BaseInitializable {
    public final CallbackDispatcher uploadTask = new CallbackDispatcher(20, this);
    public xt handler;
    public final ActivityTimer timer;
    public final PauseScheduler delayedPause;

    public ActivityTracker(MeasurementContext measurementContext) {
        super(measurementContext);
        ActivityTimer activityTimer = new ActivityTimer();
        activityTimer.tracker = this;
        activityTimer.delayedTask = new DelayedRunnable(activityTimer, (MeasurementContext)this.app, 0);
        long time = SystemClock.elapsedRealtime();
        activityTimer.lastTime = activityTimer.startTime = time;
        this.timer = activityTimer;
        this.delayedPause = new PauseScheduler(this);
    }

    @Override
    public final boolean shouldSkipInitialize() {
        // Returning false means initialize() marks this tracker initialized on its first call.
        return false;
    }

    public final void ensureHandler() {
        this.checkOnWorkerThread();
        // Only the first call creates the handler, bound to the main looper; callers must be on
        // the worker thread.
        if (this.handler == null) {
            this.handler = new xt(Looper.getMainLooper(), 1);
        }
    }
}
