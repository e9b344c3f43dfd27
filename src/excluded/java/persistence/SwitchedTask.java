/*
 * SwitchedTask fills many callback interfaces with one type: kind, first and second, set by the
 * constructors, decide what a call does and what the two object slots hold. Some methods switch on
 * kind, while score, accept, apply, onIterationDone, handle and then ignore it and cast the slots
 * directly. Each instance must therefore reach only the methods whose casts match its slots. The
 * paths cover codec scoring, loading stored events with their metadata, forwarding playback
 * analytics, recording config fetch outcomes, wiring coroutine jobs to executors, deleting events,
 * counting drops and building components.
 */
package persistence;

// Library-only and unreached parts of persistence.SwitchedTask, cut from src/main/java/persistence/SwitchedTask.java:
// Firebase datatransport (event store SQL, uploads, components, config fetch), media3 (codec scoring,
// analytics listener events, sample queues), WorkManager cancel/executor helpers, kotlin coroutine guards; and two
// app callback no running code reaches: the DataListener retry with a BillingViewModel (no creator); plus the ActPrefsGps branch of onMenuItemClick (ActPrefsGps.kt now
// handles its own provider menu).

import app.adapter.TaskRunner;
import mediacodec.CodecScorer;
import mediacodec.CodecSupport;
import app.media.DbEvent;
import mediacodec.PlayerBridge;
import app.media.SendRequest;
import mediacodec.SessionInfo;
import tasks.CompletionListener;
import tasks.ResultContinuation;
import tasks.Task;
import tasks.TaskContinuation;
import app.flow.SwitchLambda;
import mediasource.EmptyBlock;
import mediasource.SourceEventListener;
import app.evnotia.DataListener;
import coroutines.ActiveJob;
import coroutines.CoroutineLauncher;
import coroutines.JobHandle;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.media.MediaCodecInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import androidx.lifecycle.d0_2;
import work.CancelAction;
import work.SameThreadExecutor;
import com.google.android.gms.internal.ads.zD;
import com.google.android.gms.internal.measurement.f1_2;
import com.google.android.gms.internal.measurement.g1_2;
import com.google.firebase.FirebaseCommonRegistrar;
import com.pelderex.vespasnoop.ui.prefs.ActPrefsGps;
import com.pelderex.vespasnoop.ui.video.ActVideoOverlay;
import com.pelderex.vespasnoop.widgets.MyMaterialButton;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import app.importer.ActPrefsNotisBinding;
import media.AudioSettings;
import media.EventFlags;
import media.FrameSize;
import media.MediaDetails;
import media.PlaybackNotice;
import media.PlaybackSpeed;
import media.PlayerHandle;
import media.TrackFormat;
import media.TrackInfo;
import lang.BillingViewModel;
import lang.IndexHolder;
import lang.LambdaBase;
import analytics.EventCollector;
import analytics.EventTimeInfo;
import analytics.PlaybackAnalyticsListener;
import components.ComponentSpec;
import components.InstanceFactory;
import compat.CompatActivity;
import config.AuthRequest;
import config.ConfigCache;
import config.ConfigFetcher;
import config.FetchMetadata;
import configerrors.ThrottledException;
import deferred.Provider;
import deferred.ProviderCallback;
import drops.MessageKind;
import eventbuilder.EventBuilder;
import futures.ResultFuture;
import futures.WorkListener;
import futures.WorkResult;
import inappupdate.UpdateInfo;
import inappupdate.UpdateManager;
import inappupdate.UpdateOptions;
import lambdas.Thunk;
import listeners.IterationDoneEvent;
import listeners.ListenerEvent;
import listeners.ValueConsumer;
import platform.ContextInfoExtractor;
import app.ads.ReviewFlowStarter;
import app.ads.UpdatePrompt;
import scheduling.EventPriority;
import media.source.EventDispatcher;
import sync.GuardedSection;
import transport.ComponentLookup;
import transport.TransportEvent;
import transport.TransportTarget;
import unit.UnitValue;
import uploader.EventUploader;
import app.version.LibraryVersion;

