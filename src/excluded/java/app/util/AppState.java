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

    public static N7.e_2 scope;
    public static N7.e_2 backgroundScope;

    public static final Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
    /**
     * Starts with no permits, so acquire blocks until something calls release.
     */
    public static final Semaphore semaphore = new Semaphore(0);
    public static volatile int counter;
    public static boolean ready;

    /**
     * A raw list of Runnable. PendingTaskRunner runs every entry on each launch.
     */
    public static final ArrayList pendingTasks = new ArrayList();

    // Launches the coroutine that runs the queued tasks
    public static void startTaskRunner() {
        N7.e_2 dispatcher = backgroundScope;
        if (dispatcher == null) {
            dispatcher = null;
        }
        I7.v_2.q(dispatcher, null, 0, new PendingTaskRunner(2, null), 3);
    }
}
