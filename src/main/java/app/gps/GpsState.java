package app.gps;

import android.location.Location;

import app.util.IntervalAverager;

/**
 * The newest GPS fix and its figures, as BaseTypeHolder.updateLocation keeps them. The fields are
 * static; writers hold the lock on instance.
 */
public final class GpsState {
    public static final GpsState instance = new GpsState();

    public static Location lastLocation;
    /** Satellites of the last fix (its "satellites" extra, 0 when missing). */
    public static int satellites;
    /** Set once a fix reported satellites; reset leaves it. */
    public static boolean hasSatellites;
    public static float accuracy;
    public static float speedKmh;
    /** The intervals between fixes. */
    public static final IntervalAverager updateTimer = new IntervalAverager();
    /** The age of each fix when it arrived, in ms. */
    public static final IntervalAverager delayStats = new IntervalAverager();

    private GpsState() {
    }

    /** The location was lost: no fix, no figures. */
    public void reset() {
        lastLocation = null;
        satellites = 0;
        accuracy = 0.0f;
        speedKmh = 0.0f;
        updateTimer.reset();
        delayStats.reset();
    }
}
