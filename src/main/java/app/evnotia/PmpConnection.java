/*
 * Runs a Bluetooth RFCOMM session to the bike whose MAC is in the settings, on its own thread.
 * run() repeatedly connects, performs a 16-byte challenge exchange, then reads framed packets
 * until the link drops or a stop is requested. Outgoing commands wait in a FIFO queue guarded by
 * lock, and only one command is pending at a time. sendHead sends that command's chunks one by
 * one, and each ack frame read in run() moves to the next chunk or completes the command.
 * Deadlines for the connect, the handshake reads and awaited acks live in the timeouts map, keyed
 * by channel number. startStreaming and stopStreaming are counted through users and enqueue the
 * commands that start and stop the record stream whose frames run() sizes from totalLength.
 */
package app.evnotia;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.SystemClock;
import android.util.Log;

import ble.WakeLockHelper;
import app.ble.DeviceProber;
import app.dalritec.AppFlags;
import app.dalritec.HandlerHolder;
import app.graphics.AppUtils;
import app.logcat.LogcatReader;
import app.backup.RunPeriodicJobA;
import app.backup.RunPeriodicJobB;
import app.records.Record;
import app.records.RecordSet;
import app.util.AppSettings;
import app.util.AppState;
import app.util.BluetoothUtils;
import app.util.DeviceUtils;
import app.util.IoUtils;
import app.util.StringUtils;
import bike.model.ecu.BikeCatalog;
import com.pelderex.vespasnoop.comms.BackgroundService;
import com.pelderex.vespasnoop.comms.bt.BTBroadcastReceiver;
import com.pelderex.vespasnoop.repos.db.DB;
import com.pelderex.vespasnoop.tools.RecMyBike;
import persistence.DispatchTask;
import app.timers.TimeoutTask;
import app.threads.ReconnectThread;
import app.protocol.PmpFrames;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Random;

public final class PmpConnection extends Thread implements ConnectionControl {
    /**
     * The exact 16 bytes that the second handshake read in run must match for the session to
     * proceed.
     */
    public static final byte[] EXPECTED_REPLY = {0x00, (byte) 0xff, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0};
    public static final byte[] INIT_FRAME = {0x00, 1, 1, 3, 2, 0, 0, 1, 1, 1, 4, 2, 0, (byte) 0xff};

    /**
     * Connection phase published by setState: 0 while not connected, 1 while a connect cycle is
     * running, 2 once the socket is open. sendHead fails any command while it is 0.
     */
    public volatile int state = 0;
    /**
     * Monitor guarding queue and pending. Java monitors are reentrant, so finishRequest, advance
     * and sendHead can call each other while already holding it.
     */
    public final Object lock = new Object();
    /**
     * Inverse streaming count that starts at 1, meaning not streaming. startStreaming decrements
     * it, stopStreaming increments it and disconnect resets it to 1. While it is above 0, received
     * frames are logged.
     */
    public int users = 1;
    public volatile boolean stopped = false;
    public final WakeLockHelper wakeLock = new WakeLockHelper(1);
    /**
     * Stream interval in ms, sent in the start payload. It is reset to 100 on disconnect and acts
     * as the floor in getUpdateInterval.
     */
    public int pollInterval = 100;
    /**
     * Maps a channel number to an absolute deadline in SystemClock.elapsedRealtime ms. Channels
     * used here: 1 connect, 2 and 3 handshake reads, 4 awaited chunk ack, and 5, 6 and 7, which
     * are cleared by command replies 112, 2 and 17.
     */
    public final HashMap timeouts = new HashMap();
    /**
     * Posted to the main handler when run starts and removed when run ends.
     */
    public final TimeoutTask timeoutTask = new TimeoutTask(3, this);
    /**
     * Commands waiting to become pending; dequeueNext takes them from the head.
     */
    public final LinkedList queue = new LinkedList();
    /**
     * The single command currently being sent or awaiting acks, or null when idle.
     */
    public volatile Command pending;
    public RecMyBike bike;
    public RecordSet profile;
    /**
     * Volatile because closeSocket and disconnect can be reached from other threads, for example
     * through enqueue, while run is blocked reading input.
     */
    public volatile BluetoothSocket socket;
    public volatile InputStream input;
    /**
     * Set by closeSocket to end the read loop in run. It is cleared right after each disconnect,
     * before a new connect.
     */
    public volatile boolean closing;
    /**
     * Number of CAN data frames received since the current connection opened. The first one
     * triggers a one-time stamp, and the first two are not recorded.
     */
    public int frameCount;
    /**
     * Sum of the sizes of the streamed records. Each CAN frame is read as 2 header bytes plus this
     * many bytes.
     */
    public int totalLength;

    public PmpConnection() {
        // The thread gets an empty name. Bike and profile are loaded here, and run loads them
        // again on each connect cycle.
        super("");
        this.bike = AppSettings.currentBike;
        this.profile = BikeCatalog.findBike(this.bike);
    }

