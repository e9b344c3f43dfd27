/*
 * Bundles several unrelated roles in one class: each constructor picks one, records it in kind,
 * and gives the five Object fields and count that role's meaning. The player role (0) builds a
 * media player from a period and reports start, reset and progress through count. The child role
 * (2) keeps a bit bucket of hidden RecyclerView children and translates visible indexes to raw
 * positions. The database role (3) checks identity hashes, runs migration paths and falls back to
 * destructive recreation. The frame role (8) feeds frame tasks to a serial executor, limited by
 * free slots held in count; the line role (7) buffers coordinates and draws them in batches; and
 * the section role (9) parses map sections into payload readers registered on a TsExtractor.
 * Methods cast the fields to their own role's types, so each relies on an instance that its role's
 * constructor set up.
 */
package app.media;

// Library-only roles of the R8-merged MediaStateHelper (Room's RoomOpenHelper copy, media3, RecyclerView
// ChildHelper, kotlin-reflect...): the app reaches none of them (DB_Impl uses androidx.room.RoomOpenHelper).
// The app's logcat role (kind 1) is compiled from src/main/java/app/media/MediaStateHelper.java; these
// lines wait here, as they were.

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ads.callback.ReminderItemBinding;
import app.evnotia.Accumulator;
import app.db.invalidation.DbConfig;
import app.db.invalidation.MigrationContainer;
import app.db.invalidation.ValidationResult;
import app.importer.BytesCache;
import app.importer.ImportTask;
import app.logcat.LogcatEnvironment;
import app.logcat.LogcatReader;
import app.multimap.CallbackDispatcher;
import app.multimap.IndexedValues;
import app.multimap.ListOf;
import app.util.StringUtils;
import app.view.ContentHelper;
import carousel.layout.OrientationHelper;
import signaturecheck.DispatchLambda;

import com.google.android.gms.internal.ads.G2_2;
import com.google.android.gms.internal.ads.H2_2;
import com.google.android.gms.internal.ads.J2_2;
import com.google.android.gms.internal.ads.Jo;
import com.google.android.gms.internal.ads.V2;
import com.google.android.gms.internal.ads.ar;
import com.google.android.gms.internal.ads.mq;
import com.google.android.gms.internal.ads.w2_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.WeakHashMap;

public final class MediaStateHelper implements ProgressTask, app.resolution.ClassFinder, drawing.LineSink, frames.FrameQueue, ts.SectionReader {
    public int kind;
    public Object handler;
    public Object items;
    public Object owner;
    public Object sink;
    /**
     * Meaning depends on the role: player state for updateProgress (a percent is computed only at
     * 2), free executor slots for the frame role, buffered float count for the line role, and the
     * reader id that onSegment removes at its end for the section role.
     */
    public int count;


    /**
     * Section role: sink is the extractor whose readers and track tables onSegment fills, owner is
     * a 5-byte bit reader reused for every fixed-size field, handler and items are scratch maps
     * cleared and rebuilt per section, and count is the id whose reader is removed after each map
     * is applied.
     */
    public MediaStateHelper(ts.TsExtractor output, int i) {
        this.kind = 9;
        this.sink = output;
        this.owner = new extract.BitReader(new byte[5], 5, 5, (byte) 0);
        this.handler = new SparseArray();
        this.items = new SparseIntArray();
        this.count = i;
    }

