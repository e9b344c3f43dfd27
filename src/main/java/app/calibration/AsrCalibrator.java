package app.calibration;

/** The wheel-ratio (ASR) calibration of a session handler. */
public final class AsrCalibrator {
    public final Object owner;

    public AsrCalibrator(Object owner) {
        this.owner = owner;
    }
}
