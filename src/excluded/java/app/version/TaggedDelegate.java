/*
 * One class serves many unrelated callback roles, such as media sessions, paging adapters, list
 * layout, settings parsing, profile install results, swipe dismissal and task completion. Each
 * instance holds a single target, and each method casts that target to the type its role needs, so
 * an instance works only with the methods that match its target. The kind value chooses between
 * branches in the few methods that share a name across roles, and some constructors create the
 * target themselves.
 */
package app.version;

import app.extract.ExtractionTask;
import app.extract.ExtractorHandle;

import app.media.MediaClock;
import app.media.MediaConfig;
import app.media.MediaPipeline;
import app.media.MediaSession;
import app.media.Renderer;
import app.media.RendererFactory;
import app.media.SessionRenderer;

import app.tasks.Task;
import app.tasks.TaskAware;
import app.tasks.TaskCallback;
import app.tasks.TaskCompletionSource;
import app.tasks.TaskContext;
import app.tasks.TaskListener;
import app.tasks.TaskRunner;

import app.stream.StreamSource;

import media.source.HolderSupplier;

import app.flow.FlowAdapter;
import app.flow.FlowWrapper;
import app.flow.LoadStateEvent;
import app.flow.LoadType;
import app.flow.PageEvent;
import app.flow.PagingAdapter;
import app.flow.TripStatsSession;
import app.flow.ViewportFlows;

import app.builtins.BuiltinResolver;

import app.descriptors.ContainerDescriptor;
import app.descriptors.Descriptor;

import app.types.KotlinType;

import app.decode.Decoder;

import app.loader.DataSpec;
import app.loader.LoadAction;
import app.loader.LoadCallback;
import app.loader.LoadResponse;

import app.list.ListLayoutManager;
import app.list.ListLayoutParams;
import app.list.ListSource;

import app.view.ContentHelper;

import app.scroll.ScrollHandler;

import app.lifecycle.Releasable;
import app.callbacks.RestoreCallback;
import app.channel.ChannelOwner;
import app.events.EventSink;
import app.items.ItemHandler;

import app.cache.CacheEntry;
import app.pool.SlotPool;
import app.paging.FlowHolder;
import app.dismiss.ChannelQueue;
import app.ads.MetricsHolder;
import app.analytics.AnalyticsBridge;
import app.state.StaticState;
import app.settings.ConfigSource;
import app.defaults.DefaultJsonParser;
import app.time.TimeUtil;
import app.strings.StringUtils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.profileinstaller.ProfileInstallReceiver;

import com.google.android.gms.internal.ads.Ve;
import com.google.android.gms.internal.ads.jf;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import app.importer.PageBuffer;
import app.importer.ThreadUtils;

import config.parse.FetchResult;
import config.parse.JsonParser;

import app.format.DecoderSink;
import app.format.FrameSink;
import app.format.Format;
import app.format.Formats;
import app.format.MimeTypes;

import app.common.Assertions;
import app.common.MathUtil;

import app.services.MediaServices;

import org.json.JSONException;
import org.json.JSONObject;

public final class TaggedDelegate implements Releasable, RendererFactory, TaskContext, TaskListener, TaskRunner, TaskCallback, RestoreCallback, ExtractorHandle, TaskAware, ChannelOwner, ScrollHandler, EventSink, ItemHandler, Decoder, ListSource, jf, LoadCallback {
    public static volatile TaggedDelegate sharedInstance;
    /**
     * Read only by the kind-only constructor, notifyInserted, release and onCompleted; every other
     * method behaves the same for any kind.
     */
    public final int kind;
    /**
     * Not final, and left null by the int-and-boolean constructor; each method casts it to its own
     * expected type and throws ClassCastException on a mismatch.
     */
    public Object target;

