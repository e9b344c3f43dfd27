package app.threads;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factory of the app's single-thread executors (database, BLE, TPMS, camera...). Each
 * thread is named after the kind and a running number, so a trace shows which executor ran what.
 * Threads are daemons: an idle executor does not keep the process alive.
 */
public final class ThreadNamer implements ThreadFactory {
    private static final AtomicInteger counter = new AtomicInteger();
    public final int kind;

    public ThreadNamer(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "worker-" + this.kind + "-" + counter.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