    @Override
    public final void startStreaming() {
        // Sends the stream-start command only when users drops from 1 to 0; nested calls just
        // count down, and each must be matched by a stopStreaming.
        int i = this.users - 1;
        this.users = i;
        if (i == 0) {
            RecMyBike b = this.bike;
            Record[] c;
            // onlyStd selects packedRecords, otherwise sourceRecords. The same array defines both
            // the payload and totalLength, so the two stay consistent.
            if (!b.onlyStd) {
                c = this.profile.sourceRecords;
            } else {
                c = this.profile.packedRecords;
            }
            String vehicleKey = this.profile.vehicleKey;
            String mac = b.mac;
            long now = System.currentTimeMillis();
            boolean logging = AppFlags.logging;
            HandlerHolder.record(vehicleKey, c, 2, mac, now);
            int totalSize = 0;
            for (Record record : c) {
                totalSize += record.size;
            }
            // Must be set before stream frames arrive, because run's read loop sizes each CAN
            // frame from it.
            this.totalLength = totalSize;

            ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
            try {
                int canRate = this.bike.canRate;
                // A zero canRate falls back to 100 ms, and the chosen value also becomes
                // pollInterval.
                if (canRate == 0) canRate = 100;
                this.pollInterval = canRate;

                // Payload layout: one zero byte, the interval as two big-endian bytes, then each
                // record's bytes in array order. For example, canRate 250 gives 00 00 FA followed
                // by the records. Only the low 16 bits of the interval are sent.
                baos1.write(0);
                int pollVal = this.pollInterval;
                baos1.write((pollVal >> 8) & 0xFF);
                baos1.write(pollVal & 0xFF);

                ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
                try {
                    for (Record record2 : c) {
                        baos2.write(record2.toBytes());
                    }
                } catch (IOException e2) {
                }
                byte[] batch = baos2.toByteArray();

                baos1.write(batch);
            } catch (IOException e3) {
            }

            byte[] payload = baos1.toByteArray();
            RecMyBike bike = this.bike;
            kotlinx.coroutines.CoroutineScope scope = AppState.scope;
            kotlinx.coroutines.BuildersKt.launch(scope == null ? null : scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new BikeStampYCoroutine(bike, null));
            StatusHelper.appendLog("i");
            // Appended at the tail, so commands already queued go out first.
            Command cmd = new Command(40, payload, true, new DispatchTask(15));
            enqueue(cmd, false);
        }
    }

    @Override
    public final void requestStop() {
        // stopped is set first so that run's loops and waitFor see it and exit. The closing work
        // itself runs in a newly started ReconnectThread.
        this.stopped = true;
        closeAsync();
    }

    @Override
    public final long getClockOffset() {
        // No clock correction is applied for this connection type.
        return 0L;
    }

    @Override
    public final int getUpdateInterval() {
        RecMyBike bike = this.bike;
        int m = bike.navRate;
        if (m == 0) m = 250;
        return Math.max(this.pollInterval, m);
    }

    @Override
    public final int getConnectionState() {
        return this.state;
    }

    @Override
    public final void enqueue(Command cmd, boolean first) {
        boolean isExpectedPoll;
        boolean merged;

        synchronized (this.lock) {
            // Classifies cmd by its first packet byte. A 198-led packet replaces every queued
            // 198-led command, and a 194-led packet replaces queued commands with byte-identical
            // packets. A null or empty packet is neither.
            int head = 0;
            if (cmd.packet != null && cmd.packet.length > 0) head = cmd.packet[0] & 0xFF;
            if (head == 198) head = 1;
            else head = 0;

            int head2 = 0;
            if (cmd.packet != null && cmd.packet.length > 0) head2 = cmd.packet[0] & 0xFF;
            if (head2 == 194) head2 = 1;
            else head2 = 0;

            isExpectedPoll = head != 0;
            merged = head2 != 0;
            if (isExpectedPoll || merged) {
                // drop queued duplicates: any other poll, or an identical 194 command
                int i = 0;
                // Each replaced command is removed and completed with success. The index only
                // advances when nothing is removed, so adjacent matches are all caught. For
                // example, queue [198a, 50, 198b] plus a new 198c leaves [50, 198c] and ticks
                // tertiaryIntervals twice. The pending command is never touched here.
                while (i < this.queue.size()) {
                    Command q = (Command) this.queue.get(i);
                    boolean qExpectedPoll = false;
                    boolean mergeable;

                    if (isExpectedPoll) {
                        int h2 = 0;
                        if (q.packet != null && q.packet.length > 0) h2 = q.packet[0] & 0xFF;
                        if (h2 == 198) h2 = 1;
                        else h2 = 0;
                        qExpectedPoll = h2 != 0;
                    }

                    if (isExpectedPoll && qExpectedPoll) {
                        mergeable = true;
                    } else if (!merged) {
                        mergeable = false;
                    } else {
                        mergeable = Arrays.equals(q.packet, cmd.packet);
                    }

                    if (mergeable) {
                        this.queue.remove(i);
                        if (isExpectedPoll) {
                            StatusHelper.tertiaryIntervals.tick();
                        }
                        q.complete(true);
                    } else {
                        i++;
                    }
                }
            }
            LinkedList list = this.queue;
            int insertIdx = 0;
            if (!first) {
                insertIdx = list.size();
            }
            list.add(insertIdx, cmd);
            // Sends right away only if no command is pending.
            dequeueNext();
        }
    }

