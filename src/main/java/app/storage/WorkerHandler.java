package app.storage;

import android.os.Handler;
import android.os.Looper;

/** The handler of a WorkerThread, on that thread's looper. */
public abstract class WorkerHandler extends Handler {
    public volatile WorkerThread thread;
    public volatile boolean stopped;

    public WorkerHandler(WorkerThread thread) {
        super(Looper.myLooper());
        this.thread = thread;
    }
}
