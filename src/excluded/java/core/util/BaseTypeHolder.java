package core.util;

import setup.EmptyBlock;

import app.gps.GpsState;
import app.gps.LocationReceiver;


import app.util.AppState;
import app.util.LocationManagerHolder;


import kotlin.Lazy;

import android.location.Location;
import android.os.Bundle;
import java.io.File;
import kotlin.jvm.internal.Intrinsics;


import org.osmdroid.config.Configuration;
import org.osmdroid.config.IConfigurationProvider;


public abstract class BaseTypeHolder {
    public static int counter;
    public static boolean configured;

    public final int kind;

    public BaseTypeHolder(int kind) {
        this.kind = kind;
    }


    /**
     * GPS fixes have their time rewritten to 250 ms before now, and this changes the caller's
     * Location object before the receiver sees it. A null location resets the shared state. A fix
     * with the same time as the stored one leaves the state unchanged.
     */
    public static void updateLocation(LocationReceiver receiver, Location location) {
        if (location != null && Intrinsics.areEqual(location.getProvider(), "gps")) {
            location.setTime(System.currentTimeMillis() - 250L);
        }
        Lazy lazyValue = LocationManagerHolder.locationLazy;
        receiver.onLocation(location);

        GpsState gpsState = GpsState.instance;
        // GpsState fields are static, but writers here hold the lock on the singleton instance.
        synchronized (gpsState) {
            if (location == null) {
                gpsState.reset();
            } else if (GpsState.lastLocation == null || location.getTime() != GpsState.lastLocation.getTime()) {
                Bundle extras = location.getExtras();
                // A missing extras bundle or key counts as zero satellites. hasSatellites is only
                // ever set here, never cleared.
                GpsState.satellites = extras != null ? extras.getInt("satellites", 0) : 0;
                if (GpsState.satellites > 0) {
                    GpsState.hasSatellites = true;
                }
                if (GpsState.lastLocation == null) {
                    GpsState.lastLocation = location;
                    GpsState.accuracy = location.getAccuracy();
                    // Speed in m/s becomes km/h: 10 m/s * 3600 / 1000 = 36 km/h.
                    GpsState.speedKmh = (3600.0f * location.getSpeed()) / 1000.0f;
                } else {
                    GpsState.lastLocation = location;
                    GpsState.updateTimer.tick();
                    GpsState.accuracy = location.getAccuracy();
                    GpsState.speedKmh = (3600.0f * location.getSpeed()) / 1000.0f;
                    // Age of the fix in ms. For GPS fixes this is about 250 plus the time spent
                    // since the timestamp was rewritten. The first fix gets no timer tick and no
                    // delay sample.
                    GpsState.delayStats.add(System.currentTimeMillis() - location.getTime());
                }
            }
        }
    }


    /**
     * Runs at most once per process. Later calls return at once because the static flag is checked
     * first.
     */
    public static void configureTiles() {
        if (configured) {
            return;
        }
        configured = true;
        IConfigurationProvider config = Configuration.getInstance();
        config.setUserAgentValue(AppState.app.getPackageName());
        config.setOsmdroidBasePath(new File(AppState.app.getCacheDir().getAbsolutePath(), "osmdroid"));
        config.setOsmdroidTileCache(null);
        config.setTileDownloadThreads((short) 4);
        // one thread less than the processor count, but at least two
        int threads = Runtime.getRuntime().availableProcessors() - 1;
        config.setTileFileSystemThreads((short) (threads < 2 ? 2 : threads));
        // The cache limit is 1073741824 bytes. Trimming targets 1073741824 - 10485760 = 1063256064
        // bytes.
        config.setTileFileSystemCacheMaxBytes(1073741824L);
        config.setTileFileSystemCacheTrimBytes(1073741824L - 10485760);
        AppState.pendingTasks.add(new EmptyBlock(5));
    }

}