    @Override
    public final void stopStreaming() {
        // Sends the stream-stop command only when users rises from 0 to 1, mirroring
        // startStreaming.
        int i = this.users + 1;
        this.users = i;
        if (i == 1) {
            Command cmd = new Command(41, new byte[0], true, new DispatchTask(14));
            enqueue(cmd, false);
        }
    }

    @Override
    public final void shutdown() {
        if (!this.stopped) {
            requestStop();
        }
        try {
            join();
        } catch (InterruptedException e) {
        }
        this.wakeLock.release();
        this.wakeLock.close();
    }

    @Override
    public final synchronized void launch() {
        StatusHelper.clearStatus();
        StatusHelper.appendLog("2");
        start();
    }

    @Override
    public final void closeAsync() {
        // The closing work runs in a new ReconnectThread, so the caller does not block.
        new ReconnectThread(1, this).start();
    }

    public final void disconnect() {
        // Returns the connection to its idle baseline. Timeouts are cleared, the socket is closed,
        // the streaming count goes back to 1 and pollInterval to 100. StartupCoroutine closes the
        // writer's output, and every pending and queued command is failed.
        clearTimeouts();
        closeSocket();
        this.input = null;
        this.socket = null;
        this.pollInterval = 100;
        this.users = 1;

        kotlinx.coroutines.BuildersKt.launch((kotlinx.coroutines.CoroutineScope) ReconnectJob.scope.getValue(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new StartupCoroutine(2, null));

        // fail every pending and queued command
        synchronized (this.lock) {
            // Each pass fails the current pending command, then moves the next queued command into
            // pending for the following pass, until the queue is empty. resetState is false, so no
            // InitTask is posted per command.
            while (true) {
                finishRequest(false, false);
                if (this.queue.isEmpty()) {
                    break;
                }
                this.pending = (Command) this.queue.remove();
            }
        }
    }

    public final void closeSocket() {
        BluetoothSocket s = this.socket;
        // closing is set before the streams are closed. When the blocked read in run then fails,
        // the read loop sees closing and ends. Close errors are ignored.
        this.closing = true;
        IoUtils.closeQuietly(this.input);
        IoUtils.closeQuietly(s);
        StatusHelper.primaryIntervals.reset();
        StatusHelper.secondaryIntervals.reset();
        StatusHelper.tertiaryIntervals.reset();
    }

    public final void clearTimeout(int channel) {
        // Removing a channel that has no deadline does nothing.
        synchronized (this.timeouts) {
            boolean exists = hasTimeout(channel);
            if (exists) {
                this.timeouts.remove(Integer.valueOf(channel));
            }
        }
    }

    public final void clearTimeouts() {
        synchronized (this.timeouts) {
            this.timeouts.clear();
        }
    }

    public final boolean hasTimeout(int channel) {
        boolean has;
        // Called nested from startTimeout and clearTimeout, which already hold this monitor; Java
        // allows re-entry.
        synchronized (this.timeouts) {
            has = this.timeouts.containsKey(channel);
        }
        return has;
    }

    public final void setState(int state) {
        // Setting the current state again does nothing. A change schedules a service tick, and
        // entering state 0 records the time of the change.
        if (this.state != state) {
            this.state = state;
            BackgroundService svc = BackgroundService.instance;
            AppUtils.scheduleServiceTick();
            if (state == 0) {
                StatusHelper.lastStatusTime = SystemClock.elapsedRealtime();
            }
        }
    }

    public final void waitFor(long ms) {
        // Sleeps in 100 ms steps until ms have passed or stopped is set. It can overrun by up to
        // about 100 ms, and it returns at once when ms is 0 or less.
        if (ms > 0) {
            long end = SystemClock.elapsedRealtime() + ms;
            while (!this.stopped) {
                if (SystemClock.elapsedRealtime() >= end) return;
                DeviceUtils.sleepQuietly(100L);
            }
        }
    }

    public final void startTimeout(int channel, int timeoutMs) {
        // An existing deadline for the channel is kept rather than extended, so repeated calls do
        // not postpone it; clear the channel first to restart it.
        synchronized (this.timeouts) {
            boolean exists = hasTimeout(channel);
            if (!exists) {
                long deadline = SystemClock.elapsedRealtime() + timeoutMs;
                this.timeouts.put(channel, deadline);
            }
        }
    }

    @Override
    public final void run() {
        // Starts in state 0, pauses 333 ms, then begins the periodic timeout task.
        setState(0);
        waitFor(333L);
        AppState.mainHandler.postDelayed(this.timeoutTask, 100L);

        session:
        while (!this.stopped) {
            if (StatusHelper.canConnect(this.bike) && BluetoothUtils.isBluetoothEnabled()) {
                setState(1);
                // Re-reads the bike and profile so that settings changed since the last session
                // take effect.
                this.bike = AppSettings.currentBike;
                this.profile = BikeCatalog.findBike(this.bike);
                BluetoothAdapter adapter = BluetoothUtils.getBluetoothAdapter();
                if (adapter != null) {
                    // The wake lock is held while connecting unless dontStopScan is set. It is
                    // released once connected or when the attempt cycle ends.
                    if (!this.bike.dontStopScan) {
                        this.wakeLock.acquire();
                    }
                    StatusHelper.resetLiveData();
                    while (true) {
                        // disconnect fails leftover commands and sets closing through closeSocket,
                        // so closing must be reset after it, before the new socket is read.
                        clearTimeout(1);
                        disconnect();
                        this.closing = false;
                        if (!this.bike.dontStopDiscover) {
                            BluetoothUtils.stopDiscovery();
                        }

                        long dpStart = SystemClock.elapsedRealtime();
                        // Waits up to 1 s in 50 ms steps while DeviceProber is connecting, and
                        // leaves early if stopped.
                        while (DeviceProber.connecting && SystemClock.elapsedRealtime() - dpStart < 1000L && !this.stopped) {
                            DeviceUtils.sleepQuietly(50L);
                        }

                        boolean retry = false;
                        // Connecting is skipped while LogcatReader counts other connections. It is
                        // also skipped while LogcatReader's lastConnectTime lies in the future and
                        // the background service has a telemetry loop.
                        boolean connectAllowed = LogcatReader.connectCount == 0;
                        if (connectAllowed && LogcatReader.lastConnectTime > SystemClock.elapsedRealtime()) {
                            BackgroundService service = BackgroundService.instance;
                            if ((service != null ? service.telemetryLoop : null) != null) {
                                connectAllowed = false;
                            }
                        }
                        if (connectAllowed && adapter.isEnabled() && !this.stopped) {
                            boolean connected = false;
                            try {
                                StatusHelper.clearStatus();
                                StatusHelper.appendLog("2a");
                                // The connect deadline on channel 1 is 4000 ms plus 0, 1000 or
                                // 2000 ms at random, so 4000 to 6000 ms.
                                int cooldownBase = 4000;
                                int cooldown = ((Random) DeviceUtils.calendarSlot12.get()).nextInt(3) * 1000;
                                int totalTimeout = cooldown + cooldownBase;
                                startTimeout(1, totalTimeout);
                                BluetoothDevice device = adapter.getRemoteDevice(this.bike.mac);
                                // With pmp2oldSocketConnect set, the non-public
                                // createInsecureRfcommSocket is called by reflection for RFCOMM
                                // channel 1. Otherwise an insecure socket is created for the
                                // serial port UUID.
                                if (this.bike.pmp2oldSocketConnect) {
                                    Class[] socketParams = {Integer.TYPE};
                                    Method createSocket = device.getClass().getMethod("createInsecureRfcommSocket", socketParams);
                                    Object result = createSocket.invoke(device, 1);
                                    this.socket = (BluetoothSocket) result;
                                } else {
                                    this.socket = device.createInsecureRfcommSocketToServiceRecord(BluetoothUtils.SERIAL_PORT_UUID);
                                }
                                // Blocks until the link is up. Any failure from here to the stream
                                // setup lands in the catch below.
                                this.socket.connect();
                                Boolean[] linkStates = BTBroadcastReceiver.connected;
                                BTBroadcastReceiver.setConnected(0, true);
                                BTBroadcastReceiver.setConnected(1, false);
                                StatusHelper.appendLog("A");
                                this.input = this.socket.getInputStream();
                                OutputStream out = this.socket.getOutputStream();
                                // Outgoing bytes go through a StreamWriterCoroutine bound to the
                                // socket's output stream, not from this thread.
                                kotlinx.coroutines.BuildersKt.launch((kotlinx.coroutines.CoroutineScope) ReconnectJob.scope.getValue(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new StreamWriterCoroutine(out, null));
                                this.wakeLock.release();
                                connected = true;
                            } catch (Throwable t) {
                                try {
                                    // retry is only true when the failure happens within the first
                                    // second of elapsedRealtime, which counts from boot. Otherwise
                                    // the cycle reaches the break checks below and ends.
                                    retry = SystemClock.elapsedRealtime() < 1000L;
                                    disconnect();
                                } finally {
                                    clearTimeout(1);
                                }
                            }

                            if (connected) {
                                clearTimeout(1);
                                // frameCount restarts for each connection, so the first-frame
                                // stamp and the two-frame skip apply again.
                                this.frameCount = 0;
                                setState(2);
                                // Raises thread priority while connected; it is lowered again
                                // before disconnect.
                                DeviceUtils.setThreadPriorityCompat(-19, 10);
                                kotlinx.coroutines.BuildersKt.launch(DB.dbScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new RunPeriodicJobA(2, null));

                                boolean handshakeOk = false;
                                try {
                                    StatusHelper.appendLog("b");
                                    // Handshake: read a 16-byte challenge within 2 s, answer with
                                    // 16 bytes, and accept only if the next 16 bytes equal
                                    // EXPECTED_REPLY. A read returning fewer than 16 bytes, or any
                                    // exception, leaves handshakeOk false.
                                    byte[] buf = new byte[16];
                                    startTimeout(2, 2000);
                                    int n2 = this.input.read(buf, 0, 16);
                                    if (this.users > 0) {
                                        Log.d("VespaSnoop", "PMP2 recv   " + StringUtils.toHex(buf, 0, 16));
                                    }
                                    clearTimeout(2);
                                    if (n2 == 16) {
                                        // answer the device's challenge
                                        byte[] req = new byte[16];
                                        // Byte 0 is 0xFF. Bytes 6 to 9 combine challenge bytes 6
                                        // to 9 with constants by XOR and AND, and all other bytes
                                        // are zero. Byte 15 is written last, from
                                        // PmpFrames.checksum over the request starting at index 0
                                        // with count 15, so it sees the final content.
                                        req[0] = -1;
                                        req[1] = 0;
                                        req[2] = 0;
                                        req[3] = 0;
                                        req[4] = 0;
                                        req[5] = 0;
                                        req[6] = (byte) (70 ^ buf[7]);
                                        req[7] = (byte) (69 & (buf[7] ^ buf[6]));
                                        req[8] = (byte) (68 & (buf[8] ^ buf[9]));
                                        req[9] = (byte) (buf[8] ^ 69);
                                        req[10] = 0;
                                        req[11] = 0;
                                        req[12] = 0;
                                        req[13] = 0;
                                        req[14] = 0;
                                        req[15] = 0;
                                        req[15] = (byte) PmpFrames.checksum(req, 0, 15);
                                        // The second argument is true before the first CAN frame
                                        // of this connection or while not streaming.
                                        ReconnectJob.send(req, this.frameCount < 1 || this.users > 0);
                                        startTimeout(3, 2000);
                                        int n3 = this.input.read(buf, 0, 16);
                                        if (this.users > 0) {
                                            Log.d("VespaSnoop", "PMP2 recv   " + StringUtils.toHex(buf, 0, 16));
                                        }
                                        clearTimeout(3);
                                        if (n3 == 16 && Arrays.equals(buf, EXPECTED_REPLY)) {
                                            StatusHelper.appendLog("B");
                                            RecMyBike b = this.bike;
                                            kotlinx.coroutines.CoroutineScope ds = AppState.scope;
                                            if (ds == null) ds = null;
                                            kotlinx.coroutines.BuildersKt.launch(ds, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new BikeStampXCoroutine(b, null));
                                            handshakeOk = true;
                                        }
                                    }
                                } catch (Throwable th14) {
                                } finally {
                                    // Runs on every path, so no handshake deadline outlives the
                                    // attempt.
                                    clearTimeout(2);
                                    clearTimeout(3);
                                }

                                if (handshakeOk) {
                                    AppState.mainHandler.post(new InitTask(this, 1));
                                    // Reads one frame per pass until closeSocket sets closing, a
                                    // stop is requested or canConnect turns false. Any read or
                                    // format error leaves packet null, and that ends the session.
                                    while (!this.closing && !this.stopped && StatusHelper.canConnect(this.bike)) {
                                        androidx.core.util.Pair packet = null;
                                        try {
                                            byte[] head = new byte[6];
                                            // The first byte selects the format. 240 is a two-byte
                                            // ack holding the type and the acknowledged length.
                                            // 192 or 193 starts either a command frame (6-byte
                                            // header, body, check byte) or a CAN data frame of 2
                                            // plus totalLength bytes with no check byte.
                                            if (this.input.read(head, 0, 1) != 1) {
                                                throw new Exception("bad read packet type");
                                            }
                                            String typeHex = StringUtils.toHex(head, 0, 1);
                                            long now = System.currentTimeMillis();
                                            byte type = head[0];
                                            if ((type & 0xff) == 240) {
                                                // ack: type byte followed by the acknowledged length
                                                if (this.input.read(head, 1, 1) != 1) {
                                                    throw new Exception("bad read ack size");
                                                }
                                                if (PmpFrames.ackSize(head) == 1) {
                                                    throw new Exception("bad compare ack size");
                                                }
                                                byte[] ack = {head[0], head[1]};
                                                if (this.users > 0) {
                                                    Log.d("VespaSnoop", "PMP2 recv   " + StringUtils.toHex(head, 0, 2));
                                                }
                                                packet = new androidx.core.util.Pair(now, ack);
                                            } else {
                                                int kind = type & 0xff;
                                                if (kind != 192 && kind != 193) {
                                                    throw new Exception("not a single");
                                                }
                                                if (this.input.read(head, 1, 1) != 1) {
                                                    throw new Exception("bad read isCmdOrCan");
                                                }
                                                String line = typeHex + " " + StringUtils.toHex(head, 1, 1);
                                                int frameLength;
                                                byte[] frame;
                                                if (PmpFrames.isCommand(head)) {
                                                    // Example: header byte 5 equal to 3 gives a 10-byte
                                                    // frame array (6 header, 3 body, 1 check) and
                                                    // frameLength 9, which is the length acknowledged
                                                    // below.
                                                    if (this.input.read(head, 2, 4) != 4) {
                                                        throw new Exception("bad read head");
                                                    }
                                                    line = line + " " + StringUtils.toHex(head, 2, 4);
                                                    int bodyLength = head[5] & 0xff;
                                                    frameLength = bodyLength + 6;
                                                    frame = new byte[bodyLength + 7];
                                                    for (int k = 0; k < 6; k++) {
                                                        frame[k] = head[k];
                                                    }
                                                    // Each read must deliver the full count in one call;
                                                    // a partial read is treated as a bad frame.
                                                    if (this.input.read(frame, 6, bodyLength) != bodyLength) {
                                                        throw new Exception("bad read body");
                                                    }
                                                    if (bodyLength > 0) {
                                                        line = line + " " + StringUtils.toHex(frame, 6, bodyLength);
                                                    }
                                                } else {
                                                    if (!PmpFrames.isCanData(head)) {
                                                        throw new Exception("bad read not canOrCmd");
                                                    }
                                                    frameLength = this.totalLength + 2;
                                                    frame = new byte[frameLength];
                                                    for (int k = 0; k < 2; k++) {
                                                        frame[k] = head[k];
                                                    }
                                                    int read = this.input.read(frame, 2, this.totalLength);
                                                    int canLength = this.totalLength;
                                                    if (read != canLength) {
                                                        throw new Exception("bad read canBody");
                                                    }
                                                    if (canLength > 0) {
                                                        line = line + " " + StringUtils.toHex(frame, 2, this.totalLength);
                                                    }
                                                }
                                                // Only non-CAN frames carry a check byte. It fills
                                                // the last slot and must match PmpFrames.checksum
                                                // taken from index 1, which leaves out the type and
                                                // check bytes.
                                                if (!PmpFrames.isCanData(frame)) {
                                                    if (this.input.read(frame, frame.length - 1, 1) != 1) {
                                                        throw new Exception("bad read check");
                                                    }
                                                    line = line + " " + StringUtils.toHex(frame, frame.length - 1, 1);
                                                    if (frame.length < 2 || PmpFrames.checksum(frame, 1, frame.length - 2)
                                                            != (frame[frame.length - 1] & 0xff)) {
                                                        throw new Exception("bad checksum");
                                                    }
                                                }
                                                if (this.users > 0) {
                                                    Log.d("VespaSnoop", "PMP2 recv   " + line);
                                                }
                                                // Every accepted data frame is acknowledged with
                                                // 0xF0 and its length without the check byte. The
                                                // byte cast keeps only the low 8 bits, so a 300-byte
                                                // CAN frame is acknowledged as 44.
                                                byte ackLength = (byte) frameLength;
                                                ReconnectJob.send(new byte[]{-16, ackLength}, this.frameCount < 1 || this.users > 0);
                                                packet = new androidx.core.util.Pair(now, frame);
                                            }
                                        } catch (Throwable t) {
                                        }
                                        if (packet == null) {
                                            break;
                                        }
                                        long time = (Long) packet.first;
                                        byte[] frame = (byte[]) packet.second;
                                        boolean handled;
                                        // Acks (type 240) drive the outgoing queue, and every
                                        // other frame is data. handled being true keeps the frame
                                        // from being passed to HandlerHolder.recordSample.
                                        int frameType = frame != null && frame.length > 0 ? frame[0] & 0xff : -1;
                                        if (frameType != 240) {
                                            if (PmpFrames.isCanData(frame)) {
                                                // The first CAN frame logs once and launches the Z
                                                // stamp. Frames 1 and 2 are marked handled, so
                                                // recording starts with the third.
                                                if (++this.frameCount == 1) {
                                                    StatusHelper.appendLog("!");
                                                    RecMyBike b = this.bike;
                                                    kotlinx.coroutines.CoroutineScope ds = AppState.scope;
                                                    if (ds == null) {
                                                        ds = null;
                                                    }
                                                    kotlinx.coroutines.BuildersKt.launch(ds, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new BikeStampZCoroutine(b, null));
                                                }
                                                handled = this.frameCount < 3;
                                                StatusHelper.primaryIntervals.tick();
                                            } else if (PmpFrames.isCommand(frame)) {
                                                int commandId = PmpFrames.commandId(frame);
                                                // Replies 2, 17 and 112 clear timeouts 6, 7 and 5
                                                // and post InitTask steps 3, 4 and 2 to the main
                                                // thread.
                                                if (commandId == 2) {
                                                    StatusHelper.appendLog("D");
                                                    clearTimeout(6);
                                                    AppState.mainHandler.post(new InitTask(this, 3));
                                                    handled = true;
                                                } else if (commandId == 17) {
                                                    StatusHelper.appendLog("F");
                                                    clearTimeout(7);
                                                    AppState.mainHandler.post(new InitTask(this, 4));
                                                    handled = true;
                                                } else if (commandId == 48) {
                                                    // For command 48, when byte 9 is 1 or 2, a payload
                                                    // is extracted and emitted. The frame is also
                                                    // recorded, because handled stays false.
                                                    if (frame.length >= 10) {
                                                        int channel = frame[9] & 0xff;
                                                        if (channel == 1 || channel == 2) {
                                                            // collect the payload, skipping two bytes after every 8
                                                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                                            // Collects from index 10 up to, but not including,
                                                            // the check byte, and drops one byte each time pos
                                                            // minus 9 is a multiple of 8. Bytes 10 to 17 are
                                                            // kept, 18 dropped, 19 to 25 kept, 26 dropped, 27 to
                                                            // 33 kept, and so on.
                                                            int end = frame.length - 1;
                                                            int pos = 10;
                                                            while (pos < end) {
                                                                int next = pos + 1;
                                                                stream.write(frame[pos] & 0xff);
                                                                if ((pos - 9) % 8 == 0) {
                                                                    pos += 2;
                                                                    continue;
                                                                }
                                                                pos = next;
                                                            }
                                                            byte[] bs = stream.toByteArray();
                                                            // A set top bit in the first collected byte means a
                                                            // 2-byte prefix, otherwise 1 byte. The next two
                                                            // bytes form a big-endian id and the rest is the
                                                            // body. Example: 05 12 34 AA gives offset 1, id
                                                            // 0x1234 = 4660, body AA. Shorter results are
                                                            // dropped.
                                                            if (bs.length >= 3) {
                                                                int offset;
                                                                if ((bs[0] & 0x80) != 0) {
                                                                    offset = 2;
                                                                } else {
                                                                    offset = 1;
                                                                }
                                                                if (bs.length >= offset + 2) {
                                                                    int id = ((bs[offset] & 0xff) << 8)
                                                                            + (bs[offset + 1] & 0xff);
                                                                    byte[] body = Arrays.copyOfRange(bs, offset + 2, bs.length);
                                                                    // Channel 1 goes to eventFlowA and channel 2 to
                                                                    // eventFlowB; tryEmit does not suspend this reader
                                                                    // thread.
                                                                    if (channel != 1) {
                                                                        if (channel == 2) {
                                                                            StatusHelper.eventFlowB.tryEmit(new androidx.core.util.Pair(id, body));
                                                                        }
                                                                    } else {
                                                                        StatusHelper.eventFlowA.tryEmit(new androidx.core.util.Pair(id, body));
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    handled = false;
                                                } else if (commandId == 112) {
                                                    StatusHelper.appendLog("C");
                                                    clearTimeout(5);
                                                    AppState.mainHandler.post(new InitTask(this, 2));
                                                    handled = true;
                                                } else {
                                                    StatusHelper.appendLog("?");
                                                    handled = false;
                                                }
                                            } else {
                                                StatusHelper.appendLog("?");
                                                handled = false;
                                            }
                                        } else {
                                            // ack for the frame just sent
                                            synchronized (this.lock) {
                                                clearTimeout(4);
                                                if (this.pending == null) {
                                                    closeSocket();
                                                } else if (PmpFrames.ackSize(frame) != ((byte[]) this.pending.chunks.get(this.pending.attempts)).length) {
                                                    finishRequest(false, true);
                                                } else {
                                                    advance();
                                                }
                                            }
                                            handled = true;
                                        }
                                        if (!handled) {
                                            String mac = this.bike.mac;
                                            boolean logging = AppFlags.logging;
                                            HandlerHolder.recordSample(time, 1, 1, 2, frame, mac);
                                        }
                                    }
                                }

                                // Leaving a session restores priority, launches RunPeriodicJobB,
                                // fails commands through disconnect and pauses 1 s. The continue
                                // then skips the random pause at the end of the session loop.
                                DeviceUtils.setThreadPriorityCompat(0, 5);
                                kotlinx.coroutines.BuildersKt.launch(DB.dbScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new RunPeriodicJobB(2, null));
                                disconnect();
                                setState(0);
                                waitFor(1000L);
                                continue session;
                            }
                        }

                        // The inner loop repeats only while elapsedRealtime is under 5 s, retry is
                        // set, no stop is requested, LogcatReader counts no connections and the
                        // telemetry check passes. It then waits 100 to 149 ms before reconnecting.
                        if (SystemClock.elapsedRealtime() >= 5000L || !retry || this.stopped || LogcatReader.connectCount != 0) {
                            break;
                        }
                        if (LogcatReader.lastConnectTime > SystemClock.elapsedRealtime()) {
                            BackgroundService service = BackgroundService.instance;
                            if ((service != null ? service.telemetryLoop : null) != null) {
                                break;
                            }
                        }
                        int backoff = ((Random) DeviceUtils.calendarSlot12.get()).nextInt(50) + 100;
                        waitFor(backoff);
                    }
                    // The attempt cycle ended without a session, so the state returns to 0 and the
                    // wake lock is released.
                    setState(0);
                    this.wakeLock.release();
                }
            }

            disconnect();
            setState(0);
            // Random pause of 750 to 1249 ms between passes of the session loop.
            waitFor(((Random) DeviceUtils.calendarSlot12.get()).nextInt(500) + 750);
        }

        // After a stop: a final disconnect, the writer output is closed and the timeout task is
        // removed.
        disconnect();
        setState(0);
        kotlinx.coroutines.BuildersKt.launch((kotlinx.coroutines.CoroutineScope) ReconnectJob.scope.getValue(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new StartupCoroutine(2, null));
        AppState.mainHandler.removeCallbacks(this.timeoutTask);
    }

    public final void finishRequest(boolean success, boolean resetState) {
        // A failed urgent command also closes the socket, which ends the current session. pending
        // is cleared before complete is called. Nothing is taken from the queue here; dequeueNext
        // runs from enqueue.
        synchronized (this.lock) {
            boolean shouldClose = false;
            if (!success && this.pending != null && this.pending.urgent) {
                shouldClose = true;
            }
            if (shouldClose) {
                closeSocket();
            }
            clearTimeout(4);
            Command p = this.pending;
            this.pending = null;
            if (p != null) {
                p.complete(success);
            }
            if (resetState) {
                AppState.mainHandler.post(new InitTask(this, 0));
            }
        }
    }

    public final void sendHead() {
        // Sends chunk number attempts of the pending command, so pending must not be null. With
        // expectsReply, a 2 s ack deadline starts on channel 4 and the ack handling in run
        // continues the command. Without it, advance sends the next chunk at once. In state 0 the
        // command fails instead.
        synchronized (this.lock) {
            clearTimeout(4);
            Command head = this.pending;
            boolean reliable = head.expectsReply;
            if (reliable) {
                startTimeout(4, 2000);
            }
            int localState = this.state;
            if (localState == 0) {
                finishRequest(false, true);
            } else {
                if (this.pending.attempts == 0) {
                    Command cmd = this.pending;
                    SystemClock.elapsedRealtime();
                    boolean isPoll = false;
                    // Ticks secondaryIntervals only for the first chunk of a 198-led command, so a
                    // multi-chunk command counts once.
                    if (cmd.packet != null && cmd.packet.length > 0 && (cmd.packet[0] & 0xFF) == 198) {
                        isPoll = true;
                    }
                    if (isPoll) {
                        StatusHelper.secondaryIntervals.tick();
                    }
                }
                Command cur = this.pending;
                byte[] data = (byte[]) cur.chunks.get(cur.attempts);
                ReconnectJob.send(data, this.users > 0 || this.frameCount == 0);

                Command innerCmd = this.pending;
                if (!innerCmd.expectsReply) {
                    advance();
                }
            }
        }
    }

    public final void advance() {
        // attempts is both the number of chunks done and the index of the next chunk. Example with
        // 3 chunks awaiting acks: the first ack makes attempts 1 and chunk 1 is sent. After the
        // third ack, attempts 3 equals the size, so the command completes with success and
        // InitTask 0 is posted.
        synchronized (this.lock) {
            Command e = this.pending;
            e.attempts++;
            Command e2 = this.pending;
            int currentIdx = e2.attempts;
            int totalSize = e2.chunks.size();
            if (currentIdx != totalSize) {
                sendHead();
            } else {
                finishRequest(true, true);
            }
        }
    }

    public final void dequeueNext() {
        // At most one command is pending; this returns without effect while one is pending or when
        // the queue is empty.
        synchronized (this.lock) {
            if (this.pending != null || this.queue.isEmpty()) {
                return;
            }
            this.pending = (Command) this.queue.remove();
            sendHead();
        }
    }

}