public final class SwitchedTask implements ResultSink, CodecScorer, ListenerEvent, WorkListener, ValueConsumer,
        DataListener, CompletionListener, MenuClickListener, BundleResultListener, InstanceFactory,
        ResultContinuation, TaskContinuation, ProviderCallback, IterationDoneEvent, GuardedSection {
    /**
     * Kind 2 keeps the bridge in first and the event in second for invoke; the session argument is
     * not stored.
     */
    public SwitchedTask(PlayerBridge bridge, SessionInfo session, DbEvent data) {
        kind = 2;
        this.first = bridge;
        this.second = data;
    }

    /**
     * Scores a codec 0 when CodecSupport.supportsFormat accepts it for the string in first and the
     * format in second, and Integer.MAX_VALUE otherwise, so the score is pass or fail with nothing
     * in between. The getClass() call throws if the format is null.
     */
    @Override
    public int score(MediaCodecInfo codec) {
        TrackFormat fVar = (TrackFormat) second;
        fVar.getClass();
        return CodecSupport.supportsFormat(codec, (String) first, fVar) ? 0 : Integer.MAX_VALUE;
    }

    /**
     * Passes the dispatcher's window index and media period info, plus the block held in second,
     * to the listener. No kind is consulted.
     */
    @Override
    public final void accept(Object behavior) {
        SourceEventListener listener = (SourceEventListener) behavior;
        EventDispatcher dispatcher = (EventDispatcher) first;
        listener.onEvent(dispatcher.windowIndex, dispatcher.mediaPeriodInfo, (EmptyBlock) second);
    }

    /**
     * Fills one batch of events for the target in second, then attaches their metadata. Events at
     * the target's own priority are loaded first, and the other priorities follow in EventPriority
     * order, each asked only for the shortfall. With a batch size of 200 and 150 events loaded
     * first, the next priority is asked for 50; if it returns 50, the loop stops.
     */
    @Override
    public final Object apply(Object database) {
        String str2 = "event_metadata";
        String str3 = "event_id IN (";
        MessageStore uVar = (MessageStore) this.first;
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) database;
        EventStoreConfig eVar = uVar.config;
        int loadBatchSize = eVar.loadBatchSize;
        TransportTarget ibVar = (TransportTarget) second;
        ArrayList loadedEvents = uVar.loadEvents(sQLiteDatabase, ibVar, loadBatchSize);
        for (EventPriority priority : EventPriority.values()) {
            // The target's own priority was already loaded above, so it is skipped.
            if (priority == ibVar.priority) {
                continue;
            }
            int size = loadedEvents.size();
            int loadBatchSize2 = eVar.loadBatchSize;
            int additionalEventsNeeded = loadBatchSize2 - size;
            // Once the list holds a full batch, later priorities are not queried.
            if (additionalEventsNeeded <= 0) {
                break;
            }
            loadedEvents.addAll(uVar.loadEvents(sQLiteDatabase, ibVar.withPriority(priority), additionalEventsNeeded));
        }
        Map hashMap = new HashMap();
        // Builds the id filter in list order, so ids 4, 7 and 9 give event_id IN (4,7,9) with no
        // trailing comma.
        StringBuilder sb = new StringBuilder(str3);
        for (int i = 0; i < loadedEvents.size(); i++) {
            sb.append(((ChannelCatalog) loadedEvents.get(i)).id);
            if (i < loadedEvents.size() - 1) {
                sb.append(',');
            }
        }
        sb.append(')');
        String[] o = new String[]{"event_id", "name", "value"};
        Cursor query = sQLiteDatabase.query(str2, o, sb.toString(), null, null, null, null);
        try {
            // Metadata rows are grouped by event id into one set per event, and each set is
            // created the first time its id appears.
            while (query.moveToNext()) {
                long j = query.getLong(0);
                Set hashSet = (Set) hashMap.get(j);
                if (hashSet == null) {
                    hashSet = new HashSet();
                    hashMap.put(j, hashSet);
                }
                hashSet.add(new MetadataEntry(query.getString(1), query.getString(2)));
            }
        } finally {
            // The finally block closes the cursor even if reading a row throws.
            query.close();
        }
        // A ListIterator lets each event be replaced in place, which keeps the batch order.
        ListIterator next = loadedEvents.listIterator();
        while (next.hasNext()) {
            ChannelCatalog bVar = (ChannelCatalog) next.next();
            // Events with no metadata rows are left as loaded.
            if (hashMap.containsKey(bVar.id)) {

                EventBuilder c = bVar.event.toBuilder();
                long j_ = bVar.id;
                Set<MetadataEntry> set = (Set) hashMap.get(j_);
                for (MetadataEntry pair : set) {
                    String str_ = pair.name;
                    String str2_ = pair.value;

                    c.addMetadata(str_, str2_);
                }
                TransportEvent abVar = c.build();
                // The rebuilt entry keeps the original id and context; only the event itself gains
                // the metadata pairs.
                next.set(new ChannelCatalog(j_, bVar.context, abVar));
            }
        }
        return loadedEvents;

    }

    /**
     * For each flagged index, in flag order, looks up the EventTimeInfo the collector recorded and
     * stores it under that index. It then passes the flags, the times and the player handle in
     * second to the listener's onEvents. A flag with no recorded time makes getClass() throw
     * NullPointerException.
     */
    @Override
    public final void onIterationDone(Object listener, EventFlags listVideo) {
        PlaybackAnalyticsListener aVar = (PlaybackAnalyticsListener) listener;
        EventCollector collector = (EventCollector) this.first;
        SparseArray sparseArray = collector.eventTimes;
        f1_2 f1_ = new f1_2();
        f1_.H = listVideo;
        SparseBooleanArray zd = listVideo.flags;
        SparseArray sparseArray2 = new SparseArray(zd.size());
        int z = 0;
        while (z < zd.size()) {

            int a = listVideo.get(z);
            EventTimeInfo obj = (EventTimeInfo) sparseArray.get(a);

            obj.getClass();
            sparseArray2.append(a, obj);
            z++;
        }
        f1_.I = sparseArray2;
        aVar.onEvents((PlayerHandle) this.second, f1_);

    }

    /**
     * Kind 13 hands the finished task to fetchFromBackend with 0L and the map in second. Other
     * kinds record the outcome and return the task unchanged. Success writes status -1 and the
     * time from the date, and failure records either a throttle or a general failure, chosen by
     * exception type.
     */
    @Override
    public final Object continueWith(Task cVar) {
        switch (this.kind) {
            case 13: {
                HashMap hashMap = (HashMap) this.second;

                return ((ConfigFetcher) this.first).fetchFromBackend(cVar, 0L, hashMap);
            }
            default: {
                ConfigFetcher source = (ConfigFetcher) first;
                Date date = (Date) second;
                source.getClass();
                if (cVar.isSuccessful()) {
                    FetchMetadata iVar = source.metadata;
                    // The write holds the metadata lock, so it is serialized with any other code
                    // that synchronizes on iVar.lock.
                    synchronized (iVar.lock) {
                        iVar.prefs.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", date.getTime()).apply();
                    }
                } else {
                    Exception exceptionG = cVar.getException();
                    // A failed task without an exception records nothing.
                    if (exceptionG != null) {
                        if (exceptionG instanceof ThrottledException) {
                            source.metadata.recordThrottled();
                        } else {
                            source.metadata.recordFailure();
                        }
                    }
                }
                return cVar;
            }
        }
    }

    /**
     * Kind 2 checks that the bridge's listener is non-null, then shows the event from second on
     * the request, which must be an ActVideoOverlay or the cast throws. The other kinds forward
     * the EventTimeInfo in first and the payload in second to one analytics callback each.
     * Unlisted kinds, such as 25 from the three-argument constructor, report the first rendered
     * frame.
     */
    @Override
    public final void invoke(Object obj) {
        switch (this.kind) {
            case 2: {
                SendRequest bcVar = (SendRequest) obj;
                ((PlayerBridge) first).listener.getClass();

                ((ActVideoOverlay) bcVar).showEvent((DbEvent) second);
                return;
            }
            case 17:
                ((PlaybackAnalyticsListener) obj).onPlaybackSpeedChanged((EventTimeInfo) this.first, (PlaybackSpeed) this.second);
                return;
            case 19:
                ((PlaybackAnalyticsListener) obj).onAudioSettingsChanged((EventTimeInfo) this.first, (AudioSettings) this.second);
                return;
            case 20:
                ((PlaybackAnalyticsListener) obj).onMediaDetailsChanged((EventTimeInfo) this.first, (MediaDetails) this.second);
                return;
            case 21:
                ((PlaybackAnalyticsListener) obj).onTrackInfoChanged((EventTimeInfo) this.first, (TrackInfo) this.second);
                return;
            case 22:
                ((PlaybackAnalyticsListener) obj).onPlaybackNotice((EventTimeInfo) this.first, (PlaybackNotice) this.second);
                return;
            case 23: {
                PlaybackAnalyticsListener aVar2 = (PlaybackAnalyticsListener) obj;
                EventTimeInfo bVar23 = (EventTimeInfo) this.first;
                FrameSize u0 = (FrameSize) this.second;
                aVar2.onFrameSizeChanged(bVar23, u0);
                int i = u0.width;
                return;
            }
            case 24:
                ((PlaybackAnalyticsListener) obj).onStatsUpdated((EventTimeInfo) this.first, (zD) this.second);
                return;
            default:
                ((PlaybackAnalyticsListener) obj).onFirstFrameRendered((EventTimeInfo) this.first, this.second);
                return;
        }
    }

    /**
     * Kind 3 registers a completion callback on the job handle in first and returns second. Other
     * kinds, such as 10, create a shared canceled flag. A CancelAction holding that flag is
     * registered on the job's future through SameThreadExecutor when the future is not null. The
     * same flag goes to the TaskRunner, which the executor in first runs with the thunk in second.
     */
    @Override
    public final Object attach(WorkResult job) {

        switch (this.kind) {
            case 3: {
                ActiveJob task = (JobHandle) this.first;

                task.whenDone(new SwitchLambda(job, 1, task));
                return this.second;
            }
            default: {
                final AtomicBoolean canceled = new AtomicBoolean(false);
                CancelAction cancellationAction = new CancelAction(canceled, 1);
                SameThreadExecutor installer = SameThreadExecutor.INSTANCE;
                ResultFuture cancellationSignal = job.future;
                if (cancellationSignal != null) {
                    cancellationSignal.addListener(cancellationAction, installer);
                }
                Executor executor = (Executor) this.first;
                LambdaBase task_ = (LambdaBase) this.second;
                TaskRunner taskRunner = new TaskRunner(canceled, job, (Thunk) task_);
                executor.execute(taskRunner);

                return UnitValue.INSTANCE;
            }
        }

    }

    /**
     * The provider reaches first before second, in that fixed order.
     */
    @Override
    public void handle(Provider listener) {
        ProviderCallback jVar = (ProviderCallback) this.first;
        jVar.handle(listener);
        ProviderCallback jVar2 = (ProviderCallback) this.second;
        jVar2.handle(listener);
    }

    /**
     * Kind 26 deletes the events whose ids are in second, and skips the statement when the list is
     * empty. Other kinds record each map entry of second as dropped events in the uploader's
     * health store, taking the count from the entry's value and keeping its key, all under
     * INVALID_PAYLOD.
     */
    @Override
    public Object execute() {
        switch (this.kind) {
            case 26: {
                EventUploader uploader = (EventUploader) this.first;
                MessageStore uVar = (MessageStore) uploader.eventStore;
                uVar.getClass();
                Iterable list = (Iterable) this.second;
                Iterator it = list.iterator();
                if (it.hasNext()) {
                    String clause = "DELETE FROM events WHERE _id in " + MessageStore.toIdList(list);
                    SQLiteDatabase readableDatabase = uVar.getDatabase();
                    SQLiteStatement statement = readableDatabase.compileStatement(clause);
                    statement.execute();
                }
                return null;
            }
            default: {
                EventUploader uploader2 = (EventUploader) this.first;
                uploader2.getClass();
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.second).entrySet()) {
                    long numberOfDropped = ((Integer) entry.getValue()).intValue();
                    MessageKind category = MessageKind.INVALID_PAYLOD;
                    String key = (String) entry.getKey();
                    MessageStore uVar3 = (MessageStore) uploader2.healthStore;

                    uVar3.recordDrop(numberOfDropped, category, key);
                }
                return null;
            }
        }
    }

    /**
     * Kind 11 builds a LibraryVersion named by first. Its value comes from the context fetched
     * from the container and the extractor kind in second: 19 gives the target SDK, 20 the minimum
     * SDK, 21 a form-factor word, and others the installer package passed through
     * FirebaseCommonRegistrar.a. Each falls back to an empty string. Other kinds run the factory
     * of the spec in second inside a trace section named by first.
     */
    @Override
    public final Object create(ComponentLookup container) {
        switch (this.kind) {
            case 11: {
                Context context = (Context) container.get(Context.class);
                String value;
                switch (((ContextInfoExtractor) this.second).kind) {
                    case 19: {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        value = applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
                        break;
                    }
                    case 20: {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        // ApplicationInfo.minSdkVersion exists only from API 24, so older devices
                        // get an empty string.
                        value = applicationInfo != null && Build.VERSION.SDK_INT >= 24
                                ? String.valueOf(applicationInfo.minSdkVersion) : "";
                        break;
                    }
                    case 21: {
                        int sdk = Build.VERSION.SDK_INT;
                        // Checks run in the order tv, watch, auto, embedded, and the first match
                        // wins. Automotive is checked only on API 23 and later, and embedded only
                        // on API 26 and later.
                        value = context.getPackageManager().hasSystemFeature("android.hardware.type.television")
                                ? "tv"
                                : context.getPackageManager().hasSystemFeature("android.hardware.type.watch")
                                ? "watch"
                                : sdk >= 23 && context.getPackageManager()
                                .hasSystemFeature("android.hardware.type.automotive") ? "auto"
                                : sdk >= 26 && context.getPackageManager()
                                .hasSystemFeature("android.hardware.type.embedded") ? "embedded" : "";
                        break;
                    }
                    default: {
                        String installerPackageName = context.getPackageManager()
                                .getInstallerPackageName(context.getPackageName());
                        value = installerPackageName != null ? FirebaseCommonRegistrar.a(installerPackageName) : "";
                        break;
                    }
                }
                return new LibraryVersion((String) this.first, value);
            }
            default: {
                String name = (String) this.first;
                ComponentSpec aVar = (ComponentSpec) this.second;
                try {
                    Trace.beginSection(name);
                    return aVar.factory.create(container);
                } finally {
                    // endSection in finally closes the section even when the factory throws, which
                    // keeps begin and end paired.
                    Trace.endSection();
                }
            }
        }

    }

    /**
     * Each call raises the counter in first, and posts the callback of second on the main handler
     * after 250 ms only while the new count is below 8. Starting from 0, the calls that make it 1
     * through 7 post, and the call that makes it 8 stops.
     */
    @Override
    public final void onChanged(boolean changed) {
        // Retries up to 8 times, 250 ms apart.
        if (++((IndexHolder) this.first).value < 8) {
            Handler handler = AppState.mainHandler;
            if (handler == null) {
                handler = null;
            }
            handler.postDelayed((Runnable) ((BillingViewModel) this.second).callback, 250L);
        }
    }

    /**
     * The item id is used as the index into first's provider list, so ids must match list
     * positions. The chosen provider is stored in settings, shown on the button and then announced
     * to the activity.
     */
    public void onMenuItemClick(MenuItem item) {
        switch (this.kind) {
            default: {
                List list2 = (List) this.first;
                ActPrefsGps prefsGps = (ActPrefsGps) this.second;
                int location = ActPrefsGps.DEFAULT_MODE;

                j = item.getItemId();
                AppSettings.gpsProvider = (String) list2.get(j);
                ActPrefsNotisBinding binding = prefsGps.binding;
                ((MyMaterialButton) (binding == null ? null : binding).providerButton).setText(AppSettings.gpsProvider);

                prefsGps.onGpsProviderChanged();
                return;
            }
        }
    }

    /**
     * Stores g1_2.l(cVar) in the cache's cachedTask while holding the cache's monitor, then
     * returns the value of a second call with the same request.
     */
    @Override
    public Task then(Object finishedTask) {
        ConfigCache bVar = (ConfigCache) this.first;

        AuthRequest cVar = (AuthRequest) this.second;
        Void unused = (Void) finishedTask;

        synchronized (bVar) {
            bVar.cachedTask = g1_2.l(cVar);
        }
        return g1_2.l(cVar);
    }


    /**
     * Kind 10 setup for attach's default path, where the executor runs a TaskRunner built around
     * this thunk.
     */
    public SwitchedTask(Executor executor, Thunk task) {
        kind = 10;
        first = executor;
        second = (LambdaBase) task;
    }

    /**
     * Kind 25 setup for invoke's default path, which reports first-frame rendering; renderTimeMs
     * is not kept.
     */
    public SwitchedTask(EventTimeInfo eventTime, Object output, long renderTimeMs) {
        kind = 25;
        first = eventTime;
        second = output;
    }
}
