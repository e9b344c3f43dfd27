/*
 * Single Runnable that carries one of many deferred actions, picked by kind, over three untyped
 * slots: source, data and extra. Each kind casts the slots to its own types, so whoever builds it
 * must put the right objects in the right slots for that kind; a mismatch only fails when run
 * executes. Actions span player analytics, frame delivery, export error handling, surface sync,
 * task chaining, location callbacks, cancellable producers, font loading, job completion, metric
 * records, work cancellation and personalization logging. Two constructors fix kinds 1 and 13; the
 * third takes any kind.
 */
package app.adapter;

import app.analytics.AnalyticsCollector;
import app.analytics.EventTime;
import app.analytics.FormatChangedCallback;
import app.async.PendingTask;
import app.async.TaskCompletionHandle;
import app.callbacks.ExportErrorEvent;
import app.callbacks.QueryLog;
import app.cancel.ChannelNames;
import app.collections.SortedSet;
import app.common.Checks;
import app.common.Platform;
import app.config.AuthRequest;
import app.coroutines.CoroutineUtils;
import app.db.invalidation.BoundQuery;
import app.db.invalidation.QueryHost;
import app.emoji.FontRequestLoader;
import app.fonts.FontProviderHandle;
import app.fonts.LoadCallback;
import app.fonts.MetadataLoader;
import app.fragments.TransitionController;
import app.fragments.TransitionOperation;
import app.frames.FrameForwarder;
import app.functions.Producer;
import app.futures.Completer;
import app.futures.FutureHolder;
import app.gnss.GnssListener;
import app.importer.ActPrefsNotisBinding;
import app.importer.DbTrace;
import app.importer.JobId;
import app.importer.ProviderHolder;
import app.jobs.ExecutionListener;
import app.jobs.JobProcessor;
import app.jobs.JobRegistry;
import app.jobs.JobWrapper;
import app.jobs.StartRequest;
import app.jobs.TripActions;
import app.lambdas.FunctionBase;
import app.location.GnssEvent;
import app.location.GnssListenerEntry;
import app.location.GnssStatusListenerEntry;
import app.location.GnssStatusWrapper;
import app.measurement.AnalyticsConnector;
import app.measurement.AnalyticsConnectorImpl;
import app.media.Composition;
import app.media.DbEvent;
import app.media.ExportErrorHandler;
import app.media.ExportResult;
import app.media.ExportSession;
import app.media.FrameSink;
import app.media.ListenerSet;
import app.media.MetricsApi;
import app.media.MetricsCollector;
import app.media.MetricsReporter;
import app.media.PipelineConfig;
import app.media.ProgressHolder;
import app.media.ResultBuilder;
import app.mediacore.FrameSize;
import app.mediacore.MediaFormat;
import app.mediacore.Period;
import app.mediacore.PlaybackController;
import app.mediacore.StreamInfo;
import app.metrics.GaugeData;
import app.metrics.MetricRecord;
import app.metrics.MetricRecordBuilder;
import app.metrics.NetworkData;
import app.metrics.ProcessState;
import app.metrics.TraceData;
import app.multimap.FixedList;
import app.multimap.ListBuilder;
import app.multimap.SequenceList;
import app.names.StringPair;
import app.perf.PerfSession;
import app.permissions.PermissionActivity;
import app.personalization.Personalization;
import app.player.AnalyticsBridge;
import app.player.DecoderReuseInfo;
import app.player.PlayerImpl;
import app.provider.LazyProvider;
import app.queue.MediaPeriodQueueTracker;
import app.source.PeriodId;
import app.surface.SurfaceSyncCompat;
import app.surface.SyncCallback;
import app.tasks.ResultForwarder;
import app.tasks.TaskSupplier;
import app.transport.MetricTransport;
import app.util.AppUtil;
import app.version.TaggedDelegate;
import app.video.FrameInfoEvent;
import app.video.VideoListener;
import app.video.VideoRenderer;
import app.work.WorkLogger;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.GnssStatus;
import android.media.metrics.EditingEndedEvent;
import android.media.metrics.EditingSession;
import android.media.metrics.MediaItemInfo;
import android.os.Bundle;
import android.view.AttachedSurfaceControl;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.window.SurfaceSyncGroup;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import com.google.android.gms.internal.ads.ar;
import com.google.firebase.perf.session.SessionManager;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class TaskRunner implements Runnable {
   public final int kind;
   /**
    * Meaning depends on kind; in kind 2, for example, source is the error handler, data the error
    * and extra the builder of processed inputs.
    */
   public final Object source;
   public final Object data;
   public final Object extra;

   /**
    * Used by kind 15 once a job's future is done. It reads the reschedule flag, removes the job
    * from the running map only if that entry is still this job, then notifies each listener, all
    * under the processor lock.
    */
   private void finishJob() {
      JobProcessor dispatch = (JobProcessor)this.source;
      FutureHolder future = (FutureHolder)this.extra;
      JobWrapper job = (JobWrapper)this.data;

      boolean success;
      try {
         // An interrupted or failed future counts as reschedule = true, so a job whose result
         // cannot be read is reported for rescheduling rather than as finished.
         success = ((Boolean)future.result.get()).booleanValue();
      } catch (InterruptedException | ExecutionException e) {
         success = true;
      }

      synchronized (dispatch.lock) {
         JobId info = TripActions.toJobId(job.key);
         String name = info.id;
         // The identity check keeps a newer job registered under the same name from being removed
         // by this older completion.
         if (dispatch.findRunning(name) == job) {
            dispatch.removeRunning(name);
         }

         WorkLogger.get().debug(
            JobProcessor.TAG,
            JobProcessor.class.getSimpleName() + " " + name + " executed; reschedule = " + success
         );

         // Listeners are called while the lock is still held, so they see the running map after
         // the removal above.
         for(ExecutionListener listener : (ArrayList<ExecutionListener>)dispatch.listeners) {
            listener.onExecuted(info, success);
         }

      }
   }

   public void run() {
      // Each kind runs a different deferred action on the captured objects.
      switch (this.kind) {
         // Kinds 0 and 10 both report a format change with a FormatChangedCallback; kind 0 uses
         // event id 1009 with flag 1, kind 10 uses 1017 with flag 0.
         case 0: {
            EventDispatcher dispatcher = (EventDispatcher)this.source;
            int sdkVersion = Platform.sdkVersion;
            PlayerImpl meta = dispatcher.listener.player;
            AnalyticsCollector host = meta.analyticsCollector;
            EventTime event = host.currentEventTime();
            host.sendEvent(event, 1009, new FormatChangedCallback(event, (MediaFormat)this.extra, (DecoderReuseInfo)this.data, 1));
            break;
         }
         case 1:
            ((FrameSink)((FrameForwarder)this.source).sink).onFrame((Bitmap)this.data, (MediaFormat)this.extra);
            break;
         // Handles an export error. Code 7003 in states 1 through 6 restarts the session at
         // position 0; any other code or state builds a failed result, notifies listeners and may
         // report metrics.
         case 2: {
            ExportErrorHandler handler = (ExportErrorHandler)this.source;
            FixedList processed = ((ListBuilder)this.extra).build();
            StringPair names = handler.encoderNames;
            String firstName = (String)names.first;
            String secondName = (String)names.second;
            TaggedDelegate delegate = handler.delegate;
            DbEvent error = (DbEvent)this.data;
            int errorCode = error.errorCode;
            ExportSession session = (ExportSession)delegate.target;
            // Error 7003 in one of these states restarts the export instead of failing it.
            if (errorCode == 7003) {
               int state = session.state;
               // State 0 or any value above 6 falls through to the failure path even for error
               // 7003.
               if (state == 5 || state == 6 || state == 1 || state == 2
                  || state == 3
                  || state == 4) {
                  // Clearing input, output and the result builder and setting state 0 lets the
                  // restart begin with no leftover results; status 6 is stored on the reset
                  // builder.
                  session.activeInput = null;
                  session.activeOutput = null;
                  ResultBuilder resultBuilder = session.resultBuilder;
                  resultBuilder.reset();
                  resultBuilder.status = 6;
                  session.state = 0;
                  Composition composition = session.composition;
                  // The restart reuses the composition, output path, config and pipeline, starting
                  // at time 0, and returns so no error event is sent.
                  session.startInternal(
                     composition,
                     new PipelineConfig(Objects.requireNonNull(session.outputPath), session.config, session.pipeline, 0, null),
                     session.pipeline,
                     0L
                  );
                  return;
               }
            }

            ((ListBuilder)session.resultBuilder.inputs).addAll(processed);
            ResultBuilder resultBuilder = session.resultBuilder;
            // Encoder names overwrite the builder only when present, so a null name keeps whatever
            // the builder already held.
            if (firstName != null) {
               resultBuilder.firstName = firstName;
            }

            if (secondName != null) {
               resultBuilder.secondName = secondName;
            }

            resultBuilder.exception = error;
            // The session is released before the result is built and the error event is queued;
            // flushEvents then delivers it to listeners.
            session.release();
            ExportResult result = resultBuilder.build();
            ExportErrorEvent errorEvent = new ExportErrorEvent(session, result, error);
            ListenerSet listeners = session.listeners;
            listeners.queueEvent(-1, errorEvent);
            listeners.flushEvents();
            if (session.shouldReportMetrics()) {
               ProgressHolder progressHolder = new ProgressHolder(false);
               int progress;
               // Progress is used only when getProgress returns 2; otherwise -1 marks it unknown
               // and setProgress is skipped below.
               if (session.getProgress(progressHolder) == 2) {
                  progress = progressHolder.progress;
               } else {
                  progress = -1;
               }

               MetricsCollector collector = session.metricsCollector;
               // Builder 3 is tagged with the mapped error code, with 1 used when errorCode has no
               // entry in the table.
               EditingEndedEvent.Builder builder = collector.newEventBuilder(3).setErrorCode(MetricsCollector.ERROR_CODES.get(errorCode, 1));
               if (progress != -1) {
                  MetricsApi.setProgress(builder, progress);
               }

               ArrayList list = MetricsCollector.toMediaItemInfos(result.processedInputs);
               for (int i = 0; i < list.size(); i++) {
                  MetricsApi.addInputMediaItem(builder, (MediaItemInfo)list.get(i));
               }

               MetricsApi.setOutputInfo(builder, MetricsCollector.toOutputInfo(result));
               EditingEndedEvent event = builder.build();
               MetricsReporter reporter = collector.reporter;
               // At most one ended event is sent: reported is set only after a send, and a null
               // editing session sends nothing.
               if (!reporter.reported) {
                  EditingSession editingSession = reporter.session;
                  if (editingSession != null) {
                     editingSession.reportEditingEndedEvent(event);
                     reporter.reported = true;
                  }
               }

               // A failure while closing is logged and swallowed, so it cannot replace the export
               // error already delivered.
               try {
                  reporter.close();
               } catch (Exception e) {
                  Checks.logWarning("EditingMetricsCollector", "error while closing the metrics reporter", e);
               }
            }

            // Whether or not metrics were reported, the session ends idle in state 0 with no
            // active output.
            session.state = 0;
            session.activeOutput = null;
            break;
         }
         // Acts only when the view has a root surface control. It stores a new sync group in the
         // delegate, adds the root to it, runs the surface task, then applies a fresh transaction
         // to the root.
         case 3: {
            TaggedDelegate delegate = (TaggedDelegate)this.source;
            AttachedSurfaceControl rootSurfaceControl = ((SurfaceView)this.extra).getRootSurfaceControl();
            if (rootSurfaceControl != null) {
               SurfaceSyncGroup group = SurfaceSyncCompat.newSyncGroup();
               delegate.target = group;
               // checkState fails here if the group refuses the root control, so the surface task
               // never runs unsynchronized.
               Checks.checkState(group.add(rootSurfaceControl, new SyncCallback(0)));
               ((SurfaceTask)this.data).run();
               SurfaceControlHelper.applyTransaction(rootSurfaceControl, TransactionFactory.create());
            }
            break;
         }
         // Calls the supplier and, on success, forwards the result into the completion handle on
         // the given executor. If the call itself throws, the handle's task fails with that
         // exception instead.
         case 4: {
            TaskSupplier supplier = (TaskSupplier)this.source;
            ExecutorService service = (ExecutorService)this.extra;
            TaskCompletionHandle completion = (TaskCompletionHandle)this.data;

            try {
               ((PendingTask)supplier.call()).addSuccessListener(service, new ResultForwarder(2, completion));
            } catch (Exception e) {
               completion.task.setException(e);
            }
            break;
         }
         // Builds a list view of the data array, then records the extra string in the query log.
         case 5:
            SortedSet.asList((Object[])this.data);
            QueryLog.record((String)this.extra);
            break;
         // Kinds 6 and 7 dispatch only while the entry's executor is still the one captured at
         // posting time; once a listener is re-registered with another executor, stale tasks do
         // nothing.
         case 6: {
            GnssListenerEntry entry = (GnssListenerEntry)this.source;
            Executor executor = (Executor)this.extra;
            GnssEvent gnssEvent = (GnssEvent)this.data;
            if (entry.executor == executor) {
               GnssListener.dispatch(gnssEvent);
            }
            break;
         }
         case 7: {
            GnssStatusListenerEntry entry = (GnssStatusListenerEntry)this.source;
            Executor executor = (Executor)this.extra;
            GnssStatus status = (GnssStatus)this.data;
            if (entry.executor == executor) {
               // The raw platform status is wrapped before dispatch.
               GnssStatusWrapper wrapper = new GnssStatusWrapper(status);
               GnssListener.dispatch(wrapper);
            }
            break;
         }
         case 8: {
            FrameSize size = (FrameSize)this.data;
            ((VideoListener)this.extra).onSizeChanged(size);
            break;
         }
         case 9: {
            VideoRenderer renderer = (VideoRenderer)this.source;
            MediaFormat format = renderer.inputFormat;
            // The renderer must already have an input format; checkNotNull fails before the
            // listener is called otherwise.
            Checks.checkNotNull(format);
            StreamInfo streamInfo = (StreamInfo)this.data;
            FrameInfoEvent frameInfo = new FrameInfoEvent(streamInfo, format);
            ((VideoListener)this.extra).onFrameInfo(frameInfo);
            break;
         }
         case 10: {
            EventDispatcher dispatcher = (EventDispatcher)this.source;
            int sdkVersion = Platform.sdkVersion;
            PlayerImpl meta = dispatcher.listener.player;
            AnalyticsCollector host = meta.analyticsCollector;
            EventTime event = host.currentEventTime();
            host.sendEvent(
               event, 1017, new FormatChangedCallback(event, (MediaFormat)this.extra, (DecoderReuseInfo)this.data, 0)
            );
            break;
         }
         case 11:
            ((PermissionActivity)this.source).showStatusDialog((String)this.extra, (Runnable)this.data);
            break;
         // Kinds 12 and 13 run the producer into the completer unless the shared cancel flag is
         // already set. Any Throwable, errors included, completes the completer exceptionally
         // instead of escaping into the executor thread.
         case 12: {
            Completer completer = (Completer)this.extra;
            Producer metric = (Producer)this.data;
            if (!((AtomicBoolean)this.source).get()) {
               try {
                  completer.set(metric.invoke());
               } catch (Throwable e) {
                  completer.setException(e);
               }
            }
            break;
         }
         case 13: {
            Completer completer = (Completer)this.extra;
            FunctionBase delegate = (FunctionBase)this.data;
            if (!((AtomicBoolean)this.source).get()) {
               try {
                  completer.set(((Producer)delegate).invoke());
               } catch (Throwable e) {
                  completer.setException(e);
               }
            }
            break;
         }
         // Finds the emoji font provider, points its metadata loader at the given executor under
         // the loader's lock, then starts loading with a callback bound to the same executor.
         case 14: {
            FontRequestLoader loader = (FontRequestLoader)this.source;
            AppUtil callback = (AppUtil)this.extra;
            ThreadPoolExecutor executor = (ThreadPoolExecutor)this.data;

            try {
               FontProviderHandle provider = CoroutineUtils.loadFontProvider(loader.context);
               // A missing provider is thrown so the catch below reports it the same way as any
               // other failure.
               if (provider == null) {
                  throw new RuntimeException(
                     "EmojiCompat font provider not available on this device."
                  );
               }

               MetadataLoader metadataLoader = (MetadataLoader)provider.loader;
               synchronized (metadataLoader.lock) {
                  metadataLoader.executor = executor;
               }

               provider.loader.load(new LoadCallback(callback, executor));
            } catch (Throwable e) {
               // On any failure the callback gets the error and the executor is shut down, since
               // no load will use it.
               callback.onError(e);
               executor.shutdown();
            }
            break;
         }
         case 15:
            this.finishJob();
            break;
         case 16:
            // Starts the requested work on the job processor held by the trace.
            DbTrace dbTrace = (DbTrace)this.source;

            ((JobProcessor)dbTrace.processor).startWork((StartRequest)this.extra, (ar)this.data);
            break;
         case 17: {
            ((ViewGroup)this.source).endViewTransition((View)this.extra);
            TransitionOperation operation = (TransitionOperation)this.data;
            ((TransitionController)operation.info.controller).complete(operation);
            break;
         }
         case 18: {
            Context context = (Context)this.extra;
            PerfSession perfSession = (PerfSession)this.data;
            SessionManager.c((SessionManager)this.source, context, perfSession);
            break;
         }
         // Kinds 19, 20 and 21 differ only in the payload: a trace, network or gauge record is set
         // on a new metric record and queued with the process state. copyOnWrite is called before
         // the builder's instance is modified.
         case 19: {
            MetricTransport transport = (MetricTransport)this.source;
            MetricRecordBuilder builder = MetricRecord.newBuilder();
            builder.copyOnWrite();
            MetricRecord.setTrace((MetricRecord)builder.instance, (TraceData)this.extra);
            transport.enqueue(builder, (ProcessState)this.data);
            break;
         }
         case 20: {
            MetricTransport transport = (MetricTransport)this.source;
            MetricRecordBuilder builder = MetricRecord.newBuilder();
            builder.copyOnWrite();
            MetricRecord.setNetwork((MetricRecord)builder.instance, (NetworkData)this.extra);
            transport.enqueue(builder, (ProcessState)this.data);
            break;
         }
         case 21: {
            MetricTransport transport = (MetricTransport)this.source;
            MetricRecordBuilder builder = MetricRecord.newBuilder();
            builder.copyOnWrite();
            MetricRecord.setGauge((MetricRecord)builder.instance, (GaugeData)this.extra);
            transport.enqueue(builder, (ProcessState)this.data);
            break;
         }
         // Collects ids of work specs under the given name whose state is not 2, 3 or 5, then
         // cancels each one through the registry.
         case 22: {
            ActPrefsNotisBinding queries = ((WorkDatabase)this.source).d0();
            BoundQuery query = BoundQuery.acquire(
               "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM workname WHERE name=?)",
               1
            );
            query.bindString((String)this.extra, 1);
            QueryHost database = (WorkDatabase_Impl)queries.database;
            database.checkThread();
            Cursor cursor = database.query(query, null);

            ArrayList<String> ids;
            // The cursor and bound query are released in finally, so they are freed even if
            // reading fails; cancellation starts only after both are released.
            try {
               int count = cursor.getCount();
               // The count only sizes the list; with no matching rows the loop adds nothing and no
               // work is cancelled.
               ids = new ArrayList<>(count);

               while(cursor.moveToNext()) {
                  ids.add(cursor.getString(0));
               }
            } finally {
               cursor.close();
               query.release();
            }

            for(String id : ids) {
               ChannelNames.cancelWork((JobRegistry)this.data, id);
            }
            break;
         }
         case 23:
            this.applyChoice();
            break;
         // Rebuilds the period queue tracker. The queue becomes a copy of the built periods, and a
         // missing current period is resolved from the player. The tracker then updates from the
         // player's current timeline.
         default: {
            AnalyticsBridge bridge = (AnalyticsBridge)this.source;
            FixedList periods = ((ListBuilder)this.extra).build();
            AnalyticsCollector collector = bridge.collector;
            PlaybackController player = collector.player;
            MediaPeriodQueueTracker tracker = collector.queueTracker;
            tracker.queue = SequenceList.copyOf(periods);
            // With an empty list the first and reading periods keep their previous values.
            if (!periods.isEmpty()) {
               tracker.firstPeriod = (PeriodId)periods.get(0);
               PeriodId readingPeriod = (PeriodId)this.data;
               tracker.readingPeriod = readingPeriod;
            }

            // Resolving happens only when no current period is set, so an existing one is left as
            // it is.
            if ((PeriodId)tracker.currentPeriod == null) {
               tracker.currentPeriod = MediaPeriodQueueTracker.resolveCurrent(
                  player, (SequenceList)tracker.queue, (PeriodId)tracker.firstPeriod, (Period)tracker.period
               );
            }

            tracker.update(player.currentTimeline());
         }
      }

   }

   /**
    * Fixes kind 1: forward the bitmap and its format to the sink.
    */
   public TaskRunner(FrameForwarder forwarder, Bitmap bitmap, MediaFormat format) {
      this.kind = 1;
      this.source = forwarder;
      this.data = bitmap;
      this.extra = format;
   }

   /**
    * Generic form; arguments arrive as source, extra, data, kind, which differs from the field
    * order.
    */
   public TaskRunner(Object source, Object extra, Object data, int kind) {
      this.kind = kind;
      this.source = source;
      this.extra = extra;
      this.data = data;
   }

   /**
    * Fixes kind 13 and stores the producer in data typed as FunctionBase; run casts it back to
    * Producer.
    */
   public TaskRunner(AtomicBoolean cancelled, Completer completer, Producer producer) {
      this.kind = 13;
      this.source = cancelled;
      this.extra = completer;
      this.data = (FunctionBase)producer;
   }

   /**
    * Logs a personalization assignment for armKey once per distinct choice. It requires a
    * connector, non-empty metadata and values, an object for the arm in metadata, and a non-empty
    * choiceId there; missing any of these, nothing is logged.
    */
   private void applyChoice() {
      Personalization personalization = (Personalization)this.source;
      String armKey = (String)this.extra;
      AuthRequest request = (AuthRequest)this.data;
      ProviderHolder holder = personalization.holder;
      AnalyticsConnector connector = (AnalyticsConnector)((LazyProvider)holder.analyticsProvider).get();
      if (connector != null && request.metadata.length() >= 1 && request.values.length() >= 1) {
         JSONObject choiceObject = request.metadata.optJSONObject(armKey);
         if (choiceObject != null) {
            String choiceId = choiceObject.optString("choiceId");
            if (!choiceId.isEmpty()) {
               Map cache = (Map)holder.assignments;
               // Check and put share one lock on the assignment map, so a repeated identical
               // choice logs once; a different choiceId for the arm replaces the cached one and
               // logs again.
               synchronized(cache) {
                  if (choiceId.equals(((Map)holder.assignments).get(armKey))) {
                     return;
                  }

                  ((Map)holder.assignments).put(armKey, choiceId);
               }

               Bundle experiment = new Bundle();
               experiment.putString("arm_key", armKey);
               experiment.putString("arm_value", request.values.optString(armKey));
               experiment.putString("personalization_id", choiceObject.optString("personalizationId"));
               // armIndex falls back to -1 when the metadata object lacks it.
               experiment.putInt("arm_index", choiceObject.optInt("armIndex", -1));
               experiment.putString("group", choiceObject.optString("group"));
               ((AnalyticsConnectorImpl)connector).logEvent("fp", "personalization_assignment", experiment);
               Bundle choice = new Bundle();
               // A second event carries only the choice id under _fpid.
               choice.putString("_fpid", choiceId);
               ((AnalyticsConnectorImpl)connector).logEvent("fp", "_fpc", choice);
            }
         }
      }
   }
}
