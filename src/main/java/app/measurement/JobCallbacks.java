/*
 * Callbacks a job-driven service implements to handle intents, stop queries and job starts.
 */
package app.measurement;

import android.app.job.JobParameters;
import android.content.Intent;

public interface JobCallbacks {
    void handleIntent(Intent intent);
    boolean isStopRequested(int id);
    void handleJobStart(JobParameters params);
}
