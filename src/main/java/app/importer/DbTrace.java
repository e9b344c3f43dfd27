package app.importer;

import java.util.ArrayList;

/**
 * Tracks what one database store is doing. begin/start (and beginTrace) open an operation by
 * name, end/stop (and endTrace) close the latest one; calls nest. isBusy/isRunning tell whether
 * one is open, status names the open ones ("" when idle) for the settings screen. The
 * constructor's argument is how many nested names are kept; deeper ones still count.
 */
public final class DbTrace {
    public final int capacity;
    private final ArrayList<String> names = new ArrayList<>();
    private int depth;

    public DbTrace(int capacity) {
        this.capacity = capacity;
    }

    public synchronized void begin(String name) {
        if (this.depth < this.capacity) {
            this.names.add(name);
        }
        this.depth++;
    }

    public synchronized void end() {
        if (this.depth == 0) {
            return;
        }
        this.depth--;
        if (this.depth < this.names.size()) {
            this.names.remove(this.depth);
        }
    }

    public void start(String name) {
        begin(name);
    }

    public void stop() {
        end();
    }

    public void beginTrace(String name) {
        begin(name);
    }

    public void endTrace() {
        end();
    }

    public synchronized boolean isBusy() {
        return this.depth > 0;
    }

    public boolean isRunning() {
        return isBusy();
    }

    public synchronized String status() {
        return String.join("/", this.names);
    }
}
