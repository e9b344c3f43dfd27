package app.storage;

import android.os.Looper;

/**
 * A thread running a looper for the handler it creates. start returns once the handler exists,
 * so the caller can post to it at once.
 */
public abstract class WorkerThread extends Thread {
    public volatile WorkerHandler handler;
    /** Set when the thread is being shut down; queued work checks it. */
    public volatile boolean stopped;

    public abstract WorkerHandler createHandler();

    @Override
    public synchronized void start() {
        super.start();
        while (handler == null) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    @Override
    public void run() {
        Looper.prepare();
        synchronized (this) {
            handler = createHandler();
            notifyAll();
        }
        Looper.loop();
    }
}
