package app.graphics;

import app.media.PlatformUtil;

import app.extractor.Decoder;
import app.extractor.DefaultDecoder;
import app.extractor.Listener;
import app.extractor.Source;

import app.util.AppSettings;
import app.util.AppState;
import app.util.AppUtil;
import app.util.Permissions;
import app.util.StringUtils;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Trace;
import android.view.Surface;
import android.view.View;
import android.widget.LinearLayout;

import app.work.ViewBindings;

import app.storage.DelayedTask;
import app.storage.PostTask;

import app.evnotia.CodecConfig;

import app.audio.LoudnessController;
import app.codec.CodecInfo;
import app.codec.Factory;
import app.codec.Renderer;
import app.collections.CollectionUtils;
import app.components.Component;
import app.crash.Reporter;
import app.drm.ErrorResult;
import app.events.Callbacks;
import app.format.Format;
import app.format.MediaEvent;
import app.http.Protocol;
import app.io.ByteWriter;
import app.loader.Result;
import app.modules.Config;
import app.modules.Hook;
import app.player.PlayerHandle;
import app.provider.Logger;
import app.roads.RoadNames;
import app.strings.StringBuilders;
import persistence.SwitchedTask;
import app.tasks.TickRunnable;
import app.text.TextReplacer;
import app.text.TextSplitter;
import app.trips.TripActions;
import app.upstream.Stream;

import com.google.android.gms.internal.measurement.f1_2;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.perf.session.SessionManager;
import com.pelderex.vespasnoop.R;
import com.pelderex.vespasnoop.comms.BackgroundService;
import com.pelderex.vespasnoop.widgets.MyMaterialButton;
import com.pelderex.vespasnoop.widgets.MyTextView;

import app.common.HashUtils;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import media.source.Cause;
import media.source.CodedIOException;
import media.source.EventDispatcher;
import media.source.MediaSourceApi;
import media.source.SessionHandle;

import app.lang.Objects2;

import app.platform.MathUtil;

import app.state.TripsFilterState;

public class AppUtils implements Callbacks, MediaSourceApi, Factory, Reporter, Source, Logger, Hook, TripsFilterState {
    public AppUtils(Object source) {
    }

    /**
     * "off ramp" and "on ramp" become single words first, so the split keeps each of them as one
     * token.
     */
    public static String normalizeRoadName(String roadName) {
        boolean modified;
        String adjusted = TextReplacer.replaceIgnoreCase(TextReplacer.replaceIgnoreCase(roadName, "off ramp", "Offramp", true), "on ramp", "Onramp", true);
        String[] parts = (String[]) TextSplitter.split(adjusted, new String[]{" "}).toArray(new String[0]);
        modified = false;
        // Two-word names starting with "the" keep their second word; in other names every word
        // after the first goes through abbreviationMap, looked up in lowercase.
        if (parts.length != 2 || !parts[0].toLowerCase(Locale.getDefault()).equals("the")) {
            for (int i = 1; i < parts.length; i++) {
                String mapped = (String) RoadNames.abbreviationMap.get(parts[i].toLowerCase(Locale.getDefault()));
                if (mapped != null) {
                    parts[i] = mapped;
                    modified = true;
                }
            }
        }
        // With no replacement, the ramp-adjusted text is returned as is and keeps its original
        // spacing.
        if (!modified) {
            return adjusted;
        }
        // modified is only set for an index of at least 1, so parts has two or more entries and
        // builder is never null below.
        StringBuilder builder = null;
        for (String part : parts) {
            if (builder == null) {
                builder = new StringBuilder(part);
            } else {
                builder.append(" ");
                builder.append(part);
            }
        }
        // Words are rejoined with single spaces, then " - " collapses to "-".
        return TextReplacer.replaceIgnoreCase(String.valueOf(builder), " - ", "-", false);
    }