    public TaggedDelegate(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    public void notifyRangeChanged(int i, int i2, Object obj) {
        ((PagingAdapter) this.target).adapter.notifyItemRangeChanged(i, i2, obj);
    }

    /**
     * Stores the position and file size in the session's config, then prepares the pipeline and
     * queues a request, so the config is set before either pipeline call runs.
     */
    public void configureSource(long j, long j2) {
        MediaSession mediaSession = (MediaSession) this.target;
        MediaConfig mediaConfig = mediaSession.config;
        mediaConfig.getClass();
        // The position must be zero or more, or exactly the sentinel -9223372036854775807L; a
        // position of -5 fails the check.
        Assertions.checkArgument(j >= 0 || j == -9223372036854775807L);
        mediaConfig.positionUs = j;
        // The size must be positive or -1: 1024 and -1 pass, while 0 and -2 fail with a message
        // naming the size.
        boolean z = j2 > 0 || j2 == -1;
        Assertions.checkArgument("Invalid file size = " + j2, z);
        mediaConfig.fileSize = j2;
        MediaPipeline mediaPipeline = mediaSession.pipeline;
        mediaPipeline.getClass();
        mediaPipeline.prepare();
        mediaPipeline.queue.request(null, 4, 0, 0).send();
    }

    /**
     * Like the other fixed-value overrides here, this returns a constant and ignores its
     * arguments.
     */
    @Override
    public long getPosition(long j, long j2) {
        return 0L;
    }

    /**
     * Kind 14 reaches the adapter through the wrapper's own delegate and drops counts of zero or
     * less; every other kind notifies the paging adapter directly, even for a zero count.
     */
    public void notifyInserted(int i, int i2) {
        switch (this.kind) {
            case 14:
                TaggedDelegate taggedDelegate = ((FlowWrapper) this.target).delegate;
                if (i2 > 0) {
                    ((FlowAdapter) taggedDelegate.target).callback.notifyInserted(i, i2);
                }
                return;
            default:
                ((PagingAdapter) this.target).adapter.notifyItemRangeInserted(i, i2);
                return;
        }
    }

    public void notifyRangeRemoved(int i, int i2) {
        ((PagingAdapter) this.target).adapter.notifyItemRangeRemoved(i, i2);
    }

    /**
     * getInt throws JSONException when settings_version is missing; only version 3 gets the
     * TimeUtil(6) parser, while any other version, say 2, is logged and parsed with defaults.
     */
    public FetchResult parseSettings(JSONObject jSONObject) throws JSONException {
        JsonParser jsonParser;
        int i = jSONObject.getInt("settings_version");
        if (i != 3) {
            Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version " + i + ". Using default settings values.", null);
            jsonParser = new DefaultJsonParser();
        } else {
            jsonParser = new TimeUtil(6);
        }
        return jsonParser.parse((ConfigSource) this.target, jSONObject);
    }

    @Override
    public long getDurationUs(long j, long j2) {
        return -9223372036854775807L;
    }

    @Override
    public StreamSource getStream(long j) {
        // The time argument is ignored, and the same target stream comes back for every call.
        return (StreamSource) this.target;
    }

    /**
     * Returns a value packed by StringUtils.encode, whose first component is 0 for non-images, 4
     * for formats the platform version supports and 1 for other images.
     */
    public int getSupportLevel(Format format) {
        String str = format.mimeType;
        if (str == null || !MimeTypes.isImage(str)) {
            return StringUtils.encode(0, 0, 0, 0);
        }
        String mimeType = format.mimeType;
        mimeType.getClass();
        int i = MathUtil.sdk;
        // 65535 marks a MIME type outside the seven listed; it skips every case below and lands on
        // the final return, so image/gif gives encode(1, 0, 0, 0).
        char c = 65535;
        switch (mimeType) {
            case "image/jpeg":
                c = 0;
                break;
            case "image/webp":
                c = 1;
                break;
            case "image/bmp":
                c = 2;
                break;
            case "image/png":
                c = 3;
                break;
            case "image/avif":
                c = 4;
                break;
            case "image/heic":
                c = 5;
                break;
            case "image/heif":
                c = 6;
                break;
        }
        switch (c) {
            case 0:
            case 1:
            case 2:
            case 3:
                return StringUtils.encode(4, 0, 0, 0);
            // AVIF needs sdk 34 or higher; on 33, for example, it breaks out and falls to the
            // encode(1, 0, 0, 0) return.
            case 4:
                if (i >= 34) {
                    return StringUtils.encode(4, 0, 0, 0);
                }
                break;
            // HEIC and HEIF need sdk 26 or higher, and below that they get the same fallback as
            // unlisted images.
            case 5:
            case 6:
                if (i >= 26) {
                    return StringUtils.encode(4, 0, 0, 0);
                }
                break;
        }
        return StringUtils.encode(1, 0, 0, 0);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public long getTimeUs() {
        return 0L;
    }

    @Override
    public long getSeekTimeUs(long j) {
        return 1L;
    }

    @Override
    public long getLimitUs(long j, long j2) {
        return 1L;
    }

    /**
     * Kind 7 counts down the latch built by the kind-only constructor, which opens it because its
     * count is 1; other kinds complete the source's task.
     */
    @Override
    public void release() {
        switch (this.kind) {
            case 7:
                ((CountDownLatch) this.target).countDown();
                return;
            default:
                ((TaskCompletionSource) this.target).task.complete();
                return;
        }
    }

    @Override
    public Renderer createRenderer(Context context, FrameSink frameSink, DecoderSink decoderSink, MediaClock mediaClock, Formats formats, List list, long j, boolean z) {
        return new SessionRenderer(j, mediaClock, context, list, frameSink, decoderSink, formats, (MediaServices) this.target, z);
    }

    /**
     * The task argument is ignored; the target callable runs on the calling thread, and its
     * exception propagates.
     */
    @Override
    public Object callTask(Task task) throws Exception {
        return ((Callable) this.target).call();
    }

    /**
     * Code 9 and any unknown code map to an empty name. Codes 6, 7 and 8 log at error level with
     * the payload cast to Throwable, so for those codes it must be a Throwable or null; other
     * codes log at debug. The code is set on the receiver in every case.
     */
    @Override
    public void reportResult(int i, Serializable serializable) {
        String str;
        switch (i) {
            case 1:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                str = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                str = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            case 9:
            default:
                str = "";
                break;
            case 10:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        if (i == 6 || i == 7 || i == 8) {
            Log.e("ProfileInstaller", str, (Throwable) serializable);
        } else {
            Log.d("ProfileInstaller", str);
        }
        ((ProfileInstallReceiver) this.target).setResultCode(i);
    }

    /**
     * Keeps, in source order, each child type whose unwrapped classifier is a container, replaced
     * by the resolver's result when that is non-null; children with no classifier or a
     * non-container classifier are dropped.
     */
    @Override
    public Iterable collectChildren(Object obj) {
        Iterable items = ((ContainerDescriptor) obj).getChildren().getItems();
        ArrayList arrayList = new ArrayList();
        for (KotlinType kotlinType : (Iterable<KotlinType>) items) {
            Descriptor classifier = kotlinType.getType().getClassifier();
            ContainerDescriptor containerDescriptor = null;
            Descriptor unwrap = classifier != null ? classifier.unwrap() : null;
            ContainerDescriptor containerDescriptor2 = unwrap instanceof ContainerDescriptor ? (ContainerDescriptor) unwrap : null;
            if (containerDescriptor2 != null) {
                containerDescriptor = ((BuiltinResolver) this.target).resolve(containerDescriptor2);
                if (containerDescriptor == null) {
                    containerDescriptor = containerDescriptor2;
                }
            }
            if (containerDescriptor != null) {
                arrayList.add(containerDescriptor);
            }
        }
        return arrayList;
    }

    @Override
    public long getOffset(long j) {
        return 0L;
    }

    /**
     * Width minus total padding: a width of 1080 with padding of 48 gives 1032.
     */
    @Override
    public int getAvailableSpace() {
        ListLayoutManager listLayoutManager = (ListLayoutManager) this.target;
        return listLayoutManager.width - listLayoutManager.getPaddingTotal();
    }

    /**
     * Reads the package name from the Context held by the supplier; a null name throws
     * NullPointerException instead of being returned.
     */
    @Override
    public Object get() {
        String packageName = ((Context) ((HolderSupplier) this.target).value).getPackageName();
        if (packageName != null) {
            return packageName;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * When r rejects the view, nothing changes and false is returned.
     */
    @Override
    public boolean dismissView(View view) {
        int i;
        SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) this.target;
        if (swipeDismissBehavior.r(view)) {
            WeakHashMap weakHashMap = ContentHelper.registry;
            boolean z = view.getLayoutDirection() == 1;
            int i2 = swipeDismissBehavior.e;
            // The direction is -1 when e is 0 on a right-to-left layout or 1 on a left-to-right
            // one, and 1 otherwise; e of 0 on left-to-right slides a 300-pixel view by +300.
            if ((i2 != 0 || !z) && (i2 != 1 || z)) {
                i = 1;
            } else {
                i = -1;
            }
            // The view is moved a full width over and made transparent before the queue's
            // onDismiss runs, which is skipped when b is null.
            ContentHelper.setTranslationX(view, view.getWidth() * i);
            view.setAlpha(0.0f);
            ChannelQueue channelQueue = swipeDismissBehavior.b;
            if (channelQueue != null) {
                channelQueue.onDismiss(view);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onLoadStarted(DataSpec dataSpec, long j, long j2, boolean z) {
    }

    /**
     * Left edge minus the inset and the margin: a left of 100, an inset of 8 and a margin of 12
     * give 80.
     */
    @Override
    public int getLeftInset(View view) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ListLayoutParams) view.getLayoutParams();
        ((ListLayoutManager) this.target).getClass();
        return view.getLeft() - ((ListLayoutParams) view.getLayoutParams()).insets.left - marginLayoutParams.leftMargin;
    }

    @Override
    public void logCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Both hint buffers and the last load state change under one lock, which finally releases even
     * if a replace throws; events that are not load-state events leave the last load state
     * unchanged.
     */
    public void addItem(PageEvent pageEvent) {
        FlowHolder flowHolder = ((TripStatsSession) this.target).holder;
        flowHolder.getClass();
        LoadStateEvent loadStateEvent = null;
        if (pageEvent instanceof LoadStateEvent) {
            loadStateEvent = (LoadStateEvent) pageEvent;
        }
        ThreadUtils threadUtils = (ThreadUtils) flowHolder.state;
        ReentrantLock lock = (ReentrantLock) threadUtils.lock;
        lock.lock();
        try {
            if (loadStateEvent != null) {
                threadUtils.lastLoadState = loadStateEvent;
            }
            PageBuffer pageBuffer = (PageBuffer) threadUtils.prependBuffer;
            PageBuffer pageBuffer2 = (PageBuffer) threadUtils.appendBuffer;
            LoadType loadType = LoadType.PREPEND;
            // Each buffer is checked separately, so one event may replace the prepend hint, the
            // append hint, both or neither.
            if (ViewportFlows.shouldReplaceHint(pageEvent, (PageEvent) pageBuffer.hint, loadType)) {
                pageBuffer.replace(pageEvent);
            }
            LoadType loadType2 = LoadType.APPEND;
            if (ViewportFlows.shouldReplaceHint(pageEvent, (PageEvent) pageBuffer2.hint, loadType2)) {
                pageBuffer2.replace(pageEvent);
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public View getChildAt(int i) {
        return ((ListLayoutManager) this.target).childAt(i);
    }

    @Override
    public long getStartOffset(long j, long j2) {
        return 0L;
    }

    @Override
    public int getChildCount() {
        return ((ListLayoutManager) this.target).getChildCountInternal();
    }

    @Override
    public long getEndOffset(long j, long j2) {
        return j2;
    }

    /**
     * Kind 6 releases the target callback, and every other kind counts down the target latch.
     */
    @Override
    public void onCompleted(Object obj) {
        switch (this.kind) {
            case 6:
                // The cast succeeds only for null because Void has no instances, so kind 6 expects
                // a null result.
                Void r1 = (Void) obj;
                ((TaskCallback) this.target).release();
                return;
            default:
                ((CountDownLatch) this.target).countDown();
                return;
        }
    }

    @Override
    public void restoreState(Bundle bundle) {
        ((AnalyticsBridge) this.target).logEvent("clx", "_ae", bundle);
    }

    @Override
    public void onStarted(DataSpec dataSpec, long j, int i) {
    }

    /**
     * All arguments are ignored, and c0 runs only when an ad view is present.
     */
    @Override
    public void onReport(String str, int i, String str2, boolean z) {
        Ve ve = ((MetricsHolder) this.target).adView;
        if (ve != null) {
            ve.c0();
        }
    }

    /**
     * Right edge plus the inset and the margin: a right of 500, an inset of 8 and a margin of 12
     * give 520.
     */
    @Override
    public int getViewRight(View view) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ListLayoutParams) view.getLayoutParams();
        ((ListLayoutManager) this.target).getClass();
        return view.getRight() + ((ListLayoutParams) view.getLayoutParams()).insets.right + marginLayoutParams.rightMargin;
    }

    /**
     * The flag is read under its lock; when it is off, the listener fails with an IOException
     * wrapping a ConcurrentModificationException and the task is not started.
     */
    @Override
    public void onLoadComplete(DataSpec dataSpec, long j, long j2) {
        boolean z;
        ExtractionTask extractionTask = (ExtractionTask) this.target;
        synchronized (StaticState.LOCK) {
            z = StaticState.enabled;
        }
        if (!z) {
            IOException iOException = new IOException(new ConcurrentModificationException());
            extractionTask.listener.fail(iOException);
            return;
        }
        extractionTask.start();
    }

    /**
     * The exception itself is discarded, and only the latch is counted down.
     */
    @Override
    public void onFailure(Exception exc) {
        ((CountDownLatch) this.target).countDown();
    }

    /**
     * The error goes to the listener, and the same default action is returned whatever the error
     * or the count.
     */
    @Override
    public LoadResponse onLoadError(DataSpec dataSpec, IOException iOException, int i) {
        ((ExtractionTask) this.target).listener.fail(iOException);
        return LoadAction.DEFAULT;
    }

    /**
     * The entries are copied while the entry's monitor is held and then wrapped read-only, so
     * later changes to the entry do not show in the result.
     */
    public Map getSnapshot() {
        CacheEntry cacheEntry = (CacheEntry) ((AtomicMarkableReference) this.target).getReference();
        synchronized (cacheEntry) {
            return Collections.unmodifiableMap(new HashMap(cacheEntry.entries));
        }
    }

    /**
     * Unlike getSnapshot, this wraps the live set without copying, so later additions show through
     * the read-only view; the lock covers only the creation of the wrapper.
     */
    public Set snapshot() {
        HashSet hashSet = (HashSet) this.target;
        synchronized (hashSet) {
            return Collections.unmodifiableSet((HashSet) this.target);
        }
    }

    /**
     * Goes through the wrapper's delegate, as kind 14 of notifyInserted does, and forwards the
     * range as a change with a null payload, skipping counts of zero or less.
     */
    public void notifyRangeMoved(int i, int i2) {
        TaggedDelegate taggedDelegate = ((FlowWrapper) this.target).delegate;
        if (i2 > 0) {
            ((FlowAdapter) taggedDelegate.target).callback.notifyRangeChanged(i, i2, null);
        }
    }

    /**
     * The flag is ignored, and the target stays null until it is assigned.
     */
    public TaggedDelegate(int i, boolean z) {
        this.kind = i;
    }

    // The kind decides which object backs the delegate.
    public TaggedDelegate(int i) {
        this.kind = i;
        // Kind 7 gets a latch of count 1, which release, onFailure or onCompleted on a kind other
        // than 6 opens; kind 16 gets a SlotPool(3); any other kind gets a HashSet, the type
        // snapshot expects.
        switch (i) {
            case 7:
                this.target = new CountDownLatch(1);
                return;
            case 16:
                this.target = new SlotPool(3);
                return;
            default:
                this.target = new HashSet();
                return;
        }
    }

    /**
     * Always kind 17, holding a cache entry of 8192 when the flag is true and 1024 otherwise,
     * inside a markable reference that starts unmarked and that getSnapshot reads.
     */
    public TaggedDelegate(boolean z) {
        this.kind = 17;
        new AtomicReference(null);
        CacheEntry cacheEntry = new CacheEntry(z ? 8192 : 1024);
        this.target = new AtomicMarkableReference(cacheEntry, false);
    }
}
