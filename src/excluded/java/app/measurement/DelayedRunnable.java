/*
 * Runs deferred work chosen by kind: kind 0 advances an ActivityTimer and records elapsed time
 * with the session tracker, while any other kind starts an upload through an UploadTask's host.
 * The target must match the kind, or the cast in execute fails.
 */
package app.measurement;

import android.os.SystemClock;

import app.core.ScopedComponent;
import app.timing.ActivityTimer;

public final class DelayedRunnable extends ScheduledTask {

    public final Object target;
    public final int kind;

    public DelayedRunnable(Object object, TaskHost host, int kind) {
        super(host);
        this.kind = kind;
        this.target = object;
    }

    @Override
    public final void execute() {
        int currentKind = this.kind;
        switch (currentKind) {
            case 0: {
                ActivityTimer activityTimer = (ActivityTimer)this.target;
                ((ActivityTracker)activityTimer.tracker).checkOnWorkerThread();
                ScopedComponent tracker = (ActivityTracker)activityTimer.tracker;
                long local = SystemClock.elapsedRealtime();
                // Each call reads elapsed realtime on its own, so the timer and the session
                // tracker may see slightly different times.
                activityTimer.update(local, false, false);
                MeasurementContext context = (MeasurementContext)tracker.app;
                SessionTracker sessionTracker = context.getSessionTracker();
                long local2 = SystemClock.elapsedRealtime();
                sessionTracker.recordElapsedTime(local2);
                return;
            }
            default: {
                UploadTask uploadTask = (UploadTask)this.target;
                // Throws when the upload task has not been initialized, before anything is logged
                // or uploaded.
                uploadTask.checkInitialized();
                Logger2 logger = ((MeasurementContext)uploadTask.app).logger;
                MeasurementContext.ensureComponentReady(logger);
                logger.debugLog.log("Starting upload from DelayedRunnable");
                uploadTask.host.runUpload();
                return;
            }
        }
    }
}
