/*
 * One adapter object stands in for many unrelated callback interfaces. Each instance holds an
 * integer kind and an untyped target. Every callback casts target to the type it expects, and
 * callbacks with several uses switch on kind to pick a branch. The callbacks here queue subtitle
 * cue samples, record dropped events from a cursor, log and delete an enqueued crash report, and
 * send a gzip-compressed JSON POST and read back its status. Others wrap IME-committed content for
 * an activity and attach an auth header to a connection. Nothing checks that kind and target
 * agree, so a mismatched pair fails with ClassCastException at the first cast.
 */
package app.adapter;

// Library-only parts of app.adapter.MultiAdapter, cut from src/main/java/app/adapter/MultiAdapter.java:
// media3 (UDP byte source, subtitle cues, frame timestamps, stream sinks), Firebase datatransport/Crashlytics/
// installations (event store, CCT HTTP backend, report enqueue, auth header), WorkManager's no-backup database
// factory, androidx.core InputConnectionCompat, and a value listener no app caller creates.

import app.media.ConfigBuilder;
import app.media.DbEvent;
import app.media.EventWriter;
import app.media.MediaStateHelper;
import app.media.SendRequest;
import app.lorlelio.UdpDataSource;
import app.view.ContentBuilder;
import app.view.ContentHelper;
import app.view.ContentInfo;
import app.view.ContentInfoBuilder;
import app.multimap.MultiMapSink;
import ads.callback.ReminderItemBinding;
import auth.AuthRequest;
import auth.AuthSource;
import backend.TransportResponse;
import channels.ChannelQueue;
import common.IterationListener;
import common.MathUtil;
import common.StateListener;
import common.ValueListener;
import crashlog.CrashLog;
import crashlog.CrashNative;
import crashreports.CrashReport;
import datasource.ByteSource;
import datasource.ByteSourceFactory;
import deferred.DeferredHandler;
import deferred.DeferredProvider;
import encoders.EncoderConfig;
import encoders.JsonStreamEncoder;
import eventstore.EventStore;
import persistence.ResultSink;
import extractor.FrameConfig;
import extractor.FrameListener;
import holder.ActDebugBinding;
import holder.DatabaseSpec;
import input.ClipSource;
import inputcompat.CommitContentListener;
import installations.AuthToken;
import io.writer.ConfigException;
import logging.TransportLog;
import metrics.DropReason;
import proto.ServerResponse;
import signaturecheck.DispatchLambda;
import sqlite.OpenHelper;
import sqlite.RoomListener;
import sqlitehelper.RoomOpenHelper;
import subtitle.CueQueue;
import subtitle.TimedEvent;
import subtitle.TimedSample;
import tasks.ChainedTask;
import tasks.SuccessListener;
import tasks.TaskContinuation;
import transport.TransportContext;
import transport.TransportRequest;
import widget.Activity2;
import player.StreamCallback;
import player.StreamRequest;
import player.StreamSink;
import player.StreamSource;
import android.content.ClipData;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Parcelable;
import android.util.Log;
import com.google.android.gms.internal.measurement.g1_2;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.CountDownLatch;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class MultiAdapter implements ResultSink, DeferredHandler, ValueListener, IterationListener, TaskContinuation, CompletionListener, DataListener, WorkListener, SuccessListener, PurchaseListener, FrameListener, ByteSourceFactory, CommitContentListener, RoomListener, StateListener, ChainedTask {
    /**
     * Fixes kind at 3 and keeps the binding as target; the props argument is not stored anywhere.
     */
    public MultiAdapter(ReminderItemBinding binding, ConfigBuilder props) {
        this.kind = 3;
        this.target = binding;
    }

    @Override
    public ByteSource getSource() {
        // Returns the target cast to UdpDataSource, so every call hands back the same object
        // rather than a new source, and an instance built with any other target type fails here.
        return (UdpDataSource) this.target;
    }

    @Override
    public void accept(Object obj) {
        // Kind 4 forwards a DbEvent to an EventWriter. Kind 23 turns a TimedEvent into a cue
        // sample. Every other kind adds the TimedEvent unchanged to a MultiMapSink.
        switch (this.kind) {
            case 4:
                ((EventWriter) this.target).write((DbEvent) obj);
                return;
            case 23: {
                TimedEvent timedEvent = (TimedEvent) obj;
                CueQueue cueQueue = (CueQueue) this.target;
                // The sample keeps the event's start time plus the encoded items and duration, and
                // it joins samples before the seek check, so a sample that is not written right
                // away still stays queued.
                TimedSample sample = new TimedSample(timedEvent.startTimeUs, TimeUtil.encode(timedEvent.items, timedEvent.durationUs));
                cueQueue.samples.add(sample);
                // The value -9223372036854775807L is Long.MIN_VALUE + 1. For example, with
                // seekTimeUs 5000000, a sample starting at 4000000 is only queued, while one
                // starting at 5000000 is also written.
                long seekTimeUs = cueQueue.seekTimeUs;
                // write right away unless a seek position is set and the sample lies before it
                if (seekTimeUs == -9223372036854775807L || timedEvent.startTimeUs >= seekTimeUs) {
                    cueQueue.write(sample);
                }
                return;
            }
            default:
                TimedEvent timedEvent2 = (TimedEvent) obj;
                ((MultiMapSink) this.target).add(timedEvent2);
                return;
        }
    }

    @Override
    public Object apply(Object obj) {
        // Each row is read as column 0 for the dropped count and column 1 for a string passed
        // through to the store, and is recorded under MESSAGE_TOO_OLD. Rows are walked from the
        // cursor's current position to its end, and the result is always null.
        Cursor cursor = (Cursor) obj;
        EventStore eventStore = (EventStore) this.target;
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            String string = cursor.getString(1);
            eventStore.recordDropped(count, DropReason.MESSAGE_TOO_OLD, string);
        }
        return null;
    }

    @Override
    public void emit(Object obj, StreamRequest streamRequest) {
        // obj must be a StreamSink; the sink receives a new StreamCallback wrapping the request,
        // and the target's getClass() call throws NullPointerException when target is null.
        StreamSink streamSink = (StreamSink) obj;
        ((StreamSource) this.target).getClass();
        streamSink.onEvents(new StreamCallback(streamRequest));
    }

    @Override
    public Object onTaskResult(PendingTask task) {
        // Kind 5 handles the result of enqueuing a crash report. Any other kind treats target as a
        // CountDownLatch and counts it down once, returning null, so a waiting thread is released
        // whether the task succeeded or failed.
        switch (this.kind) {
            case 5:
                ((ReminderItemBinding) this.target).getClass();
                // On success the report file is deleted, and a failed delete is only warned about,
                // so TRUE is still returned. On failure the file is left untouched and FALSE is
                // returned with the task's exception logged.
                if (task.isSuccessful()) {
                    CrashReport report = (CrashReport) task.getResult();
                    CrashLog crashLog = CrashLog.instance;
                    crashLog.debug("Crashlytics report successfully enqueued to DataTransport: " + report.sessionId);
                    File file = report.file;
                    if (file.delete()) {
                        crashLog.debug("Deleted report file: " + file.getPath());
                    } else {
                        crashLog.warn("Crashlytics could not delete report file: " + file.getPath(), null);
                    }
                    return Boolean.TRUE;
                }
                Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
                return Boolean.FALSE;
            default:
                ((CountDownLatch) this.target).countDown();
                return null;
        }
    }

    @Override
    public void onSend(Object obj) {
        SendRequest sendRequest = (SendRequest) obj;
        ((ReminderItemBinding) this.target).getClass();
        sendRequest.getClass();
    }

    @Override
    public void onNativeAvailable(DeferredProvider breakpadSource) {
        // Runs once the deferred native component becomes available; the provider's value is
        // stored into the target's componentRef. The debug line is guarded by Log.isLoggable at
        // level 3, which is Log.DEBUG.
        CrashNative crashNative = (CrashNative) this.target;
        crashNative.getClass();
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        CrashNative crashNative2 = (CrashNative) breakpadSource.get();
        crashNative.componentRef.set(crashNative2);
    }

    @Override
    public long scaleTimestamp(long j) {
        FrameConfig frameConfig = (FrameConfig) this.target;
        // Treats j as microseconds: it multiplies by sampleRate, divides by 1,000,000 and clamps
        // the result to 0..totalSamples-1. For example, with sampleRate 44100, j = 500000 gives
        // index 22050, and any time past the end maps to the last index.
        return MathUtil.clamp((j * frameConfig.sampleRate) / 1000000, 0L, frameConfig.totalSamples - 1);
    }

    @Override
    public OpenHelper createDatabase(DatabaseSpec databaseSpec) {
        // The spec's callback becomes the helper factory, and a null or empty name is rejected
        // with IllegalArgumentException before any helper is built, since this factory always
        // targets the no-backup directory.
        MediaStateHelper sqliteOpenHelperFactory = (MediaStateHelper) databaseSpec.callback;
        String name = (String) databaseSpec.name;
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
        }
        return new RoomOpenHelper((Context) this.target, name, sqliteOpenHelperFactory, true, true);
    }

    public TransportResponse doRequest(Object obj) throws IOException {
        // Sends one payload as a POST and maps the outcome to a TransportResponse of status code,
        // redirect URL and wait millis. Connection failures while writing become 500, and encoding
        // or other write I/O failures become 400. Failures after the body is sent, such as reading
        // the status, still throw IOException.
        TransportRequest transportRequest = (TransportRequest) obj;
        TransportContext transportContext = (TransportContext) this.target;
        URL url = transportRequest.url;
        String tag = TransportLog.tag("CctTransportBackend");
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", url));
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) transportRequest.url.openConnection();
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // transport context.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(transportContext.readTimeout);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed automatically; a 301, 302 or 307 goes back to the caller
        // together with its Location URL.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/");
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String str = transportRequest.apiKey;
        // The API key header is added only when the request carries a key.
        if (str != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", str);
        }
        try (OutputStream outputStream = httpURLConnection.getOutputStream();
             GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream)) {
            // Data flows from the JSON encoder through BufferedWriter, OutputStreamWriter and
            // GZIPOutputStream into the connection. Flushing the writer pushes buffered JSON into
            // the compressor before try-with-resources closes the gzip stream. That close writes
            // the gzip trailer and then closes the connection's stream.
            EncoderConfig config = (EncoderConfig) transportContext.encoder.value;
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gzipOutputStream));
            JsonStreamEncoder encoder = new JsonStreamEncoder(writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues);
            encoder.add(transportRequest.payload);
            encoder.finish();
            encoder.writer.flush();
        } catch (ConnectException | UnknownHostException e) {
            TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new TransportResponse(500, null, 0L);
        } catch (ConfigException | IOException e) {
            TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new TransportResponse(400, null, 0L);
        }
        int responseCode = httpURLConnection.getResponseCode();
        String statusTag = TransportLog.tag("CctTransportBackend");
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", Integer.valueOf(responseCode)));
        }
        TransportLog.logHeader(httpURLConnection.getHeaderField("Content-Type"), "CctTransportBackend", "Content-Type: %s");
        TransportLog.logHeader(httpURLConnection.getHeaderField("Content-Encoding"), "CctTransportBackend", "Content-Encoding: %s");
        // Only a 200 has its body read; any other non-redirect status comes back with no URL and a
        // wait of 0.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return new TransportResponse(responseCode, null, 0L);
            }
            InputStream inputStream = httpURLConnection.getInputStream();
            TransportResponse transportResponse;
            try {
                // The body is decompressed only when the server labels it gzip; the parsed server
                // response supplies waitMillis.
                InputStream gZIPInputStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream;
                try {
                    transportResponse = new TransportResponse(responseCode, null, ServerResponse.parse(new BufferedReader(new InputStreamReader(gZIPInputStream))).waitMillis);
                } catch (Throwable th) {
                    if (gZIPInputStream != null) {
                        try {
                            gZIPInputStream.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                    }
                    throw th;
                }
                if (gZIPInputStream != null) {
                    gZIPInputStream.close();
                }
            } catch (Throwable th3) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable th4) {
                        th3.addSuppressed(th4);
                    }
                }
                throw th3;
            }
            if (inputStream != null) {
                inputStream.close();
            }
            return transportResponse;
        }
        // When Location is absent, getHeaderField returns null and the URL constructor throws
        // MalformedURLException, which leaves this method as an IOException.
        String headerField = httpURLConnection.getHeaderField("Location");
        return new TransportResponse(responseCode, new URL(headerField), 0L);
    }

    /**
     * Turns an IME content commit into a ContentInfo for the target activity. On API 25 and up,
     * with bit 0 of the flags set, read permission is requested first, and a failure rejects the
     * commit with false. The unwrapped object is then placed into a copy of the extras, so the
     * bundle passed in is never changed.
     */
    public boolean onCommitContent(ActDebugBinding actDebugBinding, int i, Bundle bundle) {
        Bundle bundle2;
        if (Build.VERSION.SDK_INT >= 25 && (i & 1) != 0) {
            try {
                ((ClipSource) actDebugBinding.impl).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable parcelable = (Parcelable) ((ClipSource) actDebugBinding.impl).unwrap();
            if (bundle == null) {
                bundle2 = new Bundle();
            } else {
                bundle2 = new Bundle(bundle);
            }
            bundle2.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
            bundle = bundle2;
        }
        // The clip is built from the source's description and a single item for its content URI;
        // the link URI and extras are set on whichever builder is chosen.
        ClipData clipData = new ClipData(((ClipSource) actDebugBinding.impl).getDescription(), new ClipData.Item(((ClipSource) actDebugBinding.impl).contentUri()));
        ContentBuilder builder;
        // From API 31 a ChannelQueue builder is used; below that a ContentInfoBuilder is filled
        // field by field. Both carry the same clip and source 2.
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new ChannelQueue(clipData, 2);
        } else {
            ContentInfoBuilder infoBuilder = new ContentInfoBuilder();
            builder = infoBuilder;
            infoBuilder.clip = clipData;
            infoBuilder.source = 2;
        }
        builder.setLink(((ClipSource) actDebugBinding.impl).linkUri());
        builder.setExtras(bundle);
        ContentInfo contentInfo = builder.build();
        // Returns true only when ContentHelper.receive returns null for this content.
        return ContentHelper.receive((Activity2) this.target, contentInfo) == null;
    }

    @Override
    public void onValue(Object obj) {
        ((DispatchLambda) this.target).invoke(obj);
    }

    @Override
    public PendingTask attachAuth(Object httpUrl) {
        // Kind 28 returns a task built from the target AuthSource. Every other kind sets the
        // installations auth header on the target connection from the token and returns a task
        // built from null.
        switch (this.kind) {
            case 28:
                AuthRequest authRequest = (AuthRequest) httpUrl;
                return g1_2.l((AuthSource) this.target);
            default:
                String str = ((AuthToken) httpUrl).token;
                ((HttpURLConnection) this.target).setRequestProperty("X-Goog-Firebase-Installations-Auth", str);
                return g1_2.l(null);
        }
    }
}
