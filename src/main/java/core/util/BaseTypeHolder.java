/*
 * Passes location fixes to a receiver and records them in the shared GpsState, applies osmdroid's
 * tile configuration on the first call only, and renders SVG text with AndroidSVG after swapping
 * chosen colours. The SVG path works on the text: a regex pass rewrites colour values, then a fill
 * may be inserted on the root element, and only after that is the document parsed. kind is fixed
 * at construction.
 */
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

import android.graphics.Picture;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import kotlin.Pair;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


public abstract class BaseTypeHolder {
    public static int counter;
    public static boolean configured;

    public final int kind;

    public BaseTypeHolder(int kind) {
        this.kind = kind;
    }


    /**
     * The receiver gets the location before GpsState is updated; a null location still reaches the
     * receiver but resets GpsState.
     */
    public static void updateLocation(LocationReceiver receiver, Location location) {
        if (location != null && Intrinsics.areEqual(location.getProvider(), "gps")) {
            location.setTime(System.currentTimeMillis() - 250L);
        }
        Lazy lazyValue = LocationManagerHolder.locationLazy;
        receiver.onLocation(location);

        GpsState gpsState = GpsState.instance;
        // All GpsState fields are written under the lock of its single instance, so each update's
        // fields change together.
        synchronized (gpsState) {
            if (location == null) {
                gpsState.reset();
            } else if (GpsState.lastLocation == null || location.getTime() != GpsState.lastLocation.getTime()) {
                Bundle extras = location.getExtras();
                // Missing extras or a missing key give 0. Nothing here sets hasSatellites back to
                // false, so it stays true once any fix reports a positive count.
                GpsState.satellites = extras != null ? extras.getInt("satellites", 0) : 0;
                if (GpsState.satellites > 0) {
                    GpsState.hasSatellites = true;
                }
                // The first fix only seeds the state. Later fixes also tick updateTimer and add to
                // delayStats how many milliseconds ago the fix was taken.
                if (GpsState.lastLocation == null) {
                    GpsState.lastLocation = location;
                    GpsState.accuracy = location.getAccuracy();
                    // Converts m/s to km/h: 10 m/s gives 36 km/h.
                    GpsState.speedKmh = (3600.0f * location.getSpeed()) / 1000.0f;
                } else {
                    GpsState.lastLocation = location;
                    GpsState.updateTimer.tick();
                    GpsState.accuracy = location.getAccuracy();
                    GpsState.speedKmh = (3600.0f * location.getSpeed()) / 1000.0f;
                    GpsState.delayStats.add(System.currentTimeMillis() - location.getTime());
                }
            }
        }
    }


    /**
     * Runs its body only on the first call; configured is set before any setting is applied, so
     * every later call returns at once.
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
        // With 8 processors this gives 7 threads; with 2 processors the result 1 is raised to 2.
        config.setTileFileSystemThreads((short) (threads < 2 ? 2 : threads));
        config.setTileFileSystemCacheMaxBytes(1073741824L);
        // The cache may reach 1073741824 bytes (1 GiB) and is trimmed to 10 MiB less, 1063256064
        // bytes.
        config.setTileFileSystemCacheTrimBytes(1073741824L - 10485760);
        AppState.pendingTasks.add(new EmptyBlock(5));
    }

    // A colour given to fill, stroke, stop-color or color, as an attribute or in a style: group 3 is the value.
    private static final Pattern SVG_COLOR = Pattern.compile(
            "(?<![\\w-])(fill|stroke|stop-color|color)(\\s*=\\s*[\"']\\s*|\\s*:\\s*)(#[0-9a-f]{6}|#[0-9a-f]{3}|black|white)(?![\\w-])",
            Pattern.CASE_INSENSITIVE);
    /**
     * The lookahead keeps names such as <svgx from matching; group 1 is the root element's
     * attribute text up to the first '>'.
     */
    private static final Pattern SVG_ROOT = Pattern.compile("<svg(?=[\\s/>])([^>]*)>");
    /**
     * Tells whether the root element already sets fill, as an attribute or as a style property.
     * The lookbehind ignores names ending in -fill, and fill-rule or fill-opacity do not match
     * because = or : must directly follow fill.
     */
    private static final Pattern SVG_FILL = Pattern.compile("(?<![\\w-])fill\\s*[=:]");

