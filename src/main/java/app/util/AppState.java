/*
 * Process-wide static state shared by the app: the main-thread handler and application object, two
 * coroutine scopes, a pooled executor, a counting semaphore, a visible-screen counter, a readiness
 * flag and a queue of pending tasks. startTaskRunner launches a PendingTaskRunner on
 * backgroundScope, and that coroutine runs the queued tasks.
 */
package app.util;

import android.os.AsyncTask;
import android.os.Handler;

import com.pelderex.vespasnoop.MyApp;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Semaphore;

public abstract class AppState {
    public static Handler mainHandler;
    public static MyApp app;

    public static kotlinx.coroutines.CoroutineScope scope;
    public static kotlinx.coroutines.CoroutineScope backgroundScope;

    public static final Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
    /**
     * Starts with zero permits, so the first acquire blocks until some caller releases one.
     */
    public static final Semaphore semaphore = new Semaphore(0);
    // Screens between onResume and onPause (PermissionActivity counts them).
    public static volatile int visibleActivities;
    public static boolean ready;

    public static final ArrayList pendingTasks = new ArrayList();

    // Launches the coroutine that runs the queued tasks
    public static void startTaskRunner() {
        kotlinx.coroutines.CoroutineScope dispatcher = backgroundScope;
        if (dispatcher == null) {
            dispatcher = null;
        }
        kotlinx.coroutines.BuildersKt.launch(dispatcher, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new PendingTaskRunner(2, null));
    }
}
