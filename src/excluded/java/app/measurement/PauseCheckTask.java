/*
 * Carries a pause's wall-clock time and event timestamp; when run it checks nothing itself but
 * hands an IndexedRunnable built with 9 and itself to the worker executor.
 */
package app.measurement;

import app.dispatch.IndexedRunnable;
import app.importer.PauseScheduler;

public final class PauseCheckTask implements Runnable {

    public final PauseScheduler owner;
    public final long pauseTime;
    public final long activityTime;

    public PauseCheckTask(PauseScheduler scheduler, long pauseTime, long activityTime) {
        this.owner = scheduler;
        this.pauseTime = pauseTime;
        this.activityTime = activityTime;
    }

    @Override
    public final void run() {
        WorkerExecutor worker = ((MeasurementContext)((ActivityTracker)this.owner.tracker).app).worker;
        MeasurementContext.ensureComponentReady(worker);
        worker.runOnWorker(new IndexedRunnable(9, this));
    }
}