    /**
     * Renders an SVG document to a Picture, drawing each colour equal to searchColors[i] as
     * replaceColors[i]: colours given to fill, stroke, stop-color or color (attributes, style
     * attributes and style sheets), and the default fill, black, of a root element without fill.
     * Returns the parsed document and its picture. A malformed document throws
     * IllegalArgumentException.
     */
    public static Pair<SVG, Picture> parseSvgPicture(String svgText, int[] searchColors, int[] replaceColors) {
        // Each colour match is rebuilt from its property, separator and value, with the value
        // swapped for the replaceColors entry at the first equal search colour. Example: with
        // search {0xff000000} and replace {0xffff0000}, fill="#000" becomes fill="#ff0000".
        Matcher matcher = SVG_COLOR.matcher(svgText);
        StringBuffer text = new StringBuffer();
        while (matcher.find()) {
            String value = matcher.group(3);
            int index = indexOfColor(searchColors, svgColor(value));
            if (index >= 0) {
                value = cssColor(replaceColors[index]);
            }
            // quoteReplacement makes any '$' or '\' in the rebuilt text literal for
            // appendReplacement.
            matcher.appendReplacement(text, Matcher.quoteReplacement(matcher.group(1) + matcher.group(2) + value));
        }
        matcher.appendTail(text);

        // The root fill is added after the rewrite pass, so the inserted replacement is not looked
        // up and swapped again. It goes right after "<svg", before the existing attributes. It is
        // skipped when black is not a search colour, no root element is found, or the root already
        // names a fill.
        int black = indexOfColor(searchColors, 0xff000000);
        Matcher root = SVG_ROOT.matcher(text);
        if (black >= 0 && root.find() && !SVG_FILL.matcher(root.group(1)).find()) {
            text.insert(root.start(1), " fill=\"" + cssColor(replaceColors[black]) + "\"");
        }

        try {
            SVG svg = SVG.getFromString(text.toString());
            return new Pair<>(svg, svg.renderToPicture());
        } catch (SVGParseException ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    // "#rgb", "#rrggbb", "black" or "white" as an opaque ARGB int.
    private static int svgColor(String value) {
        // Input is always a group-3 match, so only these four shapes arrive, and Locale.ROOT keeps
        // lowercasing independent of the device language. Example: "#1aF" expands to "11aaff" and
        // gives 0xff11aaff.
        String lower = value.toLowerCase(Locale.ROOT);
        if (lower.equals("black")) return 0xff000000;
        if (lower.equals("white")) return 0xffffffff;
        String hex = lower.substring(1);
        if (hex.length() == 3) {
            hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
        }
        return Integer.parseInt(hex, 16) | 0xff000000;
    }

    /**
     * Compares all 32 bits, so a search colour with alpha below 0xff never matches, because
     * svgColor always returns opaque values. Returns the first matching index, or -1 when none
     * matches.
     */
    private static int indexOfColor(int[] colors, int color) {
        for (int i = 0; i < colors.length; ++i) {
            if (colors[i] == color) return i;
        }
        return -1;
    }

    // An ARGB int in CSS form: "#rrggbb" when opaque, else rgba() with alpha from 0 to 1.
    private static String cssColor(int color) {
        // The unsigned shift keeps alpha in 0..255 even for negative ints. Example: 0x80ff0000
        // gives "rgba(255,0,0,0.502)" and 0xff00ff00 gives "#00ff00"; Locale.ROOT keeps the
        // decimal point a dot.
        int alpha = color >>> 24;
        if (alpha == 255) {
            return String.format(Locale.ROOT, "#%06x", color & 0xffffff);
        }
        return String.format(Locale.ROOT, "rgba(%d,%d,%d,%.3f)", (color >> 16) & 0xff, (color >> 8) & 0xff, color & 0xff, alpha / 255f);
    }

}
