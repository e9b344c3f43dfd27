/*
 * Runs queued packet requests one at a time using a static list and a running flag, both guarded
 * by the singleton instance's monitor. Callers add a PacketSpec and then call processNext. It
 * takes the head only when nothing is running and launches a coroutine pipeline for it; onFinished
 * clears the flag and tries the next one. The class also frames commands for dispatch and reads
 * zero-terminated strings out of response bytes.
 */
package app.evnotia;

import androidx.core.util.Pair;
import app.util.AppState;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref.ObjectRef;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public final class CommandQueue {
    /**
     * Set when a job starts and cleared only in onFinished; while it is true, processNext leaves
     * the queue untouched.
     */
    public static boolean running;
    public static final CommandQueue INSTANCE = new CommandQueue();
    public static final ArrayList queue = new ArrayList();

    public static final void onFinished() {
        CommandQueue commandQueue = INSTANCE;
        synchronized (commandQueue) {
            running = false;
        }
        commandQueue.processNext();
    }

    public final void processNext() {
        PacketSpec packetSpec;
        synchronized (this) {
            // Testing running and removing the head under one lock keeps two callers from starting
            // jobs at the same time; an empty queue simply returns.
            if (running || (packetSpec = (PacketSpec) kotlin.collections.CollectionsKt.removeFirstOrNull(queue)) == null) {
                return;
            }
            running = true;
            // startJob runs while the lock is held, but it only builds and launches the flow, so
            // the lock is not held while a response is awaited.
            startJob(packetSpec);
        }
    }

    // Reads a zero-terminated UTF-8 string starting at offset; the result holds the index after the terminator.
    public static Pair readCString(int offset, byte[] bytes) {
        int i = offset;
        while (i < bytes.length) {
            String str = null;
            int i2 = i + 1;
            if ((bytes[i] & 255) == 0) {
                // Example: offset 2 with a zero at index 5 gives length (6 - 2) - 1 = 3, covering
                // bytes 2 to 4, and the returned index is 6.
                int length = (i2 - offset) - 1;
                str = new String(bytes, offset, length, StandardCharsets.UTF_8);
            }
            if (str != null) {
                return new Pair(i2, str);
            }
            i = i2;
        }
        // If no zero byte appears before the end, the result is -1 with a null string.
        return new Pair(-1, null);
    }

    // Frame: marker byte, flags and command (one or two bytes), length (one or two bytes), payload.
    public static void sendCommand(int command, byte[] payload, DataListener listener) {
        try {
            ByteArrayOutputStream protobufWriter = new ByteArrayOutputStream();
            protobufWriter.write(1);
            int lengthFlag = 0;
            int command_flag = command >= 64 ? 128 : 0;
            if (payload.length >= 256) {
                lengthFlag = 64;
            }
            // Example: command 5 with a 300-byte payload gives flags 64, then the byte 0x45 (64 |
            // 5), then the length bytes 0x01 and 0x2C.
            int flags = command_flag | lengthFlag;
            if (command >= 64) {
                protobufWriter.write(flags & 255);
                protobufWriter.write(command & 255);
            } else {
                protobufWriter.write((flags | command) & 255);
            }
            if (payload.length >= 256) {
                protobufWriter.write((payload.length >> 8) & 255);
            }
            protobufWriter.write(payload.length & 255);
            protobufWriter.write(payload);
            StatusHelper.dispatchCommand(new Command(39, protobufWriter.toByteArray(), false, listener));
        } catch (Throwable thrown) {
            // sneakyThrow never returns; writing it as a throw lets the catch block end without a
            // return value.
            throw sneakyThrow(thrown);
        }
    }

    public static void enqueue(int command, byte[] payload, Function1 callback) {
        CommandQueue commandQueue = INSTANCE;
        // Requests queued here get 4 and 5000; the packet that AckListener queues uses 1 and 2000.
        PacketSpec packetSpec = new PacketSpec(command, payload, 4, 5000L, callback);
        synchronized (commandQueue) {
            queue.add(packetSpec);
        }
        commandQueue.processNext();
    }

    public static void startJob(PacketSpec packetSpec) {
        ObjectRef workerJob = new ObjectRef();
        ObjectRef collectorJob = new ObjectRef();
        // collectorJob is handed over empty; its element is filled below, only after the pipeline is
        // built.
        MultiStepCallback multiStepCallback = new MultiStepCallback(packetSpec, workerJob, collectorJob, 1);
        kotlinx.coroutines.flow.Flow source = kotlinx.coroutines.flow.FlowKt.asSharedFlow(StatusHelper.eventFlowA);
        // onStart runs the JobWorker lambda when collection begins, before any events from the
        // shared flow are passed on.
        kotlinx.coroutines.flow.Flow started = kotlinx.coroutines.flow.FlowKt.onStart(source, new JobWorker(workerJob, packetSpec, multiStepCallback, null));
        ResponseHandler responseHandler = new ResponseHandler(packetSpec, multiStepCallback, null);
        // Each event from the flow is handed to ResponseHandler, which forwards only the responses
        // that match to the MultiStepCallback.
        kotlinx.coroutines.flow.Flow collected = kotlinx.coroutines.flow.FlowKt.onEach(started, responseHandler);
        collectorJob.element = kotlinx.coroutines.flow.FlowKt.launchIn(collected, AppState.backgroundScope);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
