package app.dalritec;

import android.os.Looper;

import com.pelderex.vespasnoop.tools.RecMyBike;

import app.ble.DeviceRegistry;
import app.util.AppSettings;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

/**
 * The service's scanner thread: it runs the looper of the session's DalriTecHandler until the
 * handler quits on message 5. Also holds the flows the screens collect; each replays its latest
 * value to a new collector.
 */
public final class AppFlags extends HandlerHolder {
    public static volatile boolean enabled = true;
    public static volatile boolean logging = true;
    public static volatile boolean debugEnabled;
    public static volatile boolean active;
    /** Debug screen option: toast the decoded bike state. */
    public static volatile boolean bikeStateInfoToastEnabled;

    /** Session payloads: source, bike values, their maxima and the bike address. */
    public static final MutableSharedFlow<Object> bikePackets = newFlow();
    /** Pairs of the last GPS fix (null when lost) and the session maxima. */
    public static final MutableSharedFlow<Object> gpsPackets = newFlow();
    /** Triples of speed limit, speeding and camera alert. */
    public static final MutableSharedFlow<Object> limitEvents = newFlow();
    /** The navigation packet shown, bike before phone; null when none. */
    public static final MutableSharedFlow<Object> navPackets = newFlow();
    /** Pairs of the expiry (elapsedRealtime) and the text of a message from the bike. */
    public static final MutableSharedFlow<Object> statusChanges = newFlow();
    /** Ticks with every bike payload; the gauges screen only needs the tick. */
    public static final SharedFlow<Object> updates = bikePackets;

    /** The DeviceRegistry holder step of the ride session's scan (the settings screens use 2). */
    private static final int SCAN_STEP = 1;

    public AppFlags() {
        super("Scanner");
    }

    private static MutableSharedFlow<Object> newFlow() {
        return SharedFlowKt.MutableSharedFlow(1, 0, BufferOverflow.DROP_OLDEST);
    }

    @Override
    public void run() {
        Looper.prepare();
        DalriTecHandler session = new DalriTecHandler(this);
        handler = session;
        running = this;
        try {
            // The service may have stopped the thread before the handler existed.
            if (!stopped) {
                // Starts the self-rescheduling ticks: 1 s, 5 s and 60 s.
                session.sendEmptyMessage(6);
                session.sendEmptyMessage(7);
                session.sendEmptyMessage(8);
                // With TPMS sensors paired to the bike, the session holds the BLE scan that brings
                // their readings (ScanResultParser hands them on as message 12).
                RecMyBike bike = AppSettings.currentBike;
                boolean tpms = bike.tpms1 != null || bike.tpms2 != null || bike.tpms3 != null;
                if (tpms) {
                    DeviceRegistry.acquire(SCAN_STEP);
                }
                try {
                    Looper.loop();
                } finally {
                    if (tpms) {
                        DeviceRegistry.release(SCAN_STEP);
                    }
                }
            }
        } finally {
            if (running == this) {
                running = null;
            }
        }
    }
}
