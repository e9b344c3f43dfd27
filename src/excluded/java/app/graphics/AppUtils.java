/*
 * Bundles media, networking and Firebase callbacks on one class that implements many interfaces
 * and keeps no fields, so each method works only from its arguments and static calls.
 * findDomainRule binary-searches a sorted, newline-separated rule table for a dot-joined run of
 * labels. filterProtocolNames drops HTTP/1.0, and encodeStringList turns what is left into a
 * length-prefixed byte list. createRenderer builds a MediaCodec through createCodec, configures
 * and starts it, and releases it if a step throws; the DRM methods reject formats that carry init
 * data, and several interface methods are empty.
 */
package app.graphics;

// Library-only parts of app.graphics.AppUtils, cut from src/excluded/java/app/graphics/AppUtils.java:
// OkHttp (PublicSuffix rule lookup, ALPN protocol list), media3 (codec factory and renderer, DRM session
// manager stub, extractor factory, HLS playlist parser hook), Firebase components and performance session,
// stack trace trimming, and a binding-like bind(View) that nothing calls. The app keeps the service
// start/stop, road-name and location helpers.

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

    // Binary search over newline-separated rules for the labels starting at labelIndex, joined by dots.
    public static final String findDomainRule(byte[] rules, byte[][] labels, int labelIndex) {
        // low and high are byte offsets into rules; each round finds the whole rule around mid,
        // then narrows to the bytes before that rule or after its newline.
        int low = 0;
        int high = rules.length;
        while (low < high) {
            int mid = (low + high) / 2;
            // Steps back to the newline that ends the previous rule, or to -1 for the first rule,
            // so start lands on the first byte of the rule that contains mid.
            while (mid > -1 && rules[mid] != 10) {
                mid--;
            }
            int start = mid + 1;
            int offset = 1;
            int end;
            // Scans forward to the rule's closing newline; offset starts at 1, so each rule counts
            // as at least one byte, and the table must end with a newline for this scan to stay
            // inside the array.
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
            // Compares the labels, with a '.' (46) fed in between each pair, against the rule one
            // unsigned byte at a time until a byte differs, the rule runs out or the last label
            // runs out.
            while (true) {
                int labelValue;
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
                // -1 so that the increment after the dot comparison leaves labelByte at 0 for the
                // next label's first byte.
                labelByte = -1;
            }
            // A negative difference means the labels sort before this rule, so the search keeps
            // the bytes before it; a positive one resumes just past its newline.
            if (compareResult < 0) {
                high = mid;
            } else if (compareResult > 0) {
                low = end + 1;
            } else {
                // With a shared prefix, the side with fewer bytes left sorts first; the label
                // count adds the rest of the current label and every later label, without dots.
                // For labels co, uk and rule co, 0 rule bytes are left against 2 label bytes, so
                // low moves past co.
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
                    // Equal remaining lengths mean the joined labels match the whole rule, which
                    // comes back decoded as UTF-8.
                    return new String(rules, start, ruleLength, charset);
                }
            }
        }
        return null;
    }

    /**
     * Keeps the list's order: every entry except Protocol.HTTP_1_0 survives and is then replaced
     * by its protocol string. Entries that are not Protocol values make the casts throw
     * ClassCastException.
     */
    public static ArrayList filterProtocolNames(List list) {
        ArrayList filtered = new ArrayList();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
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

    /**
     * Looks up speedratio, tachlayout and tripslayout in turn; id is set before each lookup, so
     * the NullPointerException names the first view that is missing.
     */
    public static AppUtils bind(View view) {
        String resourceName;
        int id = R.id.speedratio;
        MyTextView speedRatio = (MyTextView) ViewBindings.findView(view, R.id.speedratio);
        if (speedRatio != null) {
            // The root view must be a LinearLayout, or this cast throws ClassCastException.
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

    /**
     * Writes each name left by filterProtocolNames as its length through writeLength and then its
     * characters through writeString, and returns the first size bytes the writer holds.
     */
    public static byte[] encodeStringList(List list) throws EOFException {
        ByteWriter byteWriter = new ByteWriter();
        ArrayList names = filterProtocolNames(list);
        int size = names.size();
        for (int i = 0; i < size; i++) {
            String name = (String) names.get(i);
            byteWriter.writeLength(name.length());
            byteWriter.writeString(0, name.length(), name);
        }
        return byteWriter.toByteArray(byteWriter.size);
    }

    /**
     * The trace section is named after the codec, so each codec's creation time shows up
     * separately in system traces.
     */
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
        // Only the first line is read; on an empty stream readLine returns null, and that null is
        // what MathUtil.parseLine receives.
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
            // Flag 8 is requested only when no output surface is given, the codec supports a
            // detached surface and the SDK level is at least 35; every other case configures with
            // 0.
            int flags = surface == null && ((CodecInfo) codecConfig.codecInfo).supportsDetachedSurface && MathUtil.sdkInt >= 35 ? 8 : 0;
            mediaCodec.configure((MediaFormat) codecConfig.mediaFormat, surface, (MediaCrypto) codecConfig.crypto, flags);
            Trace.endSection();
            Trace.beginSection("startCodec");
            mediaCodec.start();
            Trace.endSection();
            return new f1_2(mediaCodec, (LoudnessController) codecConfig.loudnessController);
        } catch (IOException | RuntimeException e) {
            // Releases a codec that was created but failed to configure or start, then rethrows
            // the same exception; mediaCodec is still null when createCodec itself threw.
            if (mediaCodec != null) {
                mediaCodec.release();
            }
            throw e;
        }
    }

    @Override
    public StackTraceElement[] adjust(StackTraceElement[] elements) {
        // Traces of up to 1024 frames pass through unchanged; longer ones keep the first 512 and
        // the last 512, so 3000 frames become indexes 0 to 511 followed by 2488 to 2999.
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
        // Formats without DRM init data get no error, and those with it get a CodedIOException
        // with code 6001; getCryptoType splits formats on the same field, giving 1 or 0.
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
        // Status is 0 when both versions are 0, -1 when local is at least remote, and 1 when
        // remote is newer: local 3 and remote 5 give 1, while 5 and 5 give -1.
        result.status = (result.local == 0 && result.remote == 0) ? 0 : result.local >= result.remote ? -1 : 1;
        return result;
    }

    @Override
    public void setPlayer(Looper looper, PlayerHandle playerHandle) {
    }

    /**
     * Returns the components in registrar order. Unnamed ones are added as they are, and each
     * named one is rebuilt with its own fields plus a SwitchedTask made from its name, 15 and the
     * original component.
     */
    public List getComponents(ComponentRegistrar componentRegistrar) {
        ArrayList components = new ArrayList();
        for (Component component : (List<Component>) componentRegistrar.getComponents()) {
            String name = component.name;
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
}
