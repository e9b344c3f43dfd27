package app.evnotia;

import android.os.SystemClock;
import android.util.Log;

import java.io.OutputStream;
import java.util.concurrent.Executors;

import app.threads.ThreadNamer;
import app.util.StringUtils;

/**
 * The writer of the PMP2 link: one thread that writes the frames to the socket's output stream in
 * the order they were sent. StreamWriterCoroutine hands it the stream of a new session and
 * StartupCoroutine closes it at the end.
 */
public final class ReconnectJob {
    public static final kotlin.Lazy scope = kotlin.LazyKt.lazy(() -> kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.ExecutorsKt.from(Executors.newSingleThreadExecutor(new ThreadNamer(2)))));
    public static volatile OutputStream output;
    /**
     * elapsedRealtime of the last frame written, 0 with no session.
     */
    public static volatile long lastWrite;

    private ReconnectJob() {
    }

    /**
     * Queues the frame on the writer; log also writes it to logcat.
     */
    public static void send(byte[] data, boolean log) {
        kotlinx.coroutines.BuildersKt.launch((kotlinx.coroutines.CoroutineScope) scope.getValue(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (writerScope, continuation) -> {
            write(data, log);
            return kotlin.Unit.INSTANCE;
        });
    }

    /**
     * Without a stream the frame is dropped; a failed write is dropped too, and the session ends
     * when its reads fail.
     */
    public static void write(byte[] data, boolean log) {
        OutputStream out = output;
        if (out == null) {
            return;
        }
        try {
            out.write(data);
            out.flush();
            lastWrite = SystemClock.elapsedRealtime();
            if (log) {
                Log.d("VespaSnoop", "PMP2 send   " + StringUtils.toHex(data, 0, data.length));
            }
        } catch (Throwable ignored) {
        }
    }
}
