package app.gps;

/**
 * A source of location updates for a GpsHost. start and stop may be called repeatedly; release
 * ends it for good and cancel drops what is pending without waiting.
 */
public abstract class GpsProvider {
    public final GpsHost host;
    protected volatile boolean running;

    protected GpsProvider(GpsHost host) {
        this.host = host;
    }

    public final boolean isRunning() {
        return running;
    }

    /** Starts updates if they are not running; reports the start to the host. */
    public final void start() {
        if (!running && request()) {
            running = true;
            host.onProviderStarted(this);
        }
    }

    public final void stop() {
        if (running) {
            running = false;
            remove();
        }
    }

    /** Re-requests updates when fixes stopped coming. */
    public final void restart() {
        stop();
        start();
    }

    public void release() {
        stop();
    }

    public void cancel() {
        running = false;
        remove();
    }

    /** Requests updates; false when they can't be had. */
    protected abstract boolean request();

    protected abstract void remove();
}
