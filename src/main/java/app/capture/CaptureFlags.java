package app.capture;

/** State of the trip playback pipeline: one runs at a time, and a stop is requested by flag. */
public final class CaptureFlags {
    public static volatile boolean running;
    public static volatile boolean stopRequested;

    private CaptureFlags() {
    }
}