    /**
     * Player role: handler keeps the period whose media item start() loads, items the ad holder
     * read by getRequestProperties, and sink the built player that reset and updateProgress use.
     */
    public MediaStateHelper(Context context, Period period, source.StreamFactory streamFactory, AdsHost renderers, int i, Looper looper, PlaybackHost audioSink, util.Clock clock, TrackConfig enablement) {
        this.kind = 0;
        this.owner = context;
        this.handler = period;
        ar adHolder = new ar(3, renderers);
        this.items = adHolder;
        selection.TrackSelector trackSelector = new selection.TrackSelector(context);
        trackSelector.setParameters(enablement.parameters);
        // The five checks are fed constants only; the load control below receives just 100 and
        // 200, and the 50000 values are not passed on.
        playback.BufferControl.checkAtLeast(100, 0, "bufferForPlaybackMs", "0");
        playback.BufferControl.checkAtLeast(200, 0, "bufferForPlaybackAfterRebufferMs", "0");
        playback.BufferControl.checkAtLeast(50000, 100, "minBufferMs", "bufferForPlaybackMs");
        playback.BufferControl.checkAtLeast(50000, 200, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
        playback.BufferControl.checkAtLeast(50000, 50000, "maxBufferMs", "minBufferMs");
        upstream.Allocator allocator = new upstream.Allocator();
        playback.BufferControl loadControl = new playback.BufferControl(allocator, 100, 200);
        RendererSetup rendererSetup = new RendererSetup(period.muted, period.looping, adHolder, i, audioSink);
        source.IndexedSupplier rendererSupplier = new source.IndexedSupplier(2, rendererSetup);
        playback.RendererFactory renderersFactory = new playback.RendererFactory(context, 1);
        playback.PlayerBuilder builder = new playback.PlayerBuilder(context, rendererSupplier, renderersFactory);
        // checkState guards each later builder change, failing if built is already true, so every
        // setter must run before build().
        util.Assertions.checkState(!builder.built);
        builder.sourceFactory = new source.IndexedSupplier(5, streamFactory);
        builder.setTrackSelector(trackSelector);
        util.Assertions.checkState(!builder.built);
        builder.loadControl = new source.IndexedSupplier(4, loadControl);
        builder.setLooper(looper);
        util.Assertions.checkState(!builder.built);
        builder.flagEnabled = false;
        // renderers is typed AdsHost, so this test holds for any non-null value and the audio
        // option is then set to false.
        if (renderers instanceof AdsHost) {
            AdsHost ima = renderers;
            ima.getClass();
            builder.setAudioOption(false);
        }
        // The builder's own clock is replaced only when a clock other than Clock.DEFAULT is
        // supplied.
        if (clock != util.Clock.DEFAULT) {
            builder.setClock(clock);
        }
        playback.AdPlayer player = builder.build();
        this.sink = player;
        // count starts at 0 because no media is set until start() runs.
        PlayerEventListener listeners = new PlayerEventListener(this, audioSink);
        player.listeners.add(listeners);
        this.count = 0;
    }

    @Override
    public final void start() {
        // Sets the period's single media item on the player, prepares it and moves count to 1;
        // updateProgress computes a percentage only once count is 2, which no code here sets.
        Period mediaRequest = (Period) this.handler;
        common.MediaItem adMedia = mediaRequest.mediaItem;
        playback.AdPlayer player = (playback.AdPlayer) this.sink;
        player.getClass();
        player.setMediaItems(ListOf.of(adMedia));
        player.prepare();
        this.count = 1;
    }

    @Override
    public final void reset() {
        // Releases the player and returns count to 0; sink still refers to the released player
        // afterwards.
        playback.AdPlayer current = (playback.AdPlayer) this.sink;
        current.release();
        this.count = 0;
    }

    @Override
    public IndexedValues getRequestProperties() {
        // Each of the holder's two strings is added only when non-null, J under key 1 and K under
        // key 2, so the result holds zero, one or two entries.
        support.EntryRecord builder = new support.EntryRecord(4);
        ar adHolder = (ar) this.items;
        String first = (String) adHolder.J;
        if (first != null) {
            builder.put(1, first);
        }
        String second = (String) adHolder.K;
        if (second != null) {
            builder.put(2, second);
        }
        return builder.build();
    }

    @Override
    public final descriptors.TypeParameter findClass(naming.ClassId classId) {
        // The memoized function is consulted first; only when it yields null is the lookup
        // delegated to the parent finder of the owning binding.
        descriptors.TypeParameter dataArray = (deserialized.DeserializedTypeParameter) ((storage.MemoizedFunction) this.sink).invoke(classId);
        return dataArray != null ? dataArray : ((app.resolution.ClassFinder) ((ReminderItemBinding) this.owner).parentFinder).findClass(classId);
    }

    @Override
    public final int updateProgress(ProgressState state) {
        // position * 100 / duration is capped at 99 so a running task never shows 100; e.g. 30000
        // of 60000 ms gives 50, and 60000 of 60000 gives 99. The returned value is count itself,
        // whatever the state.
        if (this.count == 2) {
            playback.AdPlayer controller = (playback.AdPlayer) this.sink;
            long max = controller.getDuration();
            long min = controller.getCurrentPosition();
            state.percent = Math.min((int) ((min * 100) / max), 99);
        }
        return this.count;
    }

    @Override
    public final void resetCounter() {
        this.count = 0;
    }

    /**
     * Child role: owner supplies the RecyclerView, handler is a bucket with one bit per child
     * marking the hidden ones, and items lists hidden views, so visible count equals child count
     * minus that list's size.
     */
    public MediaStateHelper(recycler.ChildCallback telemetryHelper) {
        this.kind = 2;
        this.count = 0;
        this.owner = telemetryHelper;
        support.Bucket treeNode = new support.Bucket(3);
        this.handler = treeNode;
        this.items = new ArrayList();
    }

    /**
     * Line role: owner is a 256-float buffer, room for 64 lines of four coordinates each; addPoint
     * flushes it once it is full.
     */
    public MediaStateHelper() {
        this.kind = 7;
        this.owner = new float[256];
    }

    /**
     * Maps each type parameter of the proto to its position in a LinkedHashMap that keeps list
     * order; sink is a memoized function from the module's storage manager, built around this
     * helper.
     */
    public MediaStateHelper(ReminderItemBinding reminderItemBinding, descriptors.Container container, protos.ProtoOwner proto, int i) {
        this.kind = 5;
        this.owner = reminderItemBinding;
        this.handler = container;
        this.count = i;
        ArrayList fqNameList = proto.getTypeParameterList();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        int index = 0;
        // A duplicate entry keeps the later index, since put overwrites while the counter still
        // advances.
        for (Object item : fqNameList) {
            linkedHashMap.put(item, index++);
        }
        this.items = linkedHashMap;
        this.sink = ((app.resolution.ModuleContext) ((ReminderItemBinding) this.owner).moduleContext).storageManager.createMemoizedFunction(new DispatchLambda(23, this));
    }

    /**
     * Database role: owner is the configuration holding the migration registry, handler the open
     * helper whose callbacks touch the schema, items the expected identity hash, and sink a legacy
     * hash that validateSchema also accepts.
     */
    public MediaStateHelper(DbConfig databaseConfig, OrientationHelper openHelper, String identityHash, String legacyHash) {
        this.kind = 3;
        this.count = openHelper.flags;
        this.kind = 3;
        this.owner = databaseConfig;
        this.handler = openHelper;
        this.items = identityHash;
        this.sink = legacyHash;
    }

    /**
     * Frame role: owner is the source, handler the renderer, items the serial executor, and sink a
     * FIFO of pending (frame, time) pairs; count starts at 0, so the first enqueue is parked until
     * runNext frees a slot.
     */
    public MediaStateHelper(common.FrameSource asset, frames.FrameRenderer impl, concurrent.SerialExecutor ioExecutor) {
        this.kind = 8;
        this.owner = asset;
        this.handler = impl;
        this.items = ioExecutor;
        this.sink = new ArrayDeque();
    }

    /**
     * Copies the profile lists into arrays: owner holds the labels, handler the positions, items
     * the negatives, and sink a zero-filled int array sized like positions.
     */
    public MediaStateHelper(profiles.ProfileData controller) {
        this.kind = 4;
        ArrayList posProfiles = (ArrayList) controller.positions;
        int count = posProfiles.size();
        // The label array is sized by the positions count; if there are more labels, toArray
        // allocates and returns a larger array instead.
        String[] names = (String[]) ((ArrayList) controller.labels).toArray(new String[count]);
        this.owner = names;
        int i = 0;
        int count3 = posProfiles.size();
        double[] positions = new double[count3];
        for (int index = 0; index < count3; index++) {
            positions[index] = ((Double) posProfiles.get(index)).doubleValue();
        }
        this.handler = positions;
        ArrayList negProfiles = (ArrayList) controller.negatives;
        int count2 = negProfiles.size();
        double[] negatives = new double[count2];
        while (i < count2) {
            negatives[i] = ((Double) negProfiles.get(i)).doubleValue();
            i++;
        }
        this.items = negatives;
        this.sink = new int[count];
        this.count = 0;
    }

    /**
     * Submits at once while a slot is free and uses it up; otherwise parks the pair for runNext.
     * Synchronized with runNext and clearQueue, which share count and the deque.
     */
    public final synchronized void enqueue(common.FrameData task, long window) {
        int i = this.count;
        if (i > 0) {
            ((concurrent.SerialExecutor) this.items).submit(new frames.FrameTask(this, task, window), true);
            this.count--;
        } else {
            ((ArrayDeque) this.sink).add(Pair.create(task, window));
        }
    }

    @Override
    public final void onTaskRemoved(common.FrameData job) {
    }

    /**
     * With frames still waiting, an END pair whose time is Long.MIN_VALUE is queued, so runNext
     * fires the renderer call behind the last real frame; with an empty queue the call is
     * submitted at once.
     */
    public final synchronized void enqueueEnd() {
        concurrent.SerialExecutor executor;
        if (!((ArrayDeque) this.sink).isEmpty()) {
            ((ArrayDeque) this.sink).add(Pair.create(common.FrameData.END, Long.MIN_VALUE));
        } else {
            executor = (concurrent.SerialExecutor) this.items;
            frames.FrameRenderer theatreDispatchHelper = (frames.FrameRenderer) this.handler;
            Objects.requireNonNull(theatreDispatchHelper);
            int i = 1;
            executor.submit(new frames.RendererCall(theatreDispatchHelper, i), true);
        }
    }


    /**
     * Converts an index among visible children into a raw child position. Taking countOnesBefore
     * as the hidden bits below offset, it advances offset by the shortfall until exactly i visible
     * children precede it, then skips hidden children there. Example: hidden bits at 0 and 2, i =
     * 1: offset 1 gives diff 1, so offset 2; there diff is 0, bit 2 is set, so 3 is returned.
     * Negative i or running past the child count gives -1.
     */
    public final int offsetToPosition(int i) {
        int diff;
        if (i < 0) {
            return -1;
        }
        int childCount = ((recycler.ChildCallback) this.owner).recyclerView.getChildCount();
        int offset = i;
        while (offset < childCount) {
            support.Bucket bucket = (support.Bucket) this.handler;
            diff = i - (offset - bucket.countOnesBefore(offset));
            if (diff == 0) {
                // Skip positions occupied by hidden children.
                while (bucket.get(offset)) {
                    offset++;
                }
                return offset;
            } else {
                offset += diff;
            }
        }
        return -1;
    }

    /**
     * Puts the view in the hidden list and stores its accessibility importance in the holder,
     * preferring a pending value over the view's current one, so unhideView can restore it.
     */
    public final void hideView(View view) {
        ((ArrayList) this.items).add(view);
        recycler.ChildCallback telemetryHelper = (recycler.ChildCallback) this.owner;
        recycler.Holder holder = RecyclerView.L(view);
        if (holder != null) {
            int savedState = holder.pendingImportance;
            View itemView = holder.itemView;
            if (savedState != -1) {
                holder.savedImportance = savedState;
            } else {
                WeakHashMap weakHashMap = ContentHelper.viewMap;
                holder.savedImportance = itemView.getImportantForAccessibility();
            }
            RecyclerView recyclerView = telemetryHelper.recyclerView;
            // While O() is true the new importance is only recorded as pending and the holder is
            // added to a1; otherwise it is applied to the view at once.
            if (recyclerView.O()) {
                holder.pendingImportance = 4;
                recyclerView.a1.add(holder);
            } else {
                WeakHashMap viewMap = ContentHelper.viewMap;
                itemView.setImportantForAccessibility(4);
            }
        }
    }

    public final void attachViewWithParams(View view, int index, ViewGroup.LayoutParams layoutParams, boolean hidden) {
        recycler.ChildCallback telemetryHelper = (recycler.ChildCallback) this.owner;
        RecyclerView recyclerView = telemetryHelper.recyclerView;
        // A negative index appends after the last child; otherwise the visible index is
        // translated. The bucket bit is inserted before the view is attached so bits and children
        // stay aligned.
        int position = index < 0 ? recyclerView.getChildCount() : offsetToPosition(index);
        ((support.Bucket) this.handler).insert(position, hidden);
        if (hidden) {
            hideView(view);
        }
        recycler.Holder holder = RecyclerView.L(view);
        if (holder != null) {
            if (!holder.isDetached() && !holder.shouldIgnore()) {
                String message = diagnostics.RecyclerMessages.describe(
                        recyclerView,
                        new StringBuilder("Called attach on a child which is not detached: ").append(holder));
                throw new IllegalArgumentException(message);
            }
            if (RecyclerView.h1) {
                Log.d("RecyclerView", "reAttach " + holder);
            }
            // Clears bit 256 (-257 is its complement), the same bit that detachViewAt sets; a
            // holder that is neither detached nor ignored throws first.
            holder.flags &= -257;
        } else if (RecyclerView.g1) {
            String message = diagnostics.RecyclerMessages.describe(
                    recyclerView,
                    new StringBuilder("No ViewHolder found for child: ").append(view).append(", index: ")
                            .append(position)
            );
            throw new IllegalArgumentException(message);
        }
        RecyclerView.a(recyclerView, view, position, layoutParams);
    }

    /**
     * For example, 10 children with 3 views in the hidden list give 7.
     */
    public final int getVisibleCount() {
        recycler.ChildCallback telemetryHelper = (recycler.ChildCallback) this.owner;
        int counter = telemetryHelper.recyclerView.getChildCount();
        return counter - ((ArrayList) this.items).size();
    }

    @Override
    public void addPoint(long x, long y) {
        // Each point takes two floats; flushLines reads four floats per line, so consecutive
        // points pair into lines. count steps by two from 0, so it reaches exactly 256 and the
        // buffer is flushed before any write past its end.
        int index = this.count;
        int next = this.count = index + 1;
        float[] points = (float[]) this.owner;
        points[index] = x;
        int end = this.count = index + 2;
        points[next] = y;
        if (end >= points.length) {
            flushLines();
        }
    }

    @Override
    public final void flushPoints() {
        flushLines();
    }

    @Override
    public synchronized void runNext() {
        // Each call either hands a freed slot back to count when nothing waits, or reuses the slot
        // for the next queued pair.
        Pair<common.FrameData, Long> taskData = (Pair) ((ArrayDeque) this.sink).poll();
        if (taskData == null) {
            this.count++;
            return;
        }
        ((concurrent.SerialExecutor) this.items).submit(new frames.PairTask(this, 3, taskData), true);
        Pair<common.FrameData, Long> nextTaskData = (Pair) ((ArrayDeque) this.sink).peek();
        // When the new head is the END marker (time Long.MIN_VALUE), the renderer call is
        // submitted right behind the last frame and the marker is removed, so END never goes out
        // as a frame task.
        if (nextTaskData != null && nextTaskData.second.longValue() == Long.MIN_VALUE) {
            concurrent.SerialExecutor executor = (concurrent.SerialExecutor) this.items;
            frames.FrameRenderer theatreDispatchHelper = (frames.FrameRenderer) this.handler;
            Objects.requireNonNull(theatreDispatchHelper);
            int i = 1;
            executor.submit(new frames.RendererCall(theatreDispatchHelper, i), true);
            ((ArrayDeque) this.sink).remove();
        }
    }

    @Override
    public synchronized void clearQueue() {
        this.count = 0;
        ((ArrayDeque) this.sink).clear();
    }

    /**
     * Draws buffered floats as lines of four (x0, y0, x1, y1); a trailing pair that does not fill
     * a line is dropped. With fewer than four floats only the color buffer size is reset. Every
     * path ends with count back at 0.
     */
    public final void flushLines() {
        float[] lines;
        int count = this.count;
        if (count > 0) {
            int lineCount = count / 4;
            if (lineCount == 0) {
                graphics.ColorBuffer pools = (graphics.ColorBuffer) this.handler;
                if (pools != null) {
                    pools.size = 0;
                }
            } else {
                Paint paint = ((brush.PaintHolder) this.sink).paint;
                lines = (float[]) this.owner;
                if (paint != null) {
                    // Compaction example: count 12 with the second line zero-length copies the
                    // third line into slots 4 to 7 and draws 8 floats in one drawLines call.
                    int end = lineCount * 4;
                    int writeIndex = 0;
                    // Compact the buffer, dropping zero-length lines.
                    for (int gap = 0; gap < end; gap += 4) {
                        float startX = lines[gap];
                        float startY = lines[gap + 1];
                        float endX = lines[gap + 2];
                        float endY = lines[gap + 3];
                        int maxPoints = (startX == endX && startY == endY) ? 1 : 0;
                        if (maxPoints == 0) {
                            if (gap != writeIndex) {
                                System.arraycopy(lines, gap, lines, writeIndex, 4);
                            }
                            writeIndex = writeIndex + 4;
                        }
                    }
                    if (writeIndex > 0) {
                        Canvas canvas = (Canvas) this.items;
                        canvas.drawLines(lines, 0, writeIndex, paint);
                    }
                    graphics.ColorBuffer pools2 = (graphics.ColorBuffer) this.handler;
                    if (pools2 != null) {
                        pools2.size = 0;
                    }
                } else {
                    // Without a paint, each line that is not zero-length is drawn with its own
                    // drawLine call.
                    for (int index = 0; index < lineCount * 4; index += 4) {
                        float startX2 = lines[index];
                        float startY2 = lines[index + 1];
                        float endX2 = lines[index + 2];
                        float endY2 = lines[index + 3];
                        boolean skip = startX2 == endX2 && startY2 == endY2;
                        if (!skip) {
                            graphics.ColorBuffer drawCache = (graphics.ColorBuffer) this.handler;
                            int currentColor = ((int[]) drawCache.colors)[index / 2];
                            Canvas canvas2 = (Canvas) this.items;
                            brush.PaintHolder colorHelper = (brush.PaintHolder) this.sink;
                            colorHelper.getClass();
                            canvas2.drawLine(startX2, startY2, endX2, endY2, null);
                        }
                    }
                    graphics.ColorBuffer doneCache = (graphics.ColorBuffer) this.handler;
                    if (doneCache != null) {
                        doneCache.size = 0;
                    }
                }
            }
        }
        this.count = 0;
    }

    /**
     * Same slot computation and bucket insertion as attachViewWithParams, but the view goes in
     * through addView with no holder checks.
     */
    public final void attachView(View view, int i, boolean z) {
        ViewGroup recyclerView = ((recycler.ChildCallback) this.owner).recyclerView;

        int childCount;
        if (i < 0) {
            childCount = recyclerView.getChildCount();
        } else {
            childCount = offsetToPosition(i);
        }
        ((support.Bucket) this.handler).insert(childCount, z);
        if (z) {
            hideView(view);
        }
        recyclerView.addView(view, childCount);

        RecyclerView.L(view);
    }

    /**
     * Only views actually in the hidden list are restored, so a second call or an unknown view
     * does nothing.
     */
    public final void unhideView(View view) {
        if (((ArrayList) this.items).remove(view)) {
            recycler.ChildCallback telemetryHelper = (recycler.ChildCallback) this.owner;

            recycler.Holder holder = RecyclerView.L(view);
            if (holder != null) {
                int savedState = holder.savedImportance;
                RecyclerView recyclerView = telemetryHelper.recyclerView;
                // The importance saved by hideView is applied at once or, while O() is true,
                // deferred through pendingImportance and a1; savedImportance is then reset to 0.
                if (recyclerView.O()) {
                    holder.pendingImportance = savedState;
                    recyclerView.a1.add(holder);
                } else {
                    WeakHashMap ignored = ContentHelper.viewMap;
                    holder.itemView.setImportantForAccessibility(savedState);
                }
                holder.savedImportance = 0;
            }
        }
    }


    public final int getChildCount() {
        return ((recycler.ChildCallback) this.owner).recyclerView.getChildCount();
    }

    /**
     * The index counts visible children only; an out-of-range index becomes -1, for which
     * getChildAt returns null.
     */
    public final View getViewAt(int i) {
        recycler.ChildCallback telemetryHelper = (recycler.ChildCallback) this.owner;
        int dispatchPos = offsetToPosition(i);
        return telemetryHelper.recyclerView.getChildAt(dispatchPos);
    }

    /**
     * A raw child index that includes hidden children, unlike getViewAt.
     */
    public final View getChildView(int i) {
        return ((recycler.ChildCallback) this.owner).recyclerView.getChildAt(i);
    }

    /**
     * Translates the visible index, removes that bucket bit, marks the holder with bit 256 and
     * then lets the recycler detach the child; detaching a detached, non-ignored holder throws.
     */
    public final void detachViewAt(int i) {
        int dispatchPos = offsetToPosition(i);
        ((support.Bucket) this.handler).remove(dispatchPos);
        RecyclerView telemetryHelper = ((recycler.ChildCallback) this.owner).recyclerView;
        View view = telemetryHelper.getChildAt(dispatchPos);
        if (view != null) {
            recycler.Holder holder = RecyclerView.L(view);
            if (holder != null) {
                if (holder.isDetached() && !holder.shouldIgnore()) {
                    String message = diagnostics.RecyclerMessages.describe(
                            telemetryHelper,
                            new StringBuilder("called detach on an already detached child ").append(holder)
                    );
                    throw new IllegalArgumentException(message);
                }
                if (RecyclerView.h1) {
                    Log.d("RecyclerView", "tmpDetach " + holder);
                }
                holder.addFlags(256);
            }
        } else if (RecyclerView.g1) {
            String message = diagnostics.RecyclerMessages.describe(
                    telemetryHelper,
                    new StringBuilder("No view at offset ").append(dispatchPos)
            );
            throw new IllegalArgumentException(message);
        }
        RecyclerView.b(telemetryHelper, dispatchPos);
    }

    /**
     * Tells an existing database from a pre-packaged one by whether room_master_table exists. In
     * both cases applyMeasure runs at the end and owner is cleared.
     */
    public final void validateSchema(sqlite.Database db) {
        Cursor cursor = db.query("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name='room_master_table'");
        int locked;
        try {
            if (cursor.moveToFirst() && cursor.getInt(0) != 0) {
                locked = 1;
            } else {
                locked = 0;
            }
        } catch (Throwable e) {
            io.Closeables.closeFinally(cursor, e);
            throw e;
        }
        io.Closeables.closeFinally(cursor, null);
        OrientationHelper openHelper = (OrientationHelper) this.handler;
        // A missing row gives a null hash, which matches neither the expected nor the legacy
        // value, so it also throws.
        if (locked != 0) {
            ImportTask internalTask = new ImportTask("SELECT identity_hash FROM room_master_table WHERE id = 42 LIMIT 1", 10, null);
            Cursor rowCursor = db.queryStatement(internalTask);
            String hash;
            try {
                if (rowCursor.moveToFirst()) {
                    hash = rowCursor.getString(0);
                } else {
                    hash = null;
                }
            } catch (Throwable e) {
                io.Closeables.closeFinally(rowCursor, e);
                throw e;
            }
            io.Closeables.closeFinally(rowCursor, null);
            String expectedHash = (String) this.items;
            if (!expectedHash.equals(hash) && !((String) this.sink).equals(hash)) {
                throw new IllegalStateException(format.HashUtils.concat(
                        "Room cannot verify the data integrity. Looks like you've changed schema but forgot to update the version number. You can simply fix this by increasing the version number. Expected identity hash: ",
                        expectedHash,
                        ", found: ",
                        hash
                ));
            }
        } else {
            // Without the master table the schema must pass createScroller's validation before the
            // hash is written for the first time.
            ValidationResult result = openHelper.createScroller(db);
            if (!result.valid) {
                throw new IllegalStateException("Pre-packaged database has an invalid schema: " + result.message);
            }
            writeIdentityHash(db);
        }
        openHelper.applyMeasure(db);
        this.owner = null;
    }

    /**
     * The upsert always targets id 42, the row validateSchema reads, so the table keeps one hash
     * row.
     */
    public void writeIdentityHash(sqlite.Database db) {
        StringBuilder createBuffer = new StringBuilder();
        db.exec("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        createBuffer.setLength(0);
        db.exec(createBuffer.append("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(")
                .append(42)
                .append(", '")
                .append((String) this.items)
                .append("')")
                .toString());
    }

    /**
     * Counts schema entries other than android_metadata; a failed moveToFirst counts as non-empty.
     * applyStartLayout always runs first, only a non-empty database is validated, and
     * onLayoutChanged runs after the hash is written.
     */
    public void onPreMigrate(sqlite.Database db) {
        int empty;
        Cursor cursor = db.query("SELECT count(*) FROM sqlite_master WHERE name != 'android_metadata'");
        try {
            if (!cursor.moveToFirst() || cursor.getInt(0) != 0) {
                empty = 0;
            } else {
                empty = 1;
            }
        } catch (Throwable e) {
            io.Closeables.closeFinally(cursor, e);
            throw e;
        }
        io.Closeables.closeFinally(cursor, null);
        OrientationHelper openHelper = (OrientationHelper) this.handler;
        openHelper.applyStartLayout(db);
        if (empty == 0) {
            ValidationResult cleanup = openHelper.createScroller(db);
            if (!cleanup.valid) {
                throw new IllegalStateException("Pre-packaged database has an invalid schema: " + cleanup.message);
            }
        }
        writeIdentityHash(db);
        openHelper.onLayoutChanged();
    }

    @Override
    public void onSegment(util.TimestampAdjuster output, extract.OutputSink extractorOutput, V2 idGenerator) {
    }


    /**
     * Applies a migration path when one exists, otherwise recreates the schema when allowed,
     * otherwise throws.
     */
    public void migrate(sqlite.Database db, int from, int to) {
        DbConfig configuration = (DbConfig) this.owner;
        OrientationHelper openHelper = (OrientationHelper) this.handler;
        // With owner null, as validateSchema leaves it, neither the path search nor the fallback
        // applies and the method throws.
        if (configuration != null) {
            MigrationContainer registry = configuration.migrations;
            registry.getClass();
            Iterable list;
            search:
            {
                // Greedy search: going up it takes the highest target not above to; going down,
                // the lowest target at or above to. Example: steps 1→2, 1→3 and 3→4 with from 1
                // and to 4 pick 1→3, then 3→4. A version with no usable step makes the result
                // null; from equal to to gives an empty path.
                if (from != to) {
                    boolean moveUp;
                    if (to > from) {
                        moveUp = true;
                    } else {
                        moveUp = false;
                    }
                    ArrayList paths = new ArrayList();
                    int direction = from;
                    // Walk from the current version towards the target, taking the farthest step available each time.
                    while (moveUp ? direction < to : direction > to) {
                        TreeMap targetsByOrigin = (TreeMap) registry.byStartVersion.get(direction);
                        if (targetsByOrigin != null) {
                            Iterator keyIterator;
                            if (moveUp) {
                                keyIterator = targetsByOrigin.descendingKeySet().iterator();
                            } else {
                                keyIterator = targetsByOrigin.keySet().iterator();
                            }
                            boolean found;
                            while (true) {
                                if (!keyIterator.hasNext()) {
                                    found = false;
                                    break;
                                }
                                Integer id = (Integer) keyIterator.next();
                                int intValue = id.intValue();
                                if (moveUp) {
                                    if (direction + 1 > intValue || intValue > to) {
                                        continue;
                                    }
                                } else {
                                    if (to > intValue || intValue >= direction) {
                                        continue;
                                    }
                                }
                                paths.add(targetsByOrigin.get(id));
                                direction = intValue;
                                found = true;
                                break;
                            }
                            if (found) {
                                continue;
                            }
                        }
                        list = null;
                        break search;
                    }
                    list = paths;
                } else {
                    list = collections.EmptyList.INSTANCE;
                }
            }
            // Even an empty path runs applyPostLayout, validation and the hash write; validation
            // throws before the write, so a failing migration stores no new hash.
            if (list != null) {
                openHelper.applyPostLayout(db);
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    migration.MigrationStep step = (migration.MigrationStep) next;
                    step.apply(db);
                }

                ValidationResult result = openHelper.createScroller(db);
                if (!result.valid) {
                    throw new IllegalStateException("Migration didn't properly handle: " + result.message);
                }
                writeIdentityHash(db);
                return;
            }
        }
        DbConfig allowDestructive = (DbConfig) this.owner;
        if (allowDestructive != null) {
            // A missing path is accepted when it is a downgrade with destructiveOnDowngrade set,
            // when migrations are not required, or when from is in excludedVersions; then
            // applyEndLayout and applyStartLayout run.
            boolean required = false;
            if (from <= to || !allowDestructive.destructiveOnDowngrade) {
                if (allowDestructive.migrationRequired) {
                    Set exceptions = allowDestructive.excludedVersions;
                    if (exceptions == null || !exceptions.contains(from)) {
                        required = true;
                    }
                }
            }
            if (!required) {
                openHelper.applyEndLayout(db);
                openHelper.applyStartLayout(db);
                return;
            }
        }
        throw new IllegalStateException(format.HashUtils.concatNumbers(
                "A migration from ",
                from,
                " to ",
                to,
                " was required but not found. Please provide the necessary Migration path via RoomDatabase.Builder.addMigration(Migration ...) or allow for destructive migrations via one of the RoomDatabase.Builder.fallbackToDestructiveMigration* methods."
        ));
    }



    /**
     * The in-memory name is never deleted. Characters up to code 32 count as blank, so a name like
     * "  " trims to an empty slice and returns.
     */
    public static void deleteDatabaseFile(String fileName) {
        if (!text.StringComparisons.equalsIgnoreCase(fileName, ":memory:")) {
            int end = fileName.length() - 1;
            int start = 0;
            boolean startFound = false;
            // Trim leading and trailing whitespace to detect a blank name.
            while (start <= end) {
                boolean blank = checks.Objects2.compare(fileName.charAt(!startFound ? start : end), 32) <= 0;
                if (!startFound) {
                    if (!blank) {
                        startFound = true;
                        continue;
                    }
                    start++;
                    continue;
                }
                if (!blank) {
                    break;
                }
                end--;
            }
            if (fileName.subSequence(start, end + 1).toString().length() == 0) {
                return;
            }
            Log.w("SupportSQLite", "deleting the database file: ".concat(fileName));
            try {
                // A failed delete is only logged, never rethrown.
                SQLiteDatabase.deleteDatabase(new File(fileName));
            } catch (Exception e) {
                Log.w("SupportSQLite", "delete failed: ", e);
            }
        }
    }

    /**
     * Stores its five arguments as given under kind 6.
     */
    public MediaStateHelper(extract.IdHeader result, concurrent.ActDebugBinding manifest, byte[] streamTypeOffset, extract.Mode[] pid, int scte) {
        this.kind = 6;
        this.owner = result;
        this.handler = manifest;
        this.items = streamTypeOffset;
        this.sink = pid;
        this.count = scte;
    }

    @Override
    public final void onSegment(util.ByteReader sampleStream) {
        // Only a section whose first byte is 2 is parsed; any other value returns without touching
        // the extractor.
        if (sampleStream.readUnsignedByte() != 2) {
            return;
        }

        ts.TsExtractor output = (ts.TsExtractor) this.sink;
        output.getClass();
        util.TimestampAdjuster sampleStreamResult = (util.TimestampAdjuster) output.timestampAdjusters.get(0);
        // needsInit is true when bit 128 of the next byte is clear, and the whole section is then
        // ignored.
        boolean needsInit = (sampleStream.readUnsignedByte() & 128) == 0;
        if (!needsInit) {
            sampleStream.skipBytes(1);

            // This 16-bit value becomes the first argument of every V2 built for the readers
            // below.
            int trackOffset = sampleStream.readUnsignedShort();
            sampleStream.skipBytes(3);

            // Two bytes with the top 3 bits skipped give a 13-bit value; e.g. bytes 0xE1 0x00
            // yield 0x100 = 256 for output.pcrPid.
            extract.BitReader buffer = (extract.BitReader) this.owner;
            sampleStream.readBytes(buffer.data, 0, 2);
            buffer.setPosition(0);
            buffer.skipBits(3);
            output.pcrPid = buffer.readBits(13);

            sampleStream.readBytes(buffer.data, 0, 2);
            buffer.setPosition(0);
            buffer.skipBits(4);
            // 12-bit length of the descriptor block that is skipped whole.
            int nameLength = buffer.readBits(12);

            sampleStream.skipBytes(nameLength);

            SparseArray payloadReader = (SparseArray) this.handler;
            payloadReader.clear();
            SparseIntArray nameTable = (SparseIntArray) this.items;
            nameTable.clear();

            // Each entry has a 5-byte header: 8-bit type, 3 skipped bits, 13-bit id
            // (nameLengthFinal) keying the reader tables, 4 skipped bits and 12-bit descriptor
            // length; remaining drops by 5 plus that length per entry.
            int remaining = sampleStream.bytesLeft();
            while (remaining > 0) {
                sampleStream.readBytes(buffer.data, 0, 5);
                buffer.setPosition(0);

                int finalProgramNumber = buffer.readBits(8);
                buffer.skipBits(3);

                int nameLengthFinal = buffer.readBits(13);
                buffer.skipBits(4);

                int nameLengthReserved = buffer.readBits(12);

                int nameReadBytes = sampleStream.position;
                int nameTotalBytes = nameReadBytes + nameLengthReserved;

                String programName = null;

                int nameTypeCode = -1;
                ArrayList caDescriptors = null;
                int normalizedValue = 0;
                // Descriptors are tag, length and content; one running past the entry end stops
                // the loop, and setPosition afterwards realigns to the entry end either way. A
                // later recognised descriptor overwrites nameTypeCode set by an earlier one.
                while (sampleStream.position < nameTotalBytes) {
                    int dataType = sampleStream.readUnsignedByte();
                    int chunkLength = sampleStream.readUnsignedByte();
                    int entryReadBytes = sampleStream.position + chunkLength;
                    if (entryReadBytes > nameTotalBytes) {
                        break;
                    }

                    if (dataType == 5) {
                        long rawLong = sampleStream.readUnsignedInt();
                        // Only these four 32-bit values set a code; any other value leaves it as
                        // it was.
                        if (rawLong == 1094921523L) {
                            nameTypeCode = 129;
                        } else if (rawLong == 1161904947L) {
                            nameTypeCode = 135;
                        } else if (rawLong == 1094921524L) {
                            nameTypeCode = 172;
                        } else if (rawLong == 1212503619L) {
                            nameTypeCode = 36;
                        }
                    } else if (dataType == 106) {
                        nameTypeCode = 129;
                    } else if (dataType == 122) {
                        nameTypeCode = 135;
                    } else if (dataType != 127) {
                        if (dataType == 123) {
                            nameTypeCode = 138;
                        } else if (dataType == 10) {
                            int byteAmount = 3;
                            programName = sampleStream.readString(byteAmount, StandardCharsets.UTF_8);
                            programName = programName.trim();

                            normalizedValue = sampleStream.readUnsignedByte();
                        } else if (dataType == 89) {
                            // Tag 89 content is a run of 8-byte records: a trimmed 3-byte string,
                            // one skipped byte and 4 raw bytes, each becoming a DvbInfo.
                            caDescriptors = new ArrayList();
                            while (sampleStream.position < entryReadBytes) {
                                String charset = sampleStream.readString(3, StandardCharsets.UTF_8).trim();
                                sampleStream.readUnsignedByte();
                                byte[] bytes = new byte[4];
                                sampleStream.readBytes(bytes, 0, 4);
                                caDescriptors.add(new ts.DvbInfo(charset, bytes));
                            }
                            nameTypeCode = 89;
                        } else if (dataType == 111) {
                            nameTypeCode = 257;
                        }
                    } else {
                        // For tag 127 a subtype byte chooses the code; other subtypes leave it
                        // unchanged.
                        int subtype = sampleStream.readUnsignedByte();
                        if (subtype == 21) {
                            nameTypeCode = 172;
                        } else if (subtype == 14) {
                            nameTypeCode = 136;
                        } else if (subtype == 33) {
                            nameTypeCode = 139;
                        }
                    }

                    int nameRemainingBytes = entryReadBytes - sampleStream.position;
                    sampleStream.skipBytes(nameRemainingBytes);
                }

                sampleStream.setPosition(nameTotalBytes);

                // The record also keeps a copy of the entry's raw descriptor bytes, from just
                // after the header to the entry end.
                support.EntryRecord streamFormat = new support.EntryRecord(nameTypeCode, programName, normalizedValue, caDescriptors, Arrays.copyOfRange(sampleStream.data, nameReadBytes, nameTotalBytes));
                // Only types 5 and 6 take the descriptor-derived code; e.g. type 6 with a tag 122
                // descriptor becomes 135 and gets an Ac3PayloadReader built with 0.
                boolean isAudioType = finalProgramNumber == 6 || finalProgramNumber == 5;
                if (isAudioType) {
                    finalProgramNumber = nameTypeCode;
                }

                nameLengthReserved += 5;
                remaining -= nameLengthReserved;

                // An id already in trackIds is skipped, so a repeated section never replaces a
                // reader registered earlier.
                boolean isVisible = output.trackIds.get(nameLengthFinal);
                if (isVisible) {
                    continue;
                }

                CallbackDispatcher caDescriptor = output.readerFactory;
                Object extractor = null;
                // An unmatched type leaves extractor null; the id is still recorded and marked in
                // trackIds and trackPids, but no reader is registered.
                switch (finalProgramNumber) {
                    case 2:
                    case 128: {
                        ts.H262PayloadReader adts = new ts.H262PayloadReader(new BytesCache(caDescriptor.captionFormats(streamFormat)), "video/mp2t");
                        extractor = new ts.PesWrapper(adts);
                        break;
                    }
                    case 3:
                    case 4: {
                        ts.MpegAudioPayloadReader mpa = new ts.MpegAudioPayloadReader(streamFormat.roleFlags(), programName, "video/mp2t");
                        extractor = new ts.PesWrapper(mpa);
                        break;
                    }
                    case 15: {
                        ts.AdtsPayloadReader adtsReader = new ts.AdtsPayloadReader(programName, streamFormat.roleFlags(), "video/mp2t", false);
                        extractor = new ts.PesWrapper(adtsReader);
                        break;
                    }
                    case 16: {
                        ts.H263PayloadReader h263Reader = new ts.H263PayloadReader(new BytesCache(caDescriptor.captionFormats(streamFormat)));
                        extractor = new ts.PesWrapper(h263Reader);
                        break;
                    }
                    case 17: {
                        H2_2 latmReader = new H2_2(streamFormat.roleFlags(), 1, programName);
                        extractor = new ts.PesWrapper(latmReader);
                        break;
                    }
                    case 21: {
                        w2_2 s35Reader = new w2_2(3);
                        extractor = new ts.PesWrapper(s35Reader);
                        break;
                    }
                    case 27: {
                        Jo seiReader = new Jo(caDescriptor.captionFormats(streamFormat));
                        ts.H264PayloadReader h264Reader = new ts.H264PayloadReader(seiReader, false, false);
                        extractor = new ts.PesWrapper(h264Reader);
                        break;
                    }
                    case 36: {
                        Jo seiReader = new Jo(caDescriptor.captionFormats(streamFormat));
                        G2_2 h265Reader = new G2_2(seiReader);
                        extractor = new ts.PesWrapper(h265Reader);
                        break;
                    }
                    case 45: {
                        J2_2 spliceReader = new J2_2(1);
                        extractor = new ts.PesWrapper(spliceReader);
                        break;
                    }
                    case 89: {
                        w2_2 dvbReader = new w2_2(2, (List) streamFormat.descriptors);
                        extractor = new ts.PesWrapper(dvbReader);
                        break;
                    }
                    case 138: {
                        int pid = streamFormat.roleFlags();
                        DtsStreamReader handler = new DtsStreamReader(pid, 4096, programName);
                        extractor = new ts.PesWrapper(handler);
                        break;
                    }
                    case 139: {
                        int pid = streamFormat.roleFlags();
                        DtsStreamReader handler = new DtsStreamReader(pid, 5408, programName);
                        extractor = new ts.PesWrapper(handler);
                        break;
                    }
                    case 172: {
                        int pid = streamFormat.roleFlags();
                        ts.Ac3PayloadReader header = new ts.Ac3PayloadReader(pid, 1, programName, "video/mp2t");
                        extractor = new ts.PesWrapper(header);
                        break;
                    }
                    case 257: {
                        mq aitSectionReader = new mq("application/vnd.dvb.ait", 16);
                        extractor = new ts.SectionWrapper(aitSectionReader);
                        break;
                    }
                    case 134: {
                        mq scte35SampleReader = new mq("application/x-scte35", 16);
                        extractor = new ts.SectionWrapper(scte35SampleReader);
                        break;
                    }
                    case 129:
                    case 135: {
                        int pid = streamFormat.roleFlags();
                        ts.Ac3PayloadReader header = new ts.Ac3PayloadReader(pid, 0, programName, "video/mp2t");
                        extractor = new ts.PesWrapper(header);
                        break;
                    }
                    case 136: {
                        int pid = streamFormat.roleFlags();
                        DtsStreamReader handler = new DtsStreamReader(pid, 4096, programName);
                        extractor = new ts.PesWrapper(handler);
                        break;
                    }
                }

                // nameTable maps each id to itself; both sparse tables are keyed by the same ids,
                // so valueAt at one index pairs up across them.
                nameTable.put(nameLengthFinal, nameLengthFinal);
                payloadReader.put(nameLengthFinal, extractor);
            }

            int pid = nameTable.size();
            for (int pidNumber = 0; pidNumber < pid; ++pidNumber) {
                int key = nameTable.keyAt(pidNumber);
                int nameId = nameTable.valueAt(pidNumber);

                SparseBooleanArray filterFlag = output.trackIds;
                filterFlag.put(key, true);
                SparseBooleanArray nameTrailFlag = output.trackPids;
                nameTrailFlag.put(nameId, true);
                ts.PayloadReader newReader = (ts.PayloadReader) payloadReader.valueAt(pidNumber);
                if (newReader != null) {
                    SparseArray propertyReader = output.readers;
                    extract.OutputSink idGenerator = output.extractorOutput;
                    // Each reader is initialised with the timestamp adjuster at index 0, the
                    // extractor output and a V2 of trackOffset, the id, 8192 and 1 before it is
                    // stored under the id.
                    V2 tracker = new V2(trackOffset, key, 8192, 1);
                    newReader.init(sampleStreamResult, idGenerator, tracker);
                    propertyReader.put(nameId, newReader);
                }
            }

            SparseArray extractorArray = output.readers;
            // The entry keyed by count is removed after registration, so a reader just registered
            // under that id is dropped again.
            extractorArray.remove(this.count);

            // Sets the pending count to 0, ends the output's tracks and flags tracksEnded.
            output.remainingPmtCount = 0;
            extract.OutputSink trackOutput = output.extractorOutput;
            trackOutput.endTracks();
            output.tracksEnded = true;
        }
    }

}