    public static void startServiceAndRun(Runnable runnable) {
        Handler mainHandler;
        // The state checks only run on the main looper; a call from any other thread is posted to
        // the main handler as a PostTask.
        if (Objects2.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            BackgroundService.stoppedByUser = false;
            // When the service is paused, already running or permissions are missing, the runnable
            // still runs 50 ms later and only the start is skipped.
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
            if (AppSettings.currentBike.active) {
                BackgroundService.keepAlive = false;
            }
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
                // From API 26 on, startForegroundService is needed for a service started while the
                // app may be in the background.
                if (Build.VERSION.SDK_INT >= 26) {
                    PlatformUtil.startForegroundService(AppState.app, intent);
                } else {
                    AppState.app.startService(intent);
                }
                // paused is set right after the start request, so later calls take the early
                // return above.
                BackgroundService.paused = true;
            } catch (Throwable t) {
                if (runnable != null) {
                    mainHandler = AppState.mainHandler;
                    mainHandler.postDelayed(runnable, 50L);
                }
            }
            mainHandler = AppState.mainHandler;
            mainHandler.postDelayed(new DelayedTask(runnable, 0), 50L);
            return;
        }
        Handler handler = AppState.mainHandler;
        PostTask postTask = new PostTask(runnable, 1);
        handler.post(postTask);
    }

    public static void stopServiceAndRun(Runnable runnable) {
        // As in startServiceAndRun, the state changes only happen on the main looper.
        if (Objects2.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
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
                // The notification and paused are updated before stopService, so a start request
                // arriving meanwhile returns early.
                AppUtil.updateStatusNotification("Stopping", null);
                BackgroundService.paused = true;
                Context context = AppState.app;
                Intent intent = new Intent(AppState.app, (Class<?>) BackgroundService.class);
                intent.setAction("vespasnoop.service.stop");
                context.stopService(intent);
                AppState.mainHandler.postDelayed(new DelayedTask(runnable, 1), 50L);
                return;
            }
        }
        Handler handler = AppState.mainHandler;
        PostTask postTask = new PostTask(runnable, 0);
        handler.post(postTask);
    }

    // Binary search over newline-separated rules for the labels starting at labelIndex, joined by dots.
    public static final String findDomainRule(byte[] rules, byte[][] labels, int labelIndex) {
        // rules must be sorted byte-wise with one non-empty rule per line, and the last line must
        // end in a newline, because the scan for end stops only at a newline byte.
        int low = 0;
        int high = rules.length;
        while (low < high) {
            int mid = (low + high) / 2;
            // Steps back to the newline (10) before mid, or to -1 at the first rule, so start
            // lands on the first byte of a line.
            while (mid > -1 && rules[mid] != 10) {
                mid--;
            }
            int start = mid + 1;
            // offset starts at 1 because every rule has at least one byte.
            int offset = 1;
            int end;
            while (true) {
                end = start + offset;
                if (rules[end] == 10) {
                    break;
                }
                offset++;
            }
            int ruleLength = end - start;
            int currentLabel = labelIndex;
            boolean expectDot = false;
            int labelByte = 0;
            int ruleByte = 0;
            int compareResult;
            while (true) {
                int labelValue;
                // A dot (46) is compared between labels, so labels {"a","b"} match the rule text
                // "a.b".
                if (expectDot) {
                    labelValue = 46;
                    expectDot = false;
                } else {
                    labelValue = labels[currentLabel][labelByte] & 255;
                }
                compareResult = labelValue - (rules[start + ruleByte] & 255);
                if (compareResult != 0) {
                    break;
                }
                ruleByte++;
                labelByte++;
                if (ruleByte == ruleLength) {
                    break;
                }
                if (labels[currentLabel].length != labelByte) {
                    continue;
                }
                if (currentLabel == labels.length - 1) {
                    break;
                }
                currentLabel++;
                expectDot = true;
                // Set to -1 because labelByte is incremented after the dot is compared, so the
                // next label starts at byte 0.
                labelByte = -1;
            }
            // Negative means the labels sort before this rule, so the search keeps the lower half;
            // positive skips past this rule's line.
            if (compareResult < 0) {
                high = mid;
            } else if (compareResult > 0) {
                low = end + 1;
            } else {
                // All compared bytes matched, so the side with fewer bytes left sorts first and
                // equal counts mean an exact match. Labels {"co","uk"} against "co.uk" leave 0 and
                // 0.
                int ruleBytesLeft = ruleLength - ruleByte;
                int labelBytesLeft = labels[currentLabel].length - labelByte;
                int labelCount = labels.length;
                for (int i = currentLabel + 1; i < labelCount; i++) {
                    labelBytesLeft += labels[i].length;
                }
                if (labelBytesLeft < ruleBytesLeft) {
                    high = mid;
                } else if (labelBytesLeft > ruleBytesLeft) {
                    low = end + 1;
                } else {
                    Charset charset = StandardCharsets.UTF_8;
                    return new String(rules, start, ruleLength, charset);
                }
            }
        }
        // null when no rule equals the dot-joined labels.
        return null;
    }

    public static final String formatLocation(Location location) {
        String latitudeText;
        if (location == null) {
            return null;
        }
        latitudeText = formatCoordinate(location.getLatitude(), 0);
        String longitudeText = formatCoordinate(location.getLongitude(), 0);
        return HashUtils.join(latitudeText, ",", longitudeText);
    }

    public static final String formatLocationBox(Location location, int offset) {
        String latitudeLow;
        String longitudeLow;
        String latitudeHigh;
        String longitudeHigh;
        String str;
        // The low corner uses -offset and the high corner +offset. roundCoordinate applies offset
        // to the signed value, so low stays below high for both signs when offset is positive.
        latitudeLow = formatCoordinate(location.getLatitude(), -offset);
        longitudeLow = formatCoordinate(location.getLongitude(), -offset);
        latitudeHigh = formatCoordinate(location.getLatitude(), offset);
        longitudeHigh = formatCoordinate(location.getLongitude(), offset);
        StringBuilder builder = new StringBuilder().append(latitudeLow).append(",").append(longitudeLow).append(",").append(latitudeHigh);
        str = StringBuilders.appendAll(builder, ",", longitudeHigh);
        return str;
    }

    public static ArrayList filterProtocolNames(List list) {
        ArrayList filtered = new ArrayList();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            // HTTP_1_0 is dropped; the other entries keep their order and are mapped to their
            // protocol strings.
            if (((Protocol) next) != Protocol.HTTP_1_0) {
                filtered.add(next);
            }
        }
        ArrayList names = new ArrayList(CollectionUtils.sizeOrDefault(filtered, 10));
        Iterator filteredIterator = filtered.iterator();
        while (filteredIterator.hasNext()) {
            names.add(((Protocol) filteredIterator.next()).protocol);
        }
        return names;
    }

    public static AppUtils bind(View view) {
        String resourceName;
        // id always holds the view being looked up, so the exception names the first missing one.
        // view must be a LinearLayout.
        int id = R.id.speedratio;
        MyTextView speedRatio = (MyTextView) ViewBindings.findView(view, R.id.speedratio);
        if (speedRatio != null) {
            LinearLayout root = (LinearLayout) view;
            id = R.id.tachlayout;
            MyTextView tachLayout = (MyTextView) ViewBindings.findView(view, R.id.tachlayout);
            if (tachLayout != null) {
                id = R.id.tripslayout;
                MyMaterialButton tripsLayout = (MyMaterialButton) ViewBindings.findView(view, R.id.tripslayout);
                if (tripsLayout != null) {
                    return new AppUtils();
                }
            }
        }
        resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static void scheduleServiceTick() {
        Handler handler = AppState.mainHandler;
        TickRunnable tickRunnable = BackgroundService.sharedLock;
        // Removing the pending tick first coalesces repeated calls into a single tick, 50 ms after
        // the last call.
        handler.removeCallbacks(tickRunnable);
        AppState.mainHandler.postDelayed(tickRunnable, 50L);
    }

    public static byte[] encodeStringList(List list) throws EOFException {
        ByteWriter byteWriter = new ByteWriter();
        ArrayList names = filterProtocolNames(list);
        int size = names.size();
        for (int i = 0; i < size; i++) {
            String name = (String) names.get(i);
            // Each name is written as its length followed by its characters, in filtered order.
            byteWriter.writeLength(name.length());
            byteWriter.writeString(0, name.length(), name);
        }
        return byteWriter.toByteArray(byteWriter.size);
    }

    public static MediaCodec createCodec(CodecConfig codecConfig) throws IOException {
        String name = ((CodecInfo) codecConfig.codecInfo).name;
        Trace.beginSection("createCodec:" + name);
        MediaCodec mediaCodec = MediaCodec.createByCodecName(name);
        Trace.endSection();
        return mediaCodec;
    }

    public static boolean isDalvik() {
        return "Dalvik".equals(System.getProperty("java.vm.name"));
    }

    // Rounds to steps of 0.005 degrees, in thousandths of a degree, then moves by offset away from zero.
    public static int roundCoordinate(double value, int offset) {
        // 12.3456 gives 24696 after scaling and adding 5, then 2469 after dividing by 10, then
        // 12345, which is 12.345 degrees.
        int rounded = ((int) (Math.abs(value) * 2000.0d + 5)) / 10;
        int half = (rounded * 10) / 2;
        // For negative values offset is flipped and the result negated, so offset shifts the
        // signed result: -12.3456 with offset 5 gives -12340.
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
        if (absolute != 0 && rounded < 0) {
            sb.append("-");
        }
        StringUtils.appendScaled(sb, absolute / 1000, 0);
        sb.append(".");
        String fraction = StringUtils.appendScaled(null, absolute % 1000, 0).toString();
        int length = fraction.length();
        // The fraction is padded to three digits, so 12005 prints as "12.005".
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

    @Override
    public void setListener(Listener listener) {
    }

    @Override
    public Decoder createDecoder(int id, int type) {
        return new DefaultDecoder();
    }

    @Override
    public void endTracks() {
    }

    @Override
    public Object parse(Uri uri, Stream stream) throws IOException {
        // Only the first line is parsed, decoded with the platform default charset; an empty
        // stream hands null to parseLine.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
        String line = bufferedReader.readLine();
        return MathUtil.parseLine(line);
    }

    @Override
    public Renderer createRenderer(CodecConfig codecConfig) throws IOException {
        MediaCodec mediaCodec = null;
        try {
            mediaCodec = createCodec(codecConfig);
            Trace.beginSection("configureCodec");
            Surface surface = (Surface) codecConfig.surface;
            // Flag 8 is only requested when there is no output surface, the codec supports a
            // detached surface and the SDK is 35 or higher; otherwise the flag is 0.
            int flags = surface == null && ((CodecInfo) codecConfig.codecInfo).supportsDetachedSurface && MathUtil.sdkInt >= 35 ? 8 : 0;
            mediaCodec.configure((MediaFormat) codecConfig.mediaFormat, surface, (MediaCrypto) codecConfig.crypto, flags);
            Trace.endSection();
            Trace.beginSection("startCodec");
            mediaCodec.start();
            Trace.endSection();
            return new f1_2(mediaCodec, (LoudnessController) codecConfig.loudnessController);
        } catch (IOException | RuntimeException e) {
            if (mediaCodec != null) {
                mediaCodec.release();
            }
            throw e;
        }
    }

    @Override
    public StackTraceElement[] adjust(StackTraceElement[] elements) {
        // Traces longer than 1024 frames keep the first and last 512; 3000 frames keep 0–511 and
        // 2488–2999.
        if (elements.length <= 1024) {
            return elements;
        }
        StackTraceElement[] trimmed = new StackTraceElement[1024];
        System.arraycopy(elements, 0, trimmed, 0, 512);
        System.arraycopy(elements, elements.length - 512, trimmed, 512, 512);
        return trimmed;
    }

    @Override
    public void flush() {
    }

    @Override
    public Object get() {
        SessionManager sessionManager = SessionManager.getInstance();
        TripActions.register(sessionManager);
        return sessionManager;
    }

    @Override
    public void onMediaEvent(MediaEvent event, long time) {
    }

    @Override
    public void prepare() {
    }

    @Override
    public void release() {
    }

    @Override
    public ErrorResult createPeriod(EventDispatcher eventDispatcher, Format format) {
        // Formats without DRM init data give null; formats with DRM init data get an error result,
        // matching crypto type 1 below.
        if (format.drmInitData == null) {
            return null;
        }
        return new ErrorResult(new CodedIOException(6001, new Cause()));
    }

    @Override
    public int getCryptoType(Format format) {
        return format.drmInitData != null ? 1 : 0;
    }

    @Override
    public SessionHandle acquireReference(EventDispatcher eventDispatcher, Format format) {
        return SessionHandle.NONE;
    }

    @Override
    public Result selectModule(Context context, String moduleId, Config config) {
        Result result = new Result();
        result.local = config.localVersion(context, moduleId);
        result.remote = config.remoteVersion(context, moduleId, true);
        // 0 when both versions are 0, -1 when local is at least remote, 1 when remote is newer;
        // local 3 and remote 5 give 1.
        result.status = (result.local == 0 && result.remote == 0) ? 0 : result.local >= result.remote ? -1 : 1;
        return result;
    }

    @Override
    public void setPlayer(Looper looper, PlayerHandle playerHandle) {
    }

    public List getComponents(ComponentRegistrar componentRegistrar) {
        ArrayList components = new ArrayList();
        for (Component component : (List<Component>) componentRegistrar.getComponents()) {
            String name = component.name;
            // Named components are rebuilt around a SwitchedTask with every other field kept;
            // unnamed ones pass through unchanged, in order.
            if (name != null) {
                SwitchedTask switchedTask = new SwitchedTask(name, 15, component);
                int type = component.type;
                Set publishedEvents = component.publishedEvents;
                Set providedInterfaces = component.providedInterfaces;
                Set dependencies = component.dependencies;
                int instantiation = component.instantiation;
                component = new Component(name, providedInterfaces, dependencies, instantiation, type, switchedTask, publishedEvents);
            }
            components.add(component);
        }
        return components;
    }

    public Location roundLocation(Location location, Location target) {
        // A given target is reused and only its latitude and longitude are overwritten; otherwise
        // a new GPS-provider Location is made.
        if (target == null) {
            target = new Location(LocationManager.GPS_PROVIDER);
        }
        // Coordinates are snapped to 0.005-degree steps, so 12.3456 becomes 12.345.
        target.setLatitude(roundCoordinate(location.getLatitude(), 0) / 1000.0d);
        target.setLongitude(roundCoordinate(location.getLongitude(), 0) / 1000.0d);
        return target;
    }

    public AppUtils() {
    }
}
