/*
 * Runs on the worker thread to apply an activity resume or pause to an ActivityTracker at a given
 * timestamp. A resume may restart the tracker's timer, drops any pending pause check, clears the
 * stored session flag and notifies the upload dispatcher when the context is enabled. A pause
 * posts a PauseCheckTask two seconds out and records it as the scheduler's pending check, which is
 * what lets a later resume remove it.
 */
package app.measurement;

import app.core.ScopedComponent;
import app.importer.PauseScheduler;
import app.multimap.CallbackDispatcher;
import app.timing.ActivityTimer;

public final class ActivityStateTask implements Runnable {

    public final int type;
    public final ActivityTracker owner;
    /**
     * Event time supplied by the caller; the resume path copies it into the timer's start and last
     * times, and the pause path hands it to the pause check.
     */
    public final long timestamp;

    public ActivityStateTask(ActivityTracker activityTracker, long timestamp, int type) {
        this.type = type;
        this.owner = activityTracker;
        this.timestamp = timestamp;
    }

    // Type 0 handles an activity resume, any other type an activity pause.
    @Override
    public final void run() {
        int currentType = this.type;
        switch (currentType) {
            case 0: {
                ActivityTracker tracker = this.owner;
                // Both paths check they are on the worker thread before touching timer, scheduler
                // or preference state.
                tracker.checkOnWorkerThread();
                tracker.ensureHandler();
                MeasurementContext context = (MeasurementContext)tracker.app;
                Logger2 logger = context.logger;
                MeasurementContext.ensureComponentReady(logger);
                long j = this.timestamp;
                Long local = j;
                logger.debugLog.logWithValue("Activity resumed, time", local);
                // The timer is reset when the flag is enabled or the stored session flag is set.
                boolean resetTimer = true;
                if (!context.config.isFlagEnabled()) {
                    PreferenceStore sessionStore = context.prefs;
                    MeasurementContext.ensureStoreReady(sessionStore);
                    // With the config flag off, the first read loads the stored session flag from
                    // preferences and caches it.
                    resetTimer = sessionStore.sessionFlag.getValue();
                }
                if (resetTimer) {
                    ActivityTimer activityTimer = tracker.timer;
                    ((ActivityTracker)activityTimer.tracker).checkOnWorkerThread();
                    ((DelayedRunnable)activityTimer.delayedTask).cancel();
                    // The timer's pending delayed update is cancelled first, and both times then
                    // restart from this event's timestamp.
                    activityTimer.startTime = j;
                    activityTimer.lastTime = j;
                }
                PauseScheduler scheduler = tracker.delayedPause;
                ActivityTracker scheduledTracker = (ActivityTracker)scheduler.tracker;
                scheduledTracker.checkOnWorkerThread();
                PauseCheckTask pendingCheck = (PauseCheckTask)scheduler.pendingCheck;
                if (pendingCheck != null) {
                    // Removes the check posted by an earlier pause, so a resume within two seconds
                    // of that pause means the check never runs.
                    scheduledTracker.handler.removeCallbacks(pendingCheck);
                }
                PreferenceStore store = ((MeasurementContext)scheduledTracker.app).prefs;
                MeasurementContext.ensureStoreReady(store);
                // After this, a later resume with the config flag off leaves the timer alone
                // unless the session flag has been set true again.
                store.sessionFlag.setValue(false);
                CallbackDispatcher dispatcher = tracker.uploadTask;
                ((ActivityTracker)dispatcher.target).checkOnWorkerThread();
                ScopedComponent component = (ActivityTracker)dispatcher.target;
                if (((MeasurementContext)component.app).isEnabled()) {
                    // Passes false and the current wall-clock time; the event timestamp is not
                    // used here.
                    dispatcher.handleActivityResumed(false, System.currentTimeMillis());
                }
                return;
            }
            default: {
                ActivityTracker tracker = this.owner;
                tracker.checkOnWorkerThread();
                tracker.ensureHandler();
                MeasurementContext context = (MeasurementContext)tracker.app;
                Logger2 logger = context.logger;
                MeasurementContext.ensureComponentReady(logger);
                long j1 = this.timestamp;
                Long local3 = j1;
                logger.debugLog.logWithValue("Activity paused, time", local3);
                PauseScheduler scheduler = tracker.delayedPause;
                ActivityTracker scheduledTracker = (ActivityTracker)scheduler.tracker;
                // Captures the wall-clock time of the pause alongside the event timestamp, so the
                // check carries both.
                PauseCheckTask pauseCheck = new PauseCheckTask(scheduler, System.currentTimeMillis(), j1);
                scheduler.pendingCheck = pauseCheck;
                // The pause check runs two seconds later unless a resume removes it first.
                scheduledTracker.handler.postDelayed(pauseCheck, 2000L);
                boolean flagEnabled = context.config.isFlagEnabled();
                if (flagEnabled) {
                    ((DelayedRunnable)tracker.timer.delayedTask).cancel();
                }
            }
        }
    }
}
