/*
 * Shortens road names, starts and stops BackgroundService, rounds and formats coordinates, and
 * hands billing-connection events to coroutines. startServiceAndRun and stopServiceAndRun act only
 * on the main looper and repost themselves from other threads. They share BackgroundService.paused
 * and instance: paused is set while a start or stop settles and is cleared 50 ms later, so
 * overlapping requests skip the service call and only post their runnable. The coordinate helpers
 * all work in thousandths of a degree through roundCoordinate.
 */
package app.graphics;

import app.camera2.CameraFinder;
import app.media.PlatformUtil;

import app.util.AppSettings;
import app.util.AppState;
import app.util.AppUtil;
import app.util.Permissions;
import app.util.StringUtils;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.pelderex.vespasnoop.comms.BackgroundService;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public class AppUtils implements com.android.billingclient.api.BillingClientStateListener {

    /**
     * Ramps are first merged into one word, ignoring case. Each word after the first is then
     * swapped for its abbreviationMap entry, looked up in lowercase, and a two-word name starting
     * with "the" is left whole, so "The Avenue" keeps its second word.
     */
    public static String normalizeRoadName(String roadName) {
        boolean modified;
        String adjusted = StringsKt.replace(StringsKt.replace(roadName, "off ramp", "Offramp", true), "on ramp", "Onramp", true);
        String[] parts = (String[]) StringsKt.split(adjusted, new String[]{" "}, false, 0).toArray(new String[0]);
        modified = false;
        if (parts.length != 2 || !parts[0].toLowerCase(Locale.getDefault()).equals("the")) {
            for (int i = 1; i < parts.length; i++) {
                String mapped = (String) CameraFinder.abbreviationMap.get(parts[i].toLowerCase(Locale.getDefault()));
                if (mapped != null) {
                    parts[i] = mapped;
                    modified = true;
                }
            }
        }
        // With no abbreviation the ramp-adjusted text comes back as it is; otherwise the words are
        // rejoined with single spaces and " - " closes up to "-".
        if (!modified) {
            return adjusted;
        }
        StringBuilder builder = null;
        for (String part : parts) {
            if (builder == null) {
                builder = new StringBuilder(part);
            } else {
                builder.append(" ");
                builder.append(part);
            }
        }
        return StringsKt.replace(String.valueOf(builder), " - ", "-", false);
    }

    public static void startServiceAndRun(Runnable runnable) {
        Handler mainHandler;
        // The state checks only run on the main looper; a call from any other thread is posted to
        // the main handler, which calls this again.
        if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            // Cleared on every main-thread call, even when the service is not started below.
            BackgroundService.stoppedByUser = false;
            // A start or stop is still settling, so no second start is issued; the runnable only
            // waits 50 ms.
            if (BackgroundService.paused) {
                if (runnable != null) {
                    mainHandler = AppState.mainHandler;
                    mainHandler.postDelayed(runnable, 50L);
                    return;
                }
                return;
            }
            if (BackgroundService.instance != null) {
                if (runnable != null) {
                    mainHandler = AppState.mainHandler;
                    mainHandler.postDelayed(runnable, 50L);
                    return;
                }
                return;
            }
            // With auto-enable on for the current bike, keepAlive is cleared before the start.
            if (AppSettings.currentBike.getAutoEnable()) {
                BackgroundService.keepAlive = false;
            }
            // When Permissions.hasAllPermissions() is false the service is not started, but the
            // runnable still runs.
            if (!Permissions.hasAllPermissions()) {
                if (runnable != null) {
                    mainHandler = AppState.mainHandler;
                    mainHandler.postDelayed(runnable, 50L);
                    return;
                }
                return;
            }
            try {
                Intent intent = new Intent(AppState.app, (Class<?>) BackgroundService.class);
                // From API 26, Android requires startForegroundService to start a service that may
                // run while the app is in the background.
                if (Build.VERSION.SDK_INT >= 26) {
                    PlatformUtil.startForegroundService(AppState.app, intent);
                } else {
                    AppState.app.startService(intent);
                }
                // Set only after the start call returned; the delayed task below clears it, so
                // calls within those 50 ms skip the start.
                BackgroundService.paused = true;
            } catch (Throwable t) {
                // If starting threw, paused was never set and the runnable still runs.
                if (runnable != null) {
                    mainHandler = AppState.mainHandler;
                    mainHandler.postDelayed(runnable, 50L);
                }
                return;
            }
            mainHandler = AppState.mainHandler;
            mainHandler.postDelayed(() -> {
                BackgroundService.paused = false;
                if (runnable != null) runnable.run();
            }, 50L);
            return;
        }
        Handler handler = AppState.mainHandler;
        Runnable postTask = () -> startServiceAndRun(runnable);
        handler.post(postTask);
    }

    public static void stopServiceAndRun(Runnable runnable) {
        if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            if (BackgroundService.paused) {
                if (runnable != null) {
                    AppState.mainHandler.postDelayed(runnable, 50L);
                    return;
                }
                return;
            } else {
                if (BackgroundService.instance == null) {
                    if (runnable != null) {
                        AppState.mainHandler.postDelayed(runnable, 50L);
                        return;
                    }
                    return;
                }
                // Stopping runs no permission or settings check; paused is set before stopService,
                // so calls in the next 50 ms skip the stop.
                AppUtil.updateStatusNotification("Stopping", null);
                BackgroundService.paused = true;
                Context context = AppState.app;
                Intent intent = new Intent(AppState.app, (Class<?>) BackgroundService.class);
                intent.setAction("vespasnoop.service.stop");
                context.stopService(intent);
                AppState.mainHandler.postDelayed(() -> {
                    BackgroundService.paused = false;
                    if (runnable != null) runnable.run();
                }, 50L);
                return;
            }
        }
        Handler handler = AppState.mainHandler;
        Runnable postTask = () -> stopServiceAndRun(runnable);
        handler.post(postTask);
    }


    /**
     * A null location gives null; otherwise the result is "lat,lon", each value rounded to 0.005
     * degrees and printed with three decimals.
     */
    public static final String formatLocation(Location location) {
        String latitudeText;
        if (location == null) {
            return null;
        }
        latitudeText = formatCoordinate(location.getLatitude(), 0);
        String longitudeText = formatCoordinate(location.getLongitude(), 0);
        return latitudeText + "," + longitudeText;
    }

    /**
     * location must not be null. Gives low latitude, low longitude, high latitude and high
     * longitude, each moved by offset thousandths. Because roundCoordinate flips offset for
     * negative values, -offset is the numerically smaller bound for either sign: -33.8688 with
     * offset 10 gives -33.880 and -33.860.
     */
    public static final String formatLocationBox(Location location, int offset) {
        String latitudeLow;
        String longitudeLow;
        String latitudeHigh;
        String longitudeHigh;
        String str;
        latitudeLow = formatCoordinate(location.getLatitude(), -offset);
        longitudeLow = formatCoordinate(location.getLongitude(), -offset);
        latitudeHigh = formatCoordinate(location.getLatitude(), offset);
        longitudeHigh = formatCoordinate(location.getLongitude(), offset);
        StringBuilder builder = new StringBuilder().append(latitudeLow).append(",").append(longitudeLow).append(",").append(latitudeHigh);
        str = builder.append(",").append(longitudeHigh).toString();
        return str;
    }



    /**
     * Removing the pending tick first keeps only one tick queued, 50 ms after the latest call.
     */
    public static void scheduleServiceTick() {
        Handler handler = AppState.mainHandler;
        Runnable tickRunnable = BackgroundService.sharedLock;
        handler.removeCallbacks(tickRunnable);
        AppState.mainHandler.postDelayed(tickRunnable, 50L);
    }




    // Rounds to steps of 0.005 degrees, in thousandths of a degree, then moves by offset away from zero.
    public static int roundCoordinate(double value, int offset) {
        // 151.2093 × 2000 is 302418.6; adding 5, truncating and dividing by 10 gives 30242 steps
        // of 0.005, and ×10/2 turns that into 151210 thousandths.
        int rounded = ((int) (Math.abs(value) * 2000.0d + 5)) / 10;
        int half = (rounded * 10) / 2;
        if (value < 0.0d) {
            offset = -offset;
        }
        int result = half + offset;
        return value < 0.0d ? -result : result;
    }

    public static String formatCoordinate(double value, int offset) {
        int rounded = roundCoordinate(value, offset);
        int absolute = Math.abs(rounded);
        StringBuilder sb = new StringBuilder();
        // The minus sign is added only for a nonzero result, so a value that rounds to 0 prints
        // without one.
        if (absolute != 0 && rounded < 0) {
            sb.append("-");
        }
        StringUtils.appendScaled(sb, absolute / 1000, 0);
        sb.append(".");
        String fraction = StringUtils.appendScaled(null, absolute % 1000, 0).toString();
        int length = fraction.length();
        // Pads the thousandths to three digits, so 5 becomes 005 and 50 becomes 050, and 33005
        // prints as 33.005.
        switch (length) {
            case 0:
                break;
            case 1:
                sb.append("00");
                break;
            case 2:
                sb.append("0");
                break;
        }
        sb.append(fraction);
        return sb.toString();
    }


















    /**
     * location must not be null. target is filled in place when given, otherwise a new
     * GPS-provider Location is used, and only latitude and longitude change, each snapped to 0.005
     * degrees.
     */
    public Location roundLocation(Location location, Location target) {
        if (target == null) {
            target = new Location(LocationManager.GPS_PROVIDER);
        }
        target.setLatitude(roundCoordinate(location.getLatitude(), 0) / 1000.0d);
        target.setLongitude(roundCoordinate(location.getLongitude(), 0) / 1000.0d);
        return target;
    }

    public AppUtils() {
    }

    /** The billing connection's listener (ServiceController.start): each event runs on AppState.scope. */
    @Override
    public void onBillingSetupFinished(com.android.billingclient.api.BillingResult result) {
        kotlinx.coroutines.BuildersKt.launch(AppState.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                kotlinx.coroutines.CoroutineStart.DEFAULT, new app.ads.ConnectHandler(result, null));
    }

    @Override
    public void onBillingServiceDisconnected() {
        kotlinx.coroutines.BuildersKt.launch(AppState.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                kotlinx.coroutines.CoroutineStart.DEFAULT, new app.ads.DisconnectHandler(2, null));
    }
}
