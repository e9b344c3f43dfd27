/*
 * Turns messages from the bike links, GPS, phone navigation and tyre sensors into live bike state,
 * records trips, and drives the bike's dash display. handleMessage dispatches on message.what. Raw
 * frames (1, 2) and record lists (4) pass through setBike and onRecords or onFrame, where a
 * RecordSelection is matched to the payload and decoded into the RecBikeFull held in bike. GPS
 * fixes (3), phone navigation (13) and tyre readings (12) update their own fields, and messages 6,
 * 7 and 8 re-post themselves on fixed periods. After most messages, sendDisplay builds a tagged
 * packet for the dash, and timeouts on canAt, dashAt and gpsAt tear state down through onCanLost,
 * onDashLost and onDisconnected. startTrip and stopTrip bracket a recording, and flags such as
 * tripLogged, restored, applied and connected make repeated calls do their side effects once.
 */
package app.dalritec;

import app.evnotia.Command;
import app.evnotia.ConnectionControl;
import app.evnotia.DistanceSignals;
import app.evnotia.EntryLabelFunction;
import app.evnotia.AppEvents;
import app.evnotia.StatusHelper;
import app.evnotia.PlaybackCounter;
import app.evnotia.PmpConnection;

import bike.model.ecu.BikeCatalog;

import app.bluetooth.BluetoothLinks;

import app.calibration.AsrCalibrator;

import persistence.DispatchTask;

import app.capture.CaptureFlags;

import app.dao.TripDao;

import app.flow.FlowTask;

import app.protocol.PmpFrames;


import app.media.SpeedMonitor;
import app.media.TpmsState;

import app.notify.NavigationState;

import app.util.CoroutineUtils;

import app.phone.PhoneSettings;
import app.phone.RingerMode;

import app.records.BitRecord;
import app.records.Record;
import app.records.RecordSelection;
import app.records.RecordSet;
import app.records.RecordTables;

import app.records2.BikeFullUpdateTask;
import app.records2.GpsFixSaver;
import app.records2.PruneTask;
import app.records2.SaveTpmsJob;
import app.records2.TripStore;

import app.runnables.EmptyBlock;

import app.logcat.LogcatReader;

import app.graphics.AppUtils;

import app.storage.BaseHandler;
import app.storage.DisplayQueue;
import app.storage.PlaybackCollector;
import app.storage.PlaybackEmitter;
import app.storage.PlaybackReader;
import app.storage.TpmsGlobals;
import app.storage.StopLooping;
import app.storage.TpmsTracker;

import app.threads.ThreadNamer;

import app.upkeep.Housekeeping;

import app.util.AnalyticsLogger;
import app.util.AppSettings;
import app.util.AppState;
import app.util.BluetoothUtils;
import app.util.DurationFormat;
import app.util.IntIntMap;
import app.util.PrefsClearContinuation;
import app.util.SessionPayload;

import app.warnings.TaggedDelegate2;



import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;


import com.pelderex.vespasnoop.bikes.known.Known;
import com.pelderex.vespasnoop.comms.BackgroundService;
import com.pelderex.vespasnoop.comms.Tpms;
import com.pelderex.vespasnoop.comms.bt.BTBroadcastReceiver;
import com.pelderex.vespasnoop.comms.pmp.PacketNav;
import com.pelderex.vespasnoop.repos.db.DB;
import com.pelderex.vespasnoop.repos.entities.RecBikeFull;
import com.pelderex.vespasnoop.repos.entities.RecBikeLite;
import com.pelderex.vespasnoop.repos.entities.RecGpsFull;
import com.pelderex.vespasnoop.repos.entities.RecTpms;
import com.pelderex.vespasnoop.repos.entities.RecTrip;
import com.pelderex.vespasnoop.tools.RecMyBike;


import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.internal.Ref.LongRef;
import kotlin.jvm.internal.Ref.ObjectRef;

/**
 * Helper objects built below receive this handler as their owner and cast it back to read bikeMac,
 * bike, prevBike and the nav fields, so those fields are effectively shared state between the
 * handler and its helpers.
 */
public final class DalriTecHandler extends BaseHandler {
    /**
     * One shared runnable, posted to the main handler one second after the first decoded frame
     * when the bike is in auto mode with effective link type 2 and a display; onCanLost removes
     * any pending post so it cannot fire after the CAN side drops.
     */
    public static final EmptyBlock DELAYED_ACTION = new EmptyBlock(4);
    /**
     * MAC of the bike the current data belongs to. setBike is the only method here that changes it
     * to a new value, and a change stops any trip and clears the record selection; resetBike sets
     * it back to null. Per-bike settings are looked up from it through AppSettings.findBike.
     */
    public String bikeMac;
    /**
     * Link kind of the current data, taken from a nonzero link argument; startTrip called from a
     * GPS fix passes -1, so that value can end up stored here.
     */
    public int linkType;
    /**
     * Latest accepted decoded frame, or null when no bike data is current; onFrame replaces it
     * only after the MAC and water-temperature checks pass.
     */
    public RecBikeFull bike;
    /**
     * Frame that bike held before the latest one; used for rpm smoothing in sendDisplay, the tilt
     * alert edge, and saving the preceding frame when a recording starts.
     */
    public RecBikeFull prevBike;
    /**
     * Running maxima of speed, rpm, water temperature and battery, created on the first accepted
     * frame; no method in this class clears it.
     */
    public RecBikeFull bikeMax;
    /**
     * Latest GPS fix or null; cleared after 30 s without GPS messages or on shutdown, and each
     * change is emitted to gpsPackets together with a snapshot of gpsMax.
     */
    public RecGpsFull gps;
    /**
     * First fix seen since the last reset; cleared on disconnect, GPS timeout and shutdown.
     */
    public RecGpsFull firstGps;
    /**
     * Holds the largest accuracy value seen across fixes; created lazily on the first non-null
     * fix.
     */
    public RecGpsFull gpsMax;
    /**
     * Navigation state from the phone; publishNav shows it only while bikeNav is null.
     */
    public PacketNav phoneNav;
    /**
     * Navigation state parsed from bike frames; it takes precedence over phoneNav in publishNav,
     * publishSpeed and sendDisplay.
     */
    public PacketNav bikeNav;
    /**
     * elapsedRealtime of the last parsed bike navigation packet; a source-2 bikeNav older than
     * 5000 ms is dropped in handleMessage.
     */
    public long bikeNavAt;
    /**
     * Wall-clock start of the current session, 0 when none; startTrip opens a session only when
     * this is 0 and stopTrip resets it.
     */
    public long sessionStart;
    /**
     * Metres travelled in this session, summed from distances between consecutive GPS fixes while
     * recording.
     */
    public double sessionDistance;
    /**
     * Wall-clock start of the recorded trip, loaded from the stored trip or set to now; the dash
     * shows elapsed minutes from it.
     */
    public long tripStart;
    /**
     * Metres in the current trip, seeded from the stored trip's cached distance so a resumed trip
     * keeps counting from where it left off.
     */
    public double tripDistance;
    /**
     * Session distance at the last trip refresh; a new refresh is launched once the session has
     * grown by more than 10 m past this.
     */
    public double publishedDistance;
    /**
     * elapsedRealtime of the last message from source 1 or 4; 0 means absent, and it expires after
     * 5000 ms unless the connection state is 3.
     */
    public long canAt;
    /**
     * elapsedRealtime of the last source-2 message; 0 means absent, expiring after 5000 ms.
     */
    public long dashAt;
    /**
     * elapsedRealtime of the last source-3 message; 0 means absent, expiring after 30000 ms, which
     * also clears gps and phoneNav.
     */
    public long gpsAt;
    /**
     * Source byte of the message that produced bike, 0 when none; onCanLost resets the bike for
     * sources 1 and 4, onDashLost for 2 and 4, and saveOdometer skips source 4.
     */
    public int bikeSource = 0;
    /**
     * Heading in degrees, -1 when unknown; the compass strip in sendDisplay is drawn only when it
     * is 0 or more.
     */
    public int heading = -1;
    /**
     * Set by the first decoded frame after a CAN loss; it gates sendDisplay and the one-time
     * welcome, TPMS and trip refresh work in onFrame.
     */
    public boolean bikeSeen = false;
    /**
     * Ensures buttons.start() runs once, on the first GPS fix after bike data has been seen;
     * cleared in onCanLost.
     */
    public boolean buttonsStarted = false;
    /**
     * Records gathered from link-3 description frames between the start and end markers, handed to
     * onRecords when the end marker arrives.
     */
    public final ArrayList pendingRecords = new ArrayList<>();
    /**
     * True after a start or continue marker; each accepted description frame clears it, so one
     * description frame is taken per marker.
     */
    public boolean collectingRecords = false;
    /**
     * While set, GPS, phone navigation and tyre messages are accepted only from source 4; while
     * clear, source-4 messages of those kinds are ignored.
     */
    public boolean playback = false;
    /**
     * elapsedRealtime slot of the next dash send; sendDisplay advances it by the link's update
     * interval to keep an even cadence.
     */
    public long nextSendAt = 0L;
    public final TpmsState tpmsState = new TpmsState(this);
    public final NavTimer navTimer = new NavTimer(this);
    public final ButtonState buttons = new ButtonState(this);
    public final DisplayState display = new DisplayState(this);
    /**
     * Current record layout for decoding bike frames; a null records array means no layout matched
     * yet and onFrame tries to identify one.
     */
    public final RecordSelection selection;
    public final FeedbackNotifier feedback;
    public final TripLogger tripLogger;
    public final PhoneSettingsState phoneSettings;
    public final SpeedMonitor speedMonitor;
    public final TaggedDelegate2 alerts;
    public final AsrCalibrator asr;
    /**
     * elapsedRealtime since which there has been no fix or the fix's accuracy field has been below
     * 4.0, 0 otherwise; the keep-alive check in message 6 measures how long this has lasted.
     */
    public long slowSince;

    public DalriTecHandler(HandlerHolder holder) {
        super(holder);
        RecordSelection recordSelection = new RecordSelection();
        // Starting speedIndex one past the last speed source means the first search in onFrame
        // considers every source and, if none reports a value, no speedo value is written.
        recordSelection.speedIndex = RecordTables.SPEED_SOURCES.length;
        selection = recordSelection;
        feedback = new FeedbackNotifier(this);
        tripLogger = new TripLogger(this);
        phoneSettings = new PhoneSettingsState();
        speedMonitor = new SpeedMonitor(this);
        alerts = new TaggedDelegate2(20, this);
        asr = new AsrCalibrator(this);
        slowSince = 0L;
    }

    /**
     * Marks the connection as active and prepares a recording: logs the start once per trip,
     * restores recent tyre readings once, applies phone settings once, and opens the session and
     * trip counters if they are not running. Each step is guarded by a flag that stopTrip resets,
     * so calling this for every recorded frame or fix is cheap.
     */
    public final void startTrip(int source, int link) {
        if (link != 0) {
            linkType = link;
        }
        onConnected(source, link);
        TripLogger tripLogger = this.tripLogger;
        // Source 4 never logs analytics events here or in the other logging paths.
        if (source != 4) {
            if (!tripLogger.tripLogged) {
                tripLogger.tripLogged = true;
                AnalyticsLogger.logEvent("startTrip", tripLogger.params(link, source));
            }
        }
        TpmsState tpms = tpmsState;
        // restored limits the carry-over to once per trip; stopTrip clears it together with the
        // sensor map.
        if (!tpms.restored) {
            tpms.restored = true;
            long now = System.currentTimeMillis();
            DalriTecHandler owner = (DalriTecHandler) tpms.owner;
            // Sensors are filtered to those belonging to the bike configured for bikeMac, so
            // another bike's tyres are not restored.
            android.util.SparseArray sensors = TpmsTracker.filterForBike(AppSettings.findBike(owner.bikeMac));
            int count = sensors.size();
            for (int index = 0; index < count; index++) {
                sensors.keyAt(index);
                RecTpms last = ((Tpms.MacRecTpms) sensors.valueAt(index)).rec;
                // readings younger than 30 minutes are carried over
                if (now - last.time < 1800000L) {
                    // The copy keeps the old pressure, temperature and identifiers but is stamped
                    // with now, so a reading 20 minutes old counts as fresh for the 60 s resave
                    // rule in message 12.
                    RecTpms restored = last.copy(now, last.pressure, last.temp, last.id, last.tripId, last.wheel, last.battery, last.alarm);
                    byte position = restored.wheel;
                    ((androidx.collection.SparseArrayCompat) tpms.sensors).put(position, restored);
                    String mac = owner.bikeMac;
                    // Each restored reading is also saved through the database scope, tagged with
                    // this bike's MAC.
                    kotlinx.coroutines.BuildersKt.launch(DB.dbScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SaveTpmsJob(restored, mac, null));
                }
            }
        }
        PhoneSettingsState phoneSettings = this.phoneSettings;
        // applied makes the phone settings change once per trip; stopTrip clears it and calls
        // PhoneSettingsRestorer.restore().
        if (!phoneSettings.applied) {
            phoneSettings.applied = true;
            // The changes are made only when this AppSettings flag is on: two settings are
            // disabled, the ringer is silenced and three more settings are applied, the last with
            // RestoreCallback.
            if (AppSettings.goProStartRecord) {
                PhoneSettings.setEnabled(6, false);
                PhoneSettings.setEnabled(4, false);
                RingerMode.setSilent(true);
                PhoneSettings.apply(12, 0, true, null, 24);
                PhoneSettings.apply(10, 0, true, null, 26);
                PhoneSettings.apply(5, 0, false, RestoreCallback.INSTANCE, 14);
            }
        }
        // A session already running keeps its start time and distance; after stopTrip,
        // sessionStart is 0 and a new session starts here.
        if (sessionStart == 0L) {
            sessionDistance = 0.0;
            sessionStart = System.currentTimeMillis();
            publishedDistance = 0.0;
        }
        // A zero trip distance means no trip state is loaded yet; reading TripStore.current under
        // its lock picks up a stored trip, for example one saved at 12,400 m, so distance keeps
        // adding from there.
        if (tripDistance == 0.0) {
            RecTrip trip;
            synchronized (TripStore.instance) {
                trip = TripStore.current;
            }
            if (trip != null) {
                tripDistance = trip.cache.dist;
                // A stored trip without a timestamp gets the current wall-clock time, so
                // elapsed-minute displays never count from the epoch.
                if ((tripStart = trip.timestamp) == 0L) {
                    tripStart = System.currentTimeMillis();
                }
            }
        }
    }

    /**
     * Copies the latest odometer and fuel readings into the bike's saved settings. Each value is
     * raw × record.value + record.scale, so a raw 12345 with value 0.1 and scale 0 gives 1234.5; a
     * missing record gives 0. Nothing happens without bike data or when it came from source 4.
     */
    public final void saveOdometer() {
        RecBikeLite current = bike;
        if (current != null && bikeSource != 4) {
            Record odoRecord = Known.vmp1417_odo24;
            int odoId = odoRecord.id;
            IntIntMap values = current.values;
            int odoIndex = values.indexOfKey(odoId);
            double fuel = 0.0;
            double odometer;
            if (odoIndex < 0) {
                odometer = 0.0;
            } else {
                odometer = values.valueAt(odoIndex) * odoRecord.value + odoRecord.scale;
            }
            RecBikeLite latest = bike;
            Record fuelRecord = Known.vmp1417_63_8_fuel;
            int fuelId = fuelRecord.id;
            IntIntMap latestValues = latest.values;
            int fuelIndex = latestValues.indexOfKey(fuelId);
            if (fuelIndex >= 0) {
                fuel = latestValues.valueAt(fuelIndex) * fuelRecord.value + fuelRecord.scale;
            }
            String mac = bikeMac;
            RecMyBike myBike;
            if (mac != null && mac.length() != 0) {
                myBike = (RecMyBike) AppSettings.bikeMap.get(mac);
            } else {
                myBike = null;
            }
            // A bike not found by MAC, or an empty MAC, falls back to the current bike, so the
            // readings are stored somewhere.
            if (myBike == null) {
                myBike = AppSettings.currentBike;
            }
            // Saving only on change keeps the settings file from being rewritten for every frame
            // with the same readings.
            if (myBike.odometer != odometer || myBike.fuel != fuel) {
                myBike.odometer = odometer;
                myBike.fuel = fuel;
                AppSettings.save();
            }
        }
    }

    /**
     * Clears everything tied to the bike link: both loss handlers run, the looping sound the
     * indicator started is stopped, and a "disconnect" event is logged once for each logged
     * "connect".
     */
    public final void onDisconnected() {
        selection.select(null);
        onCanLost();
        onDashLost();
        FeedbackNotifier feedback = this.feedback;
        kotlinx.coroutines.BuildersKt.launch((kotlinx.coroutines.CoroutineScope) TpmsGlobals.scope.getValue(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new StopLooping(2131886088, null));
        feedback.indicatorAt = 0L;
        firstGps = null;
        TripLogger tripLogger = this.tripLogger;
        if (tripLogger.connectLogged) {
            tripLogger.connectLogged = false;
            AnalyticsLogger.logEvent("disconnect", tripLogger.params(null, null));
        }
    }

    /**
     * Records a new connection. linkType follows any nonzero link, the "connect" event is logged
     * once per connection for positive links from sources other than 4, and the connect sound
     * plays once until stopTrip clears the connected flag. A GPS-driven call passes -1, so it
     * plays the sound without logging.
     */
    public final void onConnected(int source, int link) {
        if (link != 0) {
            linkType = link;
        }
        if (link > 0) {
            TripLogger tripLogger = this.tripLogger;
            if (source != 4) {
                if (!tripLogger.connectLogged) {
                    tripLogger.connectLogged = true;
                    AnalyticsLogger.logEvent("connect", tripLogger.params(link, source));
                    AnalyticsLogger.logStringEvent("connect", "1");
                }
            }
        }
        FeedbackNotifier feedback = this.feedback;
        if (!feedback.connected) {
            feedback.connected = true;
            feedback.play(2131886086, false, 1.0F);
        }
    }

    /**
     * Handles loss of CAN data: saves the odometer first, while bike still holds the last values,
     * then resets bike data and bike navigation that came from sources 1 or 4 and returns the nav
     * timer, TPMS alert, display, button and display-queue state to their idle values.
     */
    public final void onCanLost() {
        saveOdometer();
        int source = bikeSource;
        if (source == 1 || source == 4) {
            resetBike();
        }
        PacketNav nav = bikeNav;
        if (nav != null) {
            int navSource = nav.source;
            if (navSource == 1 || navSource == 4) {
                resetNav();
            }
        }
        NavTimer navTimer = this.navTimer;
        if (navTimer.startedAt != 0L) {
            navTimer.startedAt = 0L;
            navTimer.closeAt = 0L;
        }
        tpmsState.alerted = false;
        DisplayState display = this.display;
        // -1 in sendCount, activePage and pendingCode means none, which stops pending codes from
        // being resent in sendDisplay until something sets them again.
        display.sendCount = -1;
        display.activePage = -1;
        display.pendingCode = -1;
        display.pendingRefresh = false;
        display.repairUntil = 0L;
        ButtonState buttons = this.buttons;
        buttons.pressed = 0;
        buttons.pressedAt = 0L;
        buttons.repeats = 0;
        buttons.handled = false;
        DisplayQueue.clear();
        // Clearing bikeSeen stops sendDisplay until a new frame decodes and lets onFrame redo its
        // first-frame work, such as the welcome lines.
        bikeSeen = false;
        buttonsStarted = false;
        // Cancels a pending auto-mode action so it cannot fire after the link is gone.
        AppState.mainHandler.removeCallbacks(DELAYED_ACTION);
    }

    /**
     * Emits the current source, frame, a snapshot of the maxima (or null) and the MAC; tryEmit
     * does not suspend, so it can be called from the handler thread.
     */
    public final void publishBike() {
        RecBikeFull max;
        AppFlags.bikePackets.tryEmit(new SessionPayload(bikeSource, bike, (max = bikeMax) == null ? null : max.snapshot(), bikeMac));
    }

    /**
     * Dispatches one message, then runs the common tail: dash update, source timeouts, slow-GPS
     * tracking, connect and disconnect edges, automatic trip stop and speed publishing. Messages
     * 5, 7, 8 and 14 return before that tail.
     */
    @Override
    public final void handleMessage(Message message) {
        int refresh = 1;
        int what = message.what;
        ConnectionControl connection = null;
        // Message 14 only launches a phone-settings refresh in the background scope.
        if (what == 14) {
            kotlinx.coroutines.BuildersKt.launch(AppState.backgroundScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new PhoneSettingsRefreshTask(2, null));
            return;
        }
        // Message 5 shuts the handler down: it releases phone settings, asks a running capture to
        // stop, clears connection, GPS and navigation state, finishes any trip, publishes a final
        // speed state and quits this thread's looper, after which no further messages are handled.
        if (what == 5) {
            kotlinx.coroutines.BuildersKt.launch(AppState.backgroundScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new PhoneSettingsReleaseTask(2, null));
            if (CaptureFlags.running) {
                CaptureFlags.stopRequested = true;
            }
            onDisconnected();
            firstGps = null;
            if (gps != null) {
                gps = null;
                heading = -1;
                RecGpsFull max;
                AppFlags.gpsPackets.tryEmit(new androidx.core.util.Pair(null, (max = gpsMax) == null ? null : max.snapshot()));
            }
            if (phoneNav != null) {
                phoneNav = null;
                publishNav();
            }
            // stopTrip finishes any recorded trip, resets distances and restores phone settings
            // before the bike and nav fields are cleared.
            stopTrip();
            resetBike();
            resetNav();
            firstGps = null;
            if (gps != null) {
                gps = null;
                heading = -1;
                RecGpsFull max;
                AppFlags.gpsPackets.tryEmit(new androidx.core.util.Pair(null, (max = gpsMax) == null ? null : max.snapshot()));
            }
            if (phoneNav != null) {
                phoneNav = null;
                publishNav();
            }
            publishSpeed();
            // quitting and the holder's stopped flag are set before the looper quits, so code
            // checking them sees the handler as stopped.
            quitting = true;
            HandlerHolder signal = owner;
            if (signal != null) {
                signal.stopped = true;
            }
            Looper.myLooper().quit();
            return;
        }
        // Connection timestamps and timeouts in this method all use elapsedRealtime, which keeps
        // counting across wall-clock changes.
        long now = SystemClock.elapsedRealtime();
        int wasConnected;
        // This snapshot is taken before the message updates any timestamp, so comparing it with
        // canAt and dashAt later detects both the connect and the disconnect edge.
        if (this.canAt == 0L && this.dashAt == 0L) {
            wasConnected = 0;
        } else {
            wasConnected = 1;
        }
        byte source = (byte) message.arg1;
        // Display and current speed are read before the message changes state; checkSpeedWarning
        // later compares them with the state at the end.
        double distance = speedMonitor.getDisplaySpeed();
        float speed = speedMonitor.getSpeed(true);
        int what1 = message.what;
        // Message 6 is a one-second tick that re-posts itself first, so it keeps running even when
        // the stop branch below returns.
        if (what1 == 6) {
            sendEmptyMessageDelayed(6, 1000L);
            // the service stops itself once nothing keeps it busy
            keep: {
                // Both labels end at the same point, so any break here just skips stopping the
                // service; the stop is reached only when every keep-alive test below fails.
                keepInner: {
                    // Debug mode, a visible activity or the always-log setting each keep the
                    // service running.
                    if (!HandlerHolder.debug && AppState.visibleActivities == 0 && !BackgroundService.alwaysLog) {
                        Boolean[] linkUp = BTBroadcastReceiver.connected;
                        // The primary link being up for less than 30 s keeps the service; once it
                        // has been up longer, the remaining tests decide.
                        if (linkUp[0]) {
                            BackgroundService service = BackgroundService.instance;
                            ConnectionControl current;
                            if (service != null) {
                                current = service.dataSource;
                            } else {
                                current = null;
                            }
                            if ((current != null ? current.connectedFor() : 0L) < 30000L) {
                                break keepInner;
                            }
                        }
                        // Stopping also needs links 2 and 3 down, the Bluetooth hold time passed
                        // and no connections counted by the log reader.
                        if (!linkUp[2] && !linkUp[3] && (BTBroadcastReceiver.holdUntil - now <= 0L && LogcatReader.connectCount == 0)) {
                            // A connect time that is still ahead, together with a running
                            // telemetry loop, keeps the service alive.
                            if (LogcatReader.lastConnectTime > SystemClock.elapsedRealtime()) {
                                BackgroundService service = BackgroundService.instance;
                                if ((service != null ? service.telemetryLoop : null) != null) {
                                    break keepInner;
                                }
                            }
                            // With GPS keep-alive on and a fix present, the service stays while
                            // slowSince is 0 and for a grace period once it is set: 300000 ms when
                            // the bike has no MAC and quick stop is off, otherwise 5000 ms. For
                            // example, a slow state started 4000 ms ago still keeps the service
                            // under the 5000 ms limit.
                            if (AppSettings.gpsKeepsAlive && gps != null) {
                                long since = slowSince;
                                if (since == 0L) {
                                    break keepInner;
                                }
                                long slowFor = now - since;
                                if (slowFor <= (TextUtils.isEmpty(AppSettings.findBike(bikeMac).mac) && !AppSettings.quickStop ? 300000 : 5000)) {
                                    break keep;
                                }
                            }
                            // A running capture also keeps the service; otherwise the stop is
                            // requested and the rest of this message is skipped.
                            if (!CaptureFlags.running) {
                                AppUtils.stopServiceAndRun(null);
                                return;
                            }
                        }
                    }
                }
            }
            // The queue lock ensures only one caller moves to the next display entry when nothing
            // is showing.
            synchronized (DisplayQueue.class) {
                if (!DisplayQueue.isShowing() && DisplayQueue.current != null) {
                    DisplayQueue.showNext();
                }
            }
            // Housekeeping runs on the one-second tick only while neither CAN nor dash data is
            // present.
            if (wasConnected == 0) {
                Housekeeping.tick();
            }
            // An unexpired Bluetooth hold, or a connect time still ahead with fewer than two
            // connects counted, schedules another service tick.
            if (BTBroadcastReceiver.holdUntil - now > 0L) {
                AppUtils.scheduleServiceTick();
            }
            if (LogcatReader.connectCount < 2 && LogcatReader.lastConnectTime > now) {
                AppUtils.scheduleServiceTick();
            }
        } else {
            // Message 7 repeats every 5000 ms. If any of the six link flags is set while Bluetooth
            // is off, all flags are cleared, the hold time is set to now, a tick is scheduled and
            // the data source is closed.
            if (what1 == 7) {
                sendEmptyMessageDelayed(7, 5000L);
                Boolean[] linkUp = BTBroadcastReceiver.connected;
                if ((linkUp[0] || linkUp[1] || linkUp[2] || linkUp[3] || linkUp[4] || linkUp[5]) && !BluetoothUtils.isEnabled()) {
                    for (int link = 0; link < 6; link++) {
                        BTBroadcastReceiver.setConnected(link, false);
                    }
                    BTBroadcastReceiver.holdUntil = SystemClock.elapsedRealtime();
                    AppUtils.scheduleServiceTick();
                    BackgroundService service = BackgroundService.instance;
                    if (service != null) {
                        connection = service.dataSource;
                    }
                    if (connection != null) {
                        connection.closeAsync();
                    }
                }
                String currentMac = AppSettings.currentBike.mac;
                // The current bike is reconnected on link 0 only when it has a MAC, its link type
                // is not 3 and no status has arrived for more than 10000 ms.
                if (currentMac != null && currentMac.length() != 0 && (AppSettings.currentBike.linkType != 3 && SystemClock.elapsedRealtime() - StatusHelper.lastStatusTime > 10000L)) {
                    BluetoothLinks.connect(AppSettings.currentBike.mac, 0);
                }
                // Three further addresses from AppSettings are connected on link kinds 2, 3 and 4
                // whenever they are non-empty, on every 5-second pass.
                String mac2 = AppSettings.lastScanName;
                if (mac2 != null && mac2.length() != 0) {
                    BluetoothLinks.connect(AppSettings.lastScanName, 2);
                }
                String mac3 = AppSettings.shareText;
                if (mac3 != null && mac3.length() != 0) {
                    BluetoothLinks.connect(AppSettings.shareText, 3);
                }
                String mac4 = AppSettings.goProMac;
                if (mac4 != null && mac4.length() != 0) {
                    BluetoothLinks.connect(AppSettings.goProMac, 4);
                }
                return;
            }
            // Message 8 repeats every 60000 ms, scheduling a service tick and running
            // housekeeping, then returns.
            if (what1 == 8) {
                sendEmptyMessageDelayed(8, 60000L);
                AppUtils.scheduleServiceTick();
                Housekeeping.tick();
                return;
            }
        }
        int what2 = message.what;
        int link;
        // Only messages 1, 2 and 4 carry a link kind in arg2; every other message uses 0.
        if (what2 != 1 && what2 != 2 && what2 != 4) {
            link = 0;
        } else {
            link = message.arg2;
        }
        int dirty;
        // Each source refreshes its own timestamp, and dirty is set when that source was absent,
        // so the first message after a gap forces a refresh. Sources 1 and 4 share canAt, and
        // unknown sources update nothing.
        if (source != 1) {
            if (source == 2) {
                dirty = this.dashAt == 0L ? 1 : 0;
                this.dashAt = now;
            } else if (source == 3) {
                dirty = this.gpsAt == 0L ? 1 : 0;
                this.gpsAt = now;
            } else if (source != 4) {
                dirty = 0;
            } else {
                dirty = this.canAt == 0L ? 1 : 0;
                this.canAt = now;
            }
        } else {
            dirty = this.canAt == 0L ? 1 : 0;
            this.canAt = now;
        }
        // A message that brings CAN or dash data back after both were absent counts as a new
        // connection.
        if (wasConnected == 0 && (this.canAt != 0L || this.dashAt != 0L)) {
            onConnected(source, link);
            dirty = 1;
        }
        int what3 = message.what;
        // Message 1 carries a Triple of time, raw bytes and MAC; setBike runs first so a MAC
        // change stops the old trip before any data is decoded.
        if (what3 == 1) {
            kotlin.Triple frame = (kotlin.Triple) message.obj;
            setBike((String) frame.getThird(), link);
            // On link 2, frames that PmpFrames classifies as CAN data are decoded with the 2-byte
            // header offset.
            if (link == 2) {
                long time = (Long) frame.getFirst();
                byte[] data = (byte[]) frame.getSecond();
                if (PmpFrames.isCanData(data)) {
                    onFrame(source, now, time, data, 2);
                } else {
                    PmpFrames.type(data);
                }
            } else if (link == 3) {
                long time = (Long) frame.getFirst();
                byte[] data = (byte[]) frame.getSecond();
                if (data.length >= 2 && data[0] == 0 && data[1] == 2) {
                    onFrame(source, now, time, data, 3);
                } else if (source == 2 || source == 4) {
                    int length = data.length;
                    ArrayList pending = this.pendingRecords;
                    // Marker 0, 32, 1 starts a new list and drops any partial one; marker 0, 32, 2
                    // re-arms collection without clearing; marker 0, 32, 3 hands the list to
                    // onRecords as link 3. For example, 1, description, 2, description, 3 yields
                    // the records of both descriptions.
                    if (length >= 3 && data[0] == 0 && data[1] == 32 && data[2] == 1) {
                        pending.clear();
                        collectingRecords = true;
                    } else if (data.length >= 3 && data[0] == 0 && data[1] == 32 && data[2] == 2) {
                        collectingRecords = true;
                    } else if (data.length >= 3 && data[0] == 0 && data[1] == 32 && data[2] == 3) {
                        if (!pending.isEmpty()) {
                            onRecords(source, (Record[]) pending.toArray(new Record[0]), null, 3);
                            pending.clear();
                        }
                        collectingRecords = false;
                    }
                }
            }
        } else if (what3 == 2) {
            // Message 2 carries the same Triple shape as message 1, but these frames carry
            // navigation, status text or record descriptions rather than values.
            kotlin.Triple frame = (kotlin.Triple) message.obj;
            setBike((String) frame.getThird(), link);
            if (link == 2) {
                byte[] data = (byte[]) frame.getSecond();
                if ((source == 2 || source == 4) && data != null && data.length > 0) {
                    // On link 2 from sources 2 or 4, frames whose first byte is 198 are parsed as
                    // navigation, 194 as status text, and PmpFrames type 40 as a record
                    // description.
                    if ((data.length > 0 ? data[0] & 0xff : -1) == 198) {
                        RecMyBike myBike = AppSettings.findBike(bikeMac);
                        PacketNav nav;
                        if ((data.length > 0 ? data[0] & 0xff : -1) == 198) {
                            // navigation packet: a sequence of tagged fields
                            nav = new PacketNav();
                            // Parsing starts after the type byte. found becomes 1 only for an
                            // alert in field 1, a limit in field 2 or text in field 4; fields 3, 5
                            // and 6 are skipped. A packet without any of these is discarded.
                            int pos = 1;
                            int found = 0;
                            parse: while (pos < data.length) {
                                int next = pos + 1;
                                int skip;
                                switch (data[pos] & 0xff) {
                                    case 1:
                                        // Field 1 spans 9 bytes including the tag, with the alert
                                        // byte at offset 4, the same layout sendDisplay writes;
                                        // 204 there sets nav.alert.
                                        if (pos + 8 > data.length) {
                                            break parse;
                                        }
                                        if ((data[pos + 4] & 0xff) == 204) {
                                            nav.alert = true;
                                            found = 1;
                                        }
                                        skip = 9;
                                        break;
                                    case 2:
                                        // Field 2 holds one unsigned byte stored as the limit and
                                        // spans 3 bytes, matching the writer.
                                        if (pos + 2 > data.length) {
                                            break parse;
                                        }
                                        nav.limit = data[next] & 0xff;
                                        pos += 3;
                                        found = 1;
                                        continue;
                                    case 3:
                                        // Field 3 spans 10 bytes and is skipped without effect;
                                        // its length check stops parsing when the packet is too
                                        // short.
                                        if (pos + 9 > data.length) {
                                            break parse;
                                        }
                                        skip = 10;
                                        break;
                                    case 4:
                                        {
                                            // Field 4 holds text entries. readText returns the
                                            // next position and the text. A text whose first
                                            // character code is 2 or less is followed by a second
                                            // text, which is stored with that code. Reading
                                            // continues while the next byte is another 4.
                                            ArrayList lines = new ArrayList<>();
                                            while (next < data.length) {
                                                androidx.core.util.Pair entry = CoroutineUtils.readText(myBike, data, next);
                                                next = ((Number) entry.first).intValue();
                                                Object text = entry.second;
                                                Integer icon;
                                                if ((((CharSequence) text).length() == 0 ? 1 : 0) != 0) {
                                                    icon = null;
                                                } else {
                                                    icon = (int) ((String) text).charAt(0);
                                                }
                                                if (icon != null && icon.intValue() <= 2) {
                                                    entry = CoroutineUtils.readText(myBike, data, next);
                                                    next = ((Number) entry.first).intValue();
                                                }
                                                lines.add(new androidx.core.util.Pair(icon, entry.second));
                                                if (next + 1 > data.length || data[next] != 4) {
                                                    break;
                                                }
                                            }
                                            // Entries are joined with newlines, with no entry
                                            // limit, through EntryLabelFunction; no entries leaves
                                            // the text null.
                                            nav.text = lines.isEmpty() ? null
                                                    : kotlin.collections.CollectionsKt.joinToString(lines, "\n", "", "", -1, "...", EntryLabelFunction.INSTANCE);
                                            pos = next;
                                            found = 1;
                                            continue;
                                        }
                                    case 5:
                                        {
                                            // Field 5 spans 4 bytes and field 6 spans 3; both are
                                            // skipped. Any unknown tag ends parsing but keeps
                                            // fields already read.
                                            if (pos + 3 > data.length) {
                                                break parse;
                                            }
                                            skip = 4;
                                            break;
                                        }
                                    case 6:
                                        {
                                            if (pos + 2 > data.length) {
                                                break parse;
                                            }
                                            pos += 3;
                                            continue;
                                        }
                                    default:
                                        break parse;
                                }
                                pos += skip;
                            }
                            if (found == 0) {
                                nav = null;
                            }
                        } else {
                            nav = null;
                        }
                        // Only a packet that contributed something replaces bikeNav, so
                        // control-only packets leave the previous navigation state in place.
                        if (nav != null) {
                            nav.source = source;
                            bikeNav = nav;
                            bikeNavAt = now;
                            publishNav();
                        }
                    } else if ((data.length > 0 ? data[0] & 0xff : -1) == 194) {
                        RecMyBike myBike = AppSettings.findBike(bikeMac);
                        String text;
                        // Status text needs at least 5 bytes; it is decoded from offset 3 for
                        // length − 4 bytes using the bike's settings.
                        if (data.length >= 5 && (data.length > 0 ? data[0] & 0xff : -1) == 194) {
                            text = BikeCatalog.decodeText(myBike, data, 3, data.length - 4);
                        } else {
                            text = null;
                        }
                        if (!TextUtils.isEmpty(text)) {
                            // Semicolons become line breaks, and the text is emitted with an
                            // expiry 5000 ms after now on the elapsedRealtime clock.
                            String lines = text.replace(';', '\n').trim();
                            AppFlags.statusChanges.tryEmit(new androidx.core.util.Pair(SystemClock.elapsedRealtime() + 5000L, lines));
                        }
                    } else if (PmpFrames.type(data) == 40) {
                        int offset;
                        // Records start at offset 10 when bit 0x80 of byte 5 is set, otherwise at
                        // 9, and the last byte is left out. A 30-byte frame with offset 9 parses
                        // 20 bytes.
                        if ((data[5] & 0x80) != 0) {
                            offset = 10;
                        } else {
                            offset = 9;
                        }
                        Record[] records;
                        try {
                            records = Record.parseAll(data, offset, data.length - 1 - offset);
                        } catch (Throwable e) {
                            // A parse failure propagates for live sources; for source 4 it is
                            // absorbed and onRecords receives null.
                            if (source != 4) {
                                throw e;
                            }
                            records = null;
                        }
                        onRecords(source, records, null, 2);
                    }
                }
            } else if (link == 3) {
                byte[] data = (byte[]) frame.getSecond();
                // Link-3 description frames start 0, 16 and count only while collection is armed
                // by a marker.
                if ((source == 2 || source == 4) && data != null && data.length > 0 && (data.length < 2 || data[0] != 72 || data[1] != 66)
                        && (data.length >= 8 && data[0] == 0 && data[1] == 16 && collectingRecords)) {
                    // Byte 5 gives the field count as (n − 2) / 2, and bytes 6–7 the frame id; for
                    // example n = 8 gives 3 start and bit-count pairs read from offset 8. The loop
                    // also stops if a pair would run past the end.
                    int count = ((data[5] & 0xff) - 2) / 2;
                    int high = data[6] & 0xff;
                    int pos = 8;
                    int frameId = (high << 8) + (data[7] & 0xff);
                    while (true) {
                        int remaining = count - 1;
                        if (count <= 0 || pos + 1 >= data.length) {
                            break;
                        }
                        int next = pos + 1;
                        byte start = data[pos];
                        pos += 2;
                        byte bits = data[next];
                        // A BitRecord is built from frame id, start and bit count, and replaced by
                        // the catalog's record with the same id when one exists, so known channels
                        // keep their scaling and names.
                        Record record = new BitRecord(null, null, 0, false, 0.0, 0.0, false, 0, frameId, 0, start, bits, 0.0, 0.0, null,
                                '\0', 127743);
                        Record known = (Record) BikeCatalog.channelCache.get(record.id);
                        if (known != null) {
                            record = known;
                        }
                        this.pendingRecords.add(record);
                        count = remaining;
                    }
                    collectingRecords = false;
                }
            }
        } else if (what3 == 4) {
            // Message 4 carries a Triple of model name, ready-made records and MAC, passed
            // straight to onRecords.
            kotlin.Triple payload = (kotlin.Triple) message.obj;
            setBike((String) payload.getThird(), link);
            Record[] records = (Record[]) payload.getSecond();
            String name = (String) payload.getFirst();
            onRecords(source, records, name, link);
        } else if (what3 == 3) {
            boolean playback = this.playback;
            // The playback gate: live fixes count only while playback is off, and source-4 fixes
            // only while it is on.
            if (!playback && source != 4 || playback && source == 4) {
                RecGpsFull previous = gps;
                RecGpsFull fix = (RecGpsFull) message.obj;
                gps = fix;
                int bearing;
                // With a known heading, a new bearing is taken only when the fix's accuracy field
                // is at least 5.0, and bearings of 360 or more are reduced by 360, so 365 becomes
                // 5. With no known heading, arg2 is taken directly, including -1.
                if (heading != -1 && (bearing = message.arg2) != -1) {
                    if (fix != null && fix.accuracy >= 5.0F) {
                        heading = bearing;
                        if (bearing >= 360) {
                            heading = bearing - 360;
                        }
                    }
                } else {
                    heading = message.arg2;
                }
                if (firstGps == null) {
                    firstGps = fix;
                }
                if (fix != null) {
                    boolean recording = TripStore.hasCurrentTrip();
                    // Fixes are recorded when trip recording is on, source 4 is allowed or not
                    // involved, and either a trip is already recording or always-log is on with no
                    // current bike MAC.
                    if (AppSettings.recordTrip && (AppSettings.logPlayback || source != 4) && (recording || BackgroundService.alwaysLog && TextUtils.isEmpty(AppSettings.currentBike.mac))) {
                        long time = gps.id;
                        if (time != 0L) {
                            // When a recording is about to start and the previous fix is at most
                            // 1250 ms older, that fix is saved too, so the trip begins with two
                            // points.
                            if (!recording && previous != null && time - previous.id <= 1250L) {
                                String mac = bikeMac;
                                kotlinx.coroutines.BuildersKt.launch(DB.dbScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new GpsFixSaver(previous, mac, null));
                            }
                            RecGpsFull current = gps;
                            String mac = bikeMac;
                            kotlinx.coroutines.BuildersKt.launch(DB.dbScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new GpsFixSaver(current, mac, null));
                            startTrip(source, -1);
                            if (previous != null) {
                                float[] results = new float[1];
                                double lat = previous.latitude;
                                double lon = previous.longitude;
                                RecGpsFull latest = gps;
                                // distanceBetween gives the metres between the previous and new
                                // fix, added to both trip and session totals.
                                android.location.Location.distanceBetween(lat, lon, latest.latitude, latest.longitude, results);
                                double tripSoFar = tripDistance;
                                double step = results[0];
                                tripDistance = tripSoFar + step;
                                double session = sessionDistance + step;
                                sessionDistance = session;
                                // A trip refresh is launched each time the session grows more than
                                // 10 m past the last published value; for example, published 100.0
                                // and session 110.5 triggers one and stores 110.5.
                                if (session - publishedDistance > 10.0) {
                                    publishedDistance = session;
                                    kotlinx.coroutines.BuildersKt.launch(AppState.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new TripRefreshTask(2, null));
                                }
                            }
                        }
                    }
                    // gpsMax tracks only the largest accuracy value seen.
                    if (gpsMax == null) {
                        gpsMax = new RecGpsFull();
                    }
                    RecGpsFull max = gpsMax;
                    max.accuracy = Math.max(gps.accuracy, max.accuracy);
                    // Button handling starts once, on the first fix after bike data has been
                    // decoded.
                    if (this.bikeSeen && !buttonsStarted) {
                        buttonsStarted = true;
                        buttons.start();
                    }
                }
                RecGpsFull maxFix;
                // The emit happens even when the fix is null, so listeners learn when GPS data
                // disappears.
                AppFlags.gpsPackets.tryEmit(new androidx.core.util.Pair(gps, (maxFix = gpsMax) == null ? null : maxFix.snapshot()));
                refresh = 1;
            }
        } else if (what3 == 13) {
            boolean playback = this.playback;
            if (!playback && source != 4 || playback && source == 4) {
                // Phone navigation is stored always but published only when no bike navigation
                // exists, because bikeNav would otherwise override it.
                phoneNav = (PacketNav) message.obj;
                if (bikeNav == null) {
                    publishNav();
                }
            }
            refresh = 1;
        } else if (what3 == 12) {
            boolean playback = this.playback;
            if (!playback && source != 4 || playback && source == 4) {
                TpmsState tpms = tpmsState;
                RecTpms reading = (RecTpms) message.obj;
                byte position = reading.wheel;
                // Readings with wheel position 0 are ignored.
                if (position > 0) {
                    boolean recording = TripStore.hasCurrentTrip();
                    androidx.collection.SparseArrayCompat sensors = (androidx.collection.SparseArrayCompat) tpms.sensors;
                    if (recording) {
                        RecTpms last = (RecTpms) sensors.get(position);
                        // While recording, a reading is stored and saved when it is the first for
                        // that wheel, pressure or temperature differs by at least 0.25, or it is
                        // more than 60000 ms newer. For example, 2.30 then 2.50 ten seconds later
                        // is skipped.
                        if (last == null || Math.abs(last.pressure - reading.pressure) >= 0.25F || Math.abs(last.temp - reading.temp) >= 0.25F
                                || reading.time - last.time > 60000L) {
                            sensors.put(position, reading);
                            String mac = ((DalriTecHandler) tpms.owner).bikeMac;
                            kotlinx.coroutines.BuildersKt.launch(DB.dbScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SaveTpmsJob(reading, mac, null));
                        }
                    } else {
                        // Without a recording, the wheel's entry is removed rather than updated.
                        sensors.remove(position);
                    }
                    tpms.refresh(false);
                }
            }
            refresh = 1;
        } else if (what3 != 9) {
            if (what3 == 10) {
                boolean running = CaptureFlags.running;
                refresh = 1;
                if (running) {
                    CaptureFlags.stopRequested = true;
                }
                dirty = 1;
            } else {
                refresh = 1;
                if (what3 != 11) {
                    if (what3 == 15) {
                        buttons.onTimer();
                    }
                } else {
                    this.playback = false;
                    dirty = 1;
                }
            }
        } else {
            // Message 9 turns playback on and, when no capture is running, starts one and marks it
            // running before launching, so a second 9 does not start another.
            this.playback = true;
            if (!CaptureFlags.running) {
                CaptureFlags.stopRequested = false;
                CaptureFlags.running = true;
                // Frames go through a shared flow keeping one replayed value and 10 extra slots
                // that drops the oldest when full, so a slow consumer loses old frames instead of
                // blocking the reader.
                kotlinx.coroutines.flow.MutableSharedFlow frames = kotlinx.coroutines.flow.SharedFlowKt.MutableSharedFlow(1, 10, kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST);
                kotlin.jvm.internal.Ref.IntRef countRef = new kotlin.jvm.internal.Ref.IntRef();
                kotlin.jvm.internal.Ref.ObjectRef valueRef = new kotlin.jvm.internal.Ref.ObjectRef();
                kotlin.jvm.internal.Ref.BooleanRef flagRef = new kotlin.jvm.internal.Ref.BooleanRef();
                kotlin.jvm.internal.Ref.LongRef startedAt = new kotlin.jvm.internal.Ref.LongRef();
                startedAt.element = SystemClock.elapsedRealtime();
                PlaybackCounter counter = new PlaybackCounter();
                kotlin.jvm.internal.Ref.ObjectRef jobRef = new kotlin.jvm.internal.Ref.ObjectRef();
                PlaybackReader reader = new PlaybackReader(2, null);
                kotlinx.coroutines.flow.Flow readFlow = kotlinx.coroutines.flow.FlowKt.onEach(kotlinx.coroutines.flow.FlowKt.flow(reader), frames::emit);
                // The collector is given jobRef before the job exists; jobRef is filled only after
                // launchIn returns.
                PlaybackCollector collector = new PlaybackCollector(jobRef, countRef, valueRef, flagRef, counter, startedAt, null);
                kotlinx.coroutines.flow.Flow collectFlow = kotlinx.coroutines.flow.FlowKt.onEach(readFlow, collector);
                FlowTask task = new FlowTask(countRef, null, 1);
                kotlinx.coroutines.flow.Flow completion = kotlinx.coroutines.flow.FlowKt.onCompletion(collectFlow, task);
                // Reading runs on its own single thread, whose executor is shut down when the
                // playback job completes so the thread does not outlive the playback.
                ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadNamer(2));
                kotlinx.coroutines.Job playbackJob = kotlinx.coroutines.flow.FlowKt.launchIn(completion, kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.ExecutorsKt.from(executor)));
                jobRef.element = playbackJob;
                playbackJob.invokeOnCompletion(cause -> {
                    executor.shutdown();
                    return kotlin.Unit.INSTANCE;
                });
                // The emitter collects frames from the shared flow in the application scope.
                kotlinx.coroutines.BuildersKt.launch(AppState.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new PlaybackEmitter(frames, null));
            }
            dirty = 1;
            refresh = 1;
        }
        // Every message that reaches here may send a dash update; sendDisplay applies its own
        // pacing.
        sendDisplay();
        long canSince = this.canAt;
        // The CAN timeout is 5000 ms, but it is held off while connected (state 3). The dash timeout
        // has no such exception.
        if (canSince != 0L && now - canSince > 5000L && (StatusHelper.getConnectionState() == 3 ? 1 : 0) == 0) {
            // canAt is zeroed before onCanLost so the disconnect check below sees the loss in the
            // same message.
            this.canAt = 0L;
            onCanLost();
            dirty = 1;
        }
        long dashSince = this.dashAt;
        if (dashSince != 0L && now - dashSince > 5000L) {
            this.dashAt = 0L;
            onDashLost();
            dirty = 1;
        }
        PacketNav nav = bikeNav;
        // Only bike navigation from source 2 expires here after 5000 ms; navigation from sources 1
        // and 4 is cleared by onCanLost.
        if (nav != null && nav.source == 2 && now - bikeNavAt > 5000L) {
            resetNav();
        }
        long gpsSince = this.gpsAt;
        // After 30000 ms without GPS messages, the fix and phone navigation are both dropped and
        // announced.
        if (gpsSince != 0L && now - gpsSince > 30000L) {
            this.gpsAt = 0L;
            firstGps = null;
            if (gps != null) {
                gps = null;
                heading = -1;
                RecGpsFull max;
                AppFlags.gpsPackets.tryEmit(new androidx.core.util.Pair(null, (max = gpsMax) == null ? null : max.snapshot()));
            }
            if (phoneNav != null) {
                phoneNav = null;
                publishNav();
            }
            dirty = 1;
        }
        RecGpsFull lastFix = gps;
        // A missing fix or an accuracy field below 4.0 starts slowSince; a fix at 4.0 or above
        // clears it. Either change forces a refresh.
        if (lastFix != null && !(lastFix.accuracy < 4.0F)) {
            if (slowSince != 0L) {
                slowSince = 0L;
                dirty = 1;
            }
        } else if (slowSince == 0L) {
            slowSince = now;
            dirty = 1;
        }
        // A speed warning forces an update; otherwise the update follows the dirty flag from this
        // message.
        int updated = speedMonitor.checkSpeedWarning(now, distance, speed) ? 1 : dirty;
        // Connected at the start of this message but with CAN and dash both absent now is the
        // disconnect edge.
        if (wasConnected != 0 && this.canAt == 0L && this.dashAt == 0L) {
            onDisconnected();
            updated = 1;
        }
        // A recorded trip stops when both bike sources are gone, except in debug mode or when
        // always-log is on with no current bike MAC; refresh then keeps its earlier value.
        if (TripStore.hasCurrentTrip() && !HandlerHolder.debug && (!BackgroundService.alwaysLog || !TextUtils.isEmpty(AppSettings.currentBike.mac)) && this.canAt == 0L
                && this.dashAt == 0L) {
            stopTrip();
        } else {
            refresh = updated;
        }
        // Speed is published for every live message and for source-4 messages that need a refresh.
        if (source != 4 || refresh != 0) {
            publishSpeed();
        }
        // A refresh schedules the next service tick.
        if (refresh != 0) {
            AppUtils.scheduleServiceTick();
        }
    }

    public final void publishNav() {
        PacketNav nav = bikeNav;
        // Bike navigation wins over phone navigation; when both are null, null is emitted so
        // listeners clear their display.
        PacketNav shown = nav == null ? phoneNav : nav;
        AppFlags.navPackets.tryEmit(shown);
    }

    /**
     * Emits the current speed, whether the speed monitor has a recorded alert time, and whether
     * bike or phone navigation carries an alert, bike first.
     */
    public final void publishSpeed() {
        SpeedMonitor monitor = this.speedMonitor;
        boolean alert = false;
        float speed = monitor.getSpeed(false);
        boolean moving = monitor.lastAlertMs != 0L;
        DalriTecHandler owner = (DalriTecHandler) monitor.state;
        PacketNav nav = owner.bikeNav;
        if (nav == null || !nav.alert) {
            PacketNav other = owner.phoneNav;
            if (other != null && other.alert) {
                alert = true;
            }
        } else {
            alert = true;
        }
        AppFlags.limitEvents.tryEmit(new kotlin.Triple(speed, moving, alert));
    }

    /**
     * The MAC, previous frame and source are always cleared, but bike data is published only when
     * a frame was actually held.
     */
    public final void resetBike() {
        bikeMac = null;
        prevBike = null;
        bikeSource = 0;
        if (bike != null) {
            bike = null;
            publishBike();
        }
    }

    /**
     * The timestamp is always cleared, while publishing happens only when bike navigation existed.
     */
    public final void resetNav() {
        bikeNavAt = 0L;
        if (bikeNav != null) {
            bikeNav = null;
            publishNav();
        }
    }

    /**
     * Accepts a configured bike when the sizes of its catalog records add up to the payload
     * length; for example sizes 8, 8 and 16 match a 32-byte payload. On a match it fills an empty
     * telemetry address for source 2, switches to that bike and installs its records.
     */
    public final boolean tryBike(RecMyBike myBike, int length, int link, int source, long time) {
        RecordSet set = BikeCatalog.findBike(myBike);
        Record[] records = set.records;
        int total = 0;
        for (Record record : records) {
            total += record.size;
        }
        if (total == length) {
            if (source == 2) {
                BackgroundService service = BackgroundService.instance;
                LogcatReader scanner;
                if (service != null) {
                    scanner = service.telemetryLoop;
                } else {
                    scanner = null;
                }
                if (scanner != null && TextUtils.isEmpty(scanner.deviceAddress)) {
                    scanner.deviceAddress = myBike.mac;
                }
            }
            setBike(myBike.mac, link);
            onRecords(source, set.records, set.name, link);
            return true;
        }
        return false;
    }

    /**
     * Does nothing for the same MAC. A different MAC stops any trip and clears the selection
     * before switching. An empty MAC is replaced by the first configured bike with the same link
     * type, in the map's iteration order, or stays empty when none matches.
     */
    public final void setBike(String mac, int link) {
        if (!TextUtils.equals(bikeMac, mac)) {
            stopTrip();
            selection.select(null);
            bikeMac = mac;
            linkType = link;
            if (TextUtils.isEmpty(mac)) {
                Iterator iterator = AppSettings.bikeMap.values().iterator();
                RecMyBike myBike;
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }
                    myBike = (RecMyBike) iterator.next();
                } while (myBike.linkType != link);
                bikeMac = myBike.mac;
                linkType = link;
            }
        }
    }

    /**
     * Installs a record layout and identifies its model. A non-empty selection is named from the
     * given name or, failing that, from the catalog model whose records, alternative records or
     * extra records equal it exactly. The name then drives a settings task for the current bike
     * and an analytics event.
     */
    public final void onRecords(int source, Record[] records, String name, int link) {
        selection.select(records);
        Record[] selected = selection.records;
        if (selected != null && selected.length != 0) {
            RecordSet set;
            if (!TextUtils.isEmpty(name)) {
                set = (RecordSet) BikeCatalog.modelsByName.get(name);
            } else {
                set = null;
            }
            if (set == null) {
                Iterator iterator = BikeCatalog.modelsByName.values().iterator();
                while (true) {
                    Object candidate;
                    if (iterator.hasNext()) {
                        candidate = iterator.next();
                        RecordSet candidateSet = (RecordSet) candidate;
                        if (!Arrays.equals(candidateSet.records, selected) && !Arrays.equals(candidateSet.altRecords, selected) && !Arrays.equals(candidateSet.extraRecords, selected)) {
                            continue;
                        }
                    } else {
                        candidate = null;
                    }
                    set = (RecordSet) candidate;
                    break;
                }
            }
            if (set != null && !TextUtils.isEmpty(set.name)) {
                name = set.name;
            } else if (TextUtils.isEmpty(name)) {
                // An unmatched layout with no given name gets an empty name, which skips both the
                // settings task and the name in the event's bike field.
                name = "";
            }
            // The settings task runs only when the data belongs to the bike currently selected in
            // settings.
            if (!TextUtils.isEmpty(name) && TextUtils.equals(AppSettings.currentBike.mac, bikeMac)) {
                kotlinx.coroutines.BuildersKt.launch(AppState.backgroundScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new PrefsClearContinuation(name, null));
            }
            TripLogger tripLogger = this.tripLogger;
            if (source != 4) {
                Bundle bundle = tripLogger.params(link, source);
                bundle.putString("bike", name);
                AnalyticsLogger.logEvent("canInit", bundle);
                AnalyticsLogger.logStringEvent("canInit", "1");
            }
        }
    }

    /**
     * Decodes one data frame with the current layout into raw values, then normalises them:
     * remaps, bit splits, hidden records removed, speed source chosen, fallbacks filled,
     * multi-byte values joined and imperial units converted. Accepted frames become bike, feed
     * maxima, recording, feedback, buttons, alerts and model displays.
     */
    public final void onFrame(byte source, long now, long time, byte[] data, int link) {
        RecMyBike myBike = AppSettings.findBike(bikeMac);
        int pos;
        // Link-2 payloads start after 2 header bytes and others after 6.
        if (link == 2) {
            pos = 2;
        } else {
            pos = 6;
        }
        int length = data.length - pos;
        RecordSelection selection = this.selection;
        // A layout is dropped when the payload no longer fits: link 2 must match exactly, link 3
        // must be at least as long. For example, with a 40-byte layout, a 38-byte link-2 frame
        // drops it and a 44-byte link-3 frame keeps it.
        if (selection.records != null && (link == 2 && length != selection.length || link == 3 && length < selection.length)) {
            selection.select(null);
        }
        if (this.selection.records == null) {
            boolean matched;
            // Only source 2 on link 2 tries to identify the bike, first the one for bikeMac and
            // then every configured bike; other frames without a layout are dropped.
            if (source == 2 && link == 2) {
                matched = tryBike(myBike, length, link, source, time);
                if (!matched) {
                    Iterator iterator = AppSettings.bikeMap.values().iterator();
                    do {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        matched = tryBike((RecMyBike) iterator.next(), length, link, source, time);
                    } while (!matched);
                }
            } else {
                matched = false;
            }
            if (!matched) {
                return;
            }
        }
        RecordSet set = BikeCatalog.forMac(bikeMac);
        RecordSelection active = this.selection;
        int end = pos + active.length;
        Record[] records = active.records;
        IntIntMap values;
        if (records != null) {
            int capacity = active.capacity;
            // The map is sized from the largest value count seen so far plus a margin, since
            // fallbacks and splits add entries.
            values = new IntIntMap(capacity + 4);
            int count = records.length;
            int recordIndex = 0;
            // Each record reads at pos and advances by its size; the result is kept only when
            // every record was read and pos ended exactly at the layout end, otherwise values
            // becomes null.
            while (true) {
                if (recordIndex < count) {
                    Record record = records[recordIndex];
                    if (pos < end) {
                        values.put(record.id, record.read(pos, data));
                        pos += record.size;
                        recordIndex++;
                        continue;
                    }
                } else if (pos == end) {
                    break;
                }
                values = null;
                break;
            }
            // A count below the record count means duplicate ids overwrote each other, and the
            // frame is dropped.
            if (values != null && values.size == records.length) {
                Record[] selected = active.records;
                if (selected != null) {
                    for (Record record : selected) {
                        // A selected record listed in remapWhenRecv has its value moved to the
                        // paired record's id, unless that id already has a value.
                        kotlin.Triple[] remapWhenRecv = Known.remapWhenRecv;
                        int remapCount = remapWhenRecv.length;
                        int remapIndex = 0;
                        kotlin.Triple remap;
                        while (true) {
                            if (remapIndex >= remapCount) {
                                remap = null;
                                break;
                            }
                            remap = remapWhenRecv[remapIndex];
                            if (remap.getFirst() == record) {
                                break;
                            }
                            remapIndex++;
                        }
                        if (remap != null) {
                            int from = values.indexOfKey(((BitRecord) remap.getFirst()).id);
                            if (from >= 0) {
                                Record target = (BitRecord) remap.getSecond();
                                if (!values.containsKey(target.id)) {
                                    int value = values.valueAt(from);
                                    values.removeAt(from);
                                    values.put(target.id, value);
                                }
                            }
                        }
                    }
                }
                // split packed values into their bit fields
                for (kotlin.Pair split : RecordTables.SPLITS) {
                    // Each split removes the packed value and writes parts of (value >> shift) &
                    // mask; for example 11 with shift 2 and mask 3 gives 2.
                    int from = values.indexOfKey(((Number) split.getFirst()).intValue());
                    if (from >= 0) {
                        int value = values.valueAt(from);
                        values.removeAt(from);
                        Object[] parts = (Object[]) split.getSecond();
                        int partCount = parts.length;
                        for (int partIndex = 0; partIndex < partCount; partIndex++) {
                            kotlin.Triple part = (kotlin.Triple) parts[partIndex];
                            values.put(((Number) part.getFirst()).intValue(),
                                    value >> ((Number) part.getSecond()).intValue() & ((Number) part.getThird()).intValue());
                        }
                    }
                }
                // Records the model marks hidden are removed after splitting, so their parts stay
                // while the packed value does not.
                Record[] hidden = set.hiddenRecords;
                for (Record record : hidden) {
                    values.remove(record.id);
                }
                // Unit flags are read before the conversions below, so they reflect the dash's own
                // settings.
                int imperialSpeed = values.get(Known.dash544_8_1_speedUnit.id) == 0 && values.get(Known.dash546_56_1_speedUnit.id) == 0 ? 0 : 1;
                int fahrenheit = values.get(Known.dash544_9_1_tempUnit.id) == 0 && values.get(Known.dash546_57_1_tempUnit.id) == 0 ? 0 : 1;
                // pick the first speed source that reports a value
                if (!active.speedFixed) {
                    // The search covers only sources before the current speedIndex, so a later
                    // frame can switch to a lower-index source but never to a higher one.
                    int limit = active.speedIndex;
                    int candidate = 0;
                    while (candidate < limit) {
                        kotlin.Pair entry = RecordTables.SPEED_SOURCES[candidate];
                        Record record = (Record) entry.getSecond();
                        int index = values.indexOfKey(record.id);
                        double value;
                        if (index < 0) {
                            value = 0.0;
                        } else {
                            double scaled = values.valueAt(index) * record.value;
                            value = record.scale + scaled;
                        }
                        if (!(Boolean) entry.getFirst()) {
                            // Sources flagged false get the bike's percent correction; a
                            // correction of 5 turns 40 into 42.
                            value = (myBike.speedCorrection + 100.0) * value / 100.0;
                        }
                        if (value == 0.0) {
                            candidate++;
                            continue;
                        }
                        active.speedIndex = candidate;
                        // A nonzero value from source 0, or above 10 from any source, fixes the
                        // choice; a smaller value from a later source is kept but searching
                        // continues on later frames.
                        if (candidate != 0 && !(value > 10.0)) {
                            break;
                        }
                        active.speedFixed = true;
                        break;
                    }
                }
                int speedIndex = active.speedIndex;
                // A chosen source other than 0 writes its corrected, rounded value into the speedo
                // record, clamped to the int range.
                if (speedIndex != 0) {
                    kotlin.Pair[] sources = RecordTables.SPEED_SOURCES;
                    if (speedIndex < sources.length) {
                        kotlin.Pair entry = sources[speedIndex];
                        Record record = (Record) entry.getSecond();
                        int index = values.indexOfKey(record.id);
                        double value;
                        if (index < 0) {
                            value = 0.0;
                        } else {
                            value = values.valueAt(index) * record.value + record.scale;
                        }
                        if (!(Boolean) entry.getFirst()) {
                            value = (myBike.speedCorrection + 100.0) * value / 100.0;
                        }
                        int speedoId = Known.dash544_7_8_speedo.id;
                        values.put(speedoId, value > 2.147483647E09 ? Integer.MAX_VALUE
                                : value < -2.147483648E09 ? Integer.MIN_VALUE : (int) Math.round(value));
                    }
                }
                // A zero rpm is replaced by the first nonzero of two fallback rpm records.
                Record rpmRecord = Known.ecu288_15_16_rpm;
                if (values.get(rpmRecord.id) == 0) {
                    int fallback = values.get(Known.ecu256_31_16_rpm.id);
                    if (fallback == 0) {
                        fallback = values.get(Known.vmp1664_rpm.id);
                    }
                    if (fallback != 0) {
                        values.put(rpmRecord.id, fallback);
                    }
                }
                // A zero battery value takes the ECU battery record when nonzero.
                Record batteryRecord = Known.vmp1424_55_8_bat;
                if (values.get(batteryRecord.id) == 0) {
                    int fallback = values.get(Known.ecu384_39_8_bat.id);
                    if (fallback != 0) {
                        values.put(batteryRecord.id, fallback);
                    }
                }
                // Without a fuel reading, fuel bars are multiplied by 3, so 4 bars give a raw 12.
                Record fuelRecord = Known.vmp1417_63_8_fuel;
                if (values.indexOfKey(fuelRecord.id) < 0) {
                    Record fuelBars = Known.vmp1417_55_3_fuelBars;
                    if (values.indexOfKey(fuelBars.id) >= 0) {
                        values.put(fuelRecord.id, values.get(fuelBars.id) * 3);
                    }
                }
                // odometer arrives as three bytes
                Record odo1 = Known.vmp1417_odo1;
                if (values.indexOfKey(odo1.id) >= 0) {
                    Record odo24 = Known.vmp1417_odo24;
                    if (values.get(odo24.id) == 0) {
                        // The three odometer bytes combine into one 24-bit raw value; for example
                        // 0x01, 0x02, 0x03 give 0x010203, 66051. The combined value is written
                        // only when the 24-bit record is 0 and the result is nonzero.
                        int odometer = (values.get(odo1.id) << 16 & ~0xff00 | values.get(Known.vmp1417_odo2.id) << 8) & ~0xff
                                | values.get(Known.vmp1417_odo3.id);
                        if (odometer != 0) {
                            values.put(odo24.id, odometer);
                        }
                    }
                    // The byte records are removed even when the 24-bit value already existed.
                    values.remove(odo1.id);
                    values.remove(Known.vmp1417_odo2.id);
                    values.remove(Known.vmp1417_odo3.id);
                }
                Record totalAhHigh = Known.bat2017_39_8_total_Ah_MS;
                if (values.indexOfKey(totalAhHigh.id) >= 0) {
                    // The two amp-hour bytes join high-first; for example 2 and 10 give 522.
                    int high = (values.get(totalAhHigh.id) & 0xff) << 8;
                    Record totalAhLow = Known.bat2017_47_8_total_Ah_LS;
                    int total = high + (values.get(totalAhLow.id) & 0xff);
                    values.put(Known.bat2017_39_16_total_Ah.id, total);
                    values.remove(totalAhLow.id);
                    values.remove(totalAhHigh.id);
                }
                // Models that report native units skip both conversions.
                boolean nativeUnits = set.nativeUnits;
                // normalise imperial dash values to metric
                if (imperialSpeed != 0 && !nativeUnits) {
                    for (int distanceId : DistanceSignals.IDS) {
                        int index = values.indexOfKey(distanceId);
                        if (index >= 0) {
                            // Distance signals are divided by 0.6213711922, so 62 becomes 100
                            // after rounding.
                            double converted = values.valueAt(index) / 0.6213711922;
                            values.put(distanceId, converted > 2.147483647E09 ? Integer.MAX_VALUE
                                    : converted < -2.147483648E09 ? Integer.MIN_VALUE : (int) Math.round(converted));
                        }
                    }
                    Record avgFuelUse = Known.vmp1673_31_8_fuel_use_avg;
                    int avgIndex = values.indexOfKey(avgFuelUse.id);
                    if (avgIndex >= 0) {
                        int avgId = avgFuelUse.id;
                        // Average fuel use becomes (raw + 220) / 2.3521458 − scale; with scale 0,
                        // raw 30 gives 250 / 2.3521458 ≈ 106.
                        double converted = ((double) values.valueAt(avgIndex) + 220) / 2.3521458 - avgFuelUse.scale;
                        values.put(avgId, converted > 2.147483647E09 ? Integer.MAX_VALUE
                                : converted < -2.147483648E09 ? Integer.MIN_VALUE : (int) Math.round(converted));
                    }
                    Record fuelUse = Known.vmp1673_7_8_fuel_use;
                    int fuelUseIndex = values.indexOfKey(fuelUse.id);
                    if (fuelUseIndex >= 0) {
                        int fuelUseId = fuelUse.id;
                        // Current fuel use is divided by 2.3521458, so 30 becomes 13.
                        double converted = values.valueAt(fuelUseIndex) / 2.3521458;
                        values.put(fuelUseId, converted > 2.147483647E09 ? Integer.MAX_VALUE
                                : converted < -2.147483648E09 ? Integer.MIN_VALUE : (int) Math.round(converted));
                    }
                }
                if (fahrenheit != 0 && !nativeUnits) {
                    Record outsideTemp = Known.vmp1424_47_8_tempExt;
                    int tempIndex = values.indexOfKey(outsideTemp.id);
                    if (tempIndex >= 0) {
                        int tempId = outsideTemp.id;
                        // Outside temperature becomes (raw − 5 − 32) × 5/9 − scale; with scale 0,
                        // raw 77 gives 22.
                        double converted = (values.valueAt(tempIndex) - 5 - 32.0) * 0.5555555555555556 - outsideTemp.scale;
                        values.put(tempId, converted > 2.147483647E09 ? Integer.MAX_VALUE
                                : converted < -2.147483648E09 ? Integer.MIN_VALUE : (int) Math.round(converted));
                    }
                }
                // The capacity remembers the largest map so the next frame's map starts large
                // enough.
                active.capacity = Math.max(values.size, active.capacity);
            } else {
                values = null;
            }
        } else {
            values = null;
        }
        if (values == null) {
            return;
        }
        // Decoded values are wrapped with the frame's time before any filtering.
        RecBikeFull full = new RecBikeFull(values, time, 0, (short) 0);
        // The first decoded frame after a CAN loss runs the welcome work once; source 4 sets
        // bikeSeen without it.
        if (!bikeSeen) {
            bikeSeen = true;
            if (source != 4) {
                DisplayState display = this.display;
                display.sendCount = -1;
                display.activePage = -1;
                display.pendingCode = -1;
                display.pendingRefresh = false;
                display.repairUntil = 0L;
                DalriTecHandler owner = display.owner;
                // A dash refresh is requested on the next send only when bike info is enabled and
                // the model has a display.
                display.pendingRefresh = AppSettings.findBike(owner.bikeMac).showBikeInfo && BikeCatalog.forMac(owner.bikeMac).hasDisplay;
                Object[] lines = {"Vespa Snoop", "Connected", "\u2014=\u00abo\u00bb=\u2014"};
                ArrayList list = new ArrayList<>(3);
                for (int lineIndex = 0; lineIndex < 3; lineIndex++) {
                    Object line = lines[lineIndex];
                    Objects.requireNonNull(line);
                    list.add(line);
                }
                // Three fixed lines are queued as the welcome message for 1000 ms.
                DisplayQueue.post("phone:welcome", 2, 1000L, Collections.unmodifiableList(list), false);
                tpmsState.refresh(true);
                kotlinx.coroutines.BuildersKt.launch(AppState.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new TripRefreshTask(2, null));
                if (myBike.autoMode) {
                    int override = myBike.linkTypeOverride;
                    // The override link type wins over the stored one when nonzero; only link type
                    // 2 with a display schedules the delayed action.
                    if (((override == 0 ? myBike.linkType : override) == 2 && set.hasDisplay ? 1 : 0) != 0) {
                        AppState.mainHandler.postDelayed(DELAYED_ACTION, 1000L);
                    }
                }
                IntIntMap fullValues = full.values;
                Record ecuModel = Known.ecu288_47_8_model;
                // Model numbers are logged as analytics strings when either model record is
                // present, with 0 standing in for the absent one.
                if (fullValues.containsKey(ecuModel.id) || full.values.containsKey(Known.ecu512_23_8_model.id)) {
                    int ecu = full.values.get(ecuModel.id);
                    int dash = full.values.get(Known.ecu512_23_8_model.id);
                    if (source != 4) {
                        AnalyticsLogger.logStringEvent("canModelEcu", String.valueOf(ecu));
                        AnalyticsLogger.logStringEvent("canModelDash", String.valueOf(dash));
                    }
                }
            }
        }
        BitRecord macRecord = Known.mac_1;
        // A frame is accepted only if its MAC record is nonzero or absent and its water
        // temperature is positive or absent; other frames are dropped.
        int hasMac = full.value(macRecord) == 0.0 && full.has(macRecord) ? 0 : 1;
        BitRecord waterRecord = Known.ecu384_23_8_waterTemp;
        int hasWater = !(full.value(waterRecord) > 0.0) && full.has(waterRecord) ? 0 : 1;
        if (hasMac != 0 && hasWater != 0) {
            // The accepted frame becomes bike and the old one prevBike, so prevBike always trails
            // by one accepted frame.
            prevBike = bike;
            bike = full;
            bikeSource = source;
            DisplayState display = this.display;
            // The dash's own unit flags decide how sendDisplay scales values.
            display.imperialSpeed = full.values.get(Known.dash544_8_1_speedUnit.id) != 0 || full.values.get(Known.dash546_56_1_speedUnit.id) != 0;
            display.fahrenheit = full.values.get(Known.dash544_9_1_tempUnit.id) != 0 || full.values.get(Known.dash546_57_1_tempUnit.id) != 0;
            Record avgFuelUse = Known.vmp1673_31_8_fuel_use_avg;
            int avgId = avgFuelUse.id;
            IntIntMap avgValues = full.values;
            int avgIndex = avgValues.indexOfKey(avgId);
            double avg;
            if (avgIndex < 0) {
                avg = 0.0;
            } else {
                double scaled = avgValues.valueAt(avgIndex) * avgFuelUse.value;
                avg = avgFuelUse.scale + scaled;
            }
            display.avgFuelUse = avg;
            // Only models with a display track the active page; a change from page 7 to page 3
            // clears the display queue.
            if (BikeCatalog.forMac(display.owner.bikeMac).hasDisplay) {
                int lastPage = display.activePage;
                Record pageRecord = Known.dash544_63_8_activePage;
                int pageId = pageRecord.id;
                IntIntMap pageValues = full.values;
                int pageIndex = pageValues.indexOfKey(pageId);
                int page = display.activePage = (int) (pageIndex < 0 ? 0.0 : pageValues.valueAt(pageIndex) * pageRecord.value + pageRecord.scale);
                if (lastPage == 7 && page == 3) {
                    DisplayQueue.clear();
                }
            }
            IntIntMap fuelValues = full.values;
            Record fuelUseRecord = Known.ecu304_31_8_fuelUse;
            if (fuelValues.containsKey(fuelUseRecord.id)) {
                int fuelUseId = fuelUseRecord.id;
                IntIntMap flowValues = full.values;
                int flowIndex = flowValues.indexOfKey(fuelUseId);
                double flow;
                if (flowIndex < 0) {
                    flow = 0.0;
                } else {
                    double scaled = flowValues.valueAt(flowIndex) * fuelUseRecord.value;
                    flow = fuelUseRecord.scale + scaled;
                }
                // Economy learning needs positive fuel flow and a front wheel speed above 5.0.
                if (flow > 0.0) {
                    Record wheelRecord = Known.abs608_7_16_frontWheel;
                    int wheelId = wheelRecord.id;
                    IntIntMap wheelValues = full.values;
                    int wheelIndex = wheelValues.indexOfKey(wheelId);
                    double wheelSpeed;
                    if (wheelIndex < 0) {
                        wheelSpeed = 0.0;
                    } else {
                        wheelSpeed = wheelValues.valueAt(wheelIndex) * wheelRecord.value + wheelRecord.scale;
                    }
                    // slow running averages for the fuel economy estimate
                    if (wheelSpeed > 5.0) {
                        // Both averages move 0.05% per frame; for example a stored flow of 2.0 and
                        // a new 3.0 give 2.0005.
                        AppSettings.fuelUseFlow = flow * 0.0005 + AppSettings.fuelUseFlow * 0.9995;
                        AppSettings.fuelUseSpeed = wheelSpeed * 0.0005 + AppSettings.fuelUseSpeed * 0.9995;
                        double economy;
                        if (AppSettings.fuelUseFlow == 0.0) {
                            economy = 0.0;
                        } else {
                            // Economy is speed over flow, capped at 60; for example 40 / 2.0 gives
                            // 20.
                            economy = Math.min(AppSettings.fuelUseSpeed / AppSettings.fuelUseFlow, 60.0);
                        }
                        // Only economies from 10 to 50 nudge the stored value, by 0.002% per
                        // frame.
                        if (10.0 <= economy && economy <= 50.0) {
                            AppSettings.fuelUse = economy * 2e-05 + AppSettings.fuelUse * 0.99998;
                            // The averages are written to preferences every 10000 qualifying
                            // samples rather than per frame.
                            if (++DisplayState.fuelSamples % 10000 == 0) {
                                AppSettings.prefs.edit().putFloat("fuelUse", (float) AppSettings.fuelUse)
                                        .putFloat("fuelUseS", (float) AppSettings.fuelUseSpeed).putFloat("fuelUseF", (float) AppSettings.fuelUseFlow).apply();
                            }
                        }
                    }
                }
            }
            int rpm = full.rpm();
            boolean recording = TripStore.hasCurrentTrip();
            // Frames are recorded when recording is on, source 4 is allowed or not involved, and a
            // trip is running, always-log is on, rpm is positive, or no rpm record exists and
            // speed is positive.
            if (AppSettings.recordTrip && (AppSettings.logPlayback || source != 4) && (recording || BackgroundService.alwaysLog || rpm > 0
                    || (full.values.indexOfKey(Known.ecu288_15_16_rpm.id) >= 0 ? 1 : 0) == 0 && full.speed() > 0.0)) {
                if (!recording) {
                    RecBikeFull previous = prevBike;
                    // When a recording is about to start and the previous frame is at most 500 ms
                    // older, it is saved first, so the trip begins with two frames.
                    if (previous != null && full.time - previous.time <= 500L) {
                        String mac = bikeMac;
                        kotlinx.coroutines.BuildersKt.launch(DB.dbScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new BikeFullUpdateTask(previous, mac, null));
                    }
                }
                String mac = bikeMac;
                kotlinx.coroutines.BuildersKt.launch(DB.dbScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new BikeFullUpdateTask(full, mac, null));
                startTrip(source, link);
            }
            if (bikeMax == null) {
                bikeMax = new RecBikeFull(new IntIntMap(0), 0L, 0, (short) 0);
            }
            RecBikeLite maxSpeed = bikeMax;
            // Maxima are folded per value: speed and battery through set(), rpm stored back as
            // raw, water temperature compared in converted form.
            maxSpeed.set(Known.dash544_7_8_speedo, Math.max(maxSpeed.speed(), full.speed()));
            RecBikeLite maxRpm = bikeMax;
            Record rpmRecord = Known.ecu288_15_16_rpm;
            int topRpm = Math.max(maxRpm.rpm(), rpm);
            IntIntMap maxRpmValues = maxRpm.values;
            int rpmId = rpmRecord.id;
            // The maximum rpm is stored back as a raw value, (rpm - scale) / value, so it reads
            // back through the normal conversion.
            double rawRpm = (topRpm - rpmRecord.scale) / rpmRecord.value;
            maxRpmValues.put(rpmId,
                    rawRpm > 2.147483647E09 ? Integer.MAX_VALUE
                    : rawRpm < -2.147483648E09 ? Integer.MIN_VALUE : (int) Math.round(rawRpm));
            RecBikeLite maxWater = bikeMax;
            int maxWaterId = waterRecord.id;
            IntIntMap maxWaterValues = maxWater.values;
            int maxWaterIndex = maxWaterValues.indexOfKey(maxWaterId);
            double maxTemp = maxWaterIndex < 0 ? 0.0 : maxWaterValues.valueAt(maxWaterIndex) * waterRecord.value + waterRecord.scale;
            int currentWaterId = waterRecord.id;
            IntIntMap currentWaterValues = full.values;
            int currentWaterIndex = currentWaterValues.indexOfKey(currentWaterId);
            maxWater.set(waterRecord,
                    Math.max(maxTemp, currentWaterIndex < 0 ? 0.0 : currentWaterValues.valueAt(currentWaterIndex) * waterRecord.value + waterRecord.scale));
            RecBikeLite maxBattery = bikeMax;
            maxBattery.set(Known.vmp1424_55_8_bat, Math.max(maxBattery.battery(), full.battery()));
            publishBike();
            // The odometer is saved on the first frame with odometer or fuel data and later only
            // when it exceeds the saved value by more than 10; for example saved 1000.0 and read
            // 1010.5.
            if (source != 4) {
                BitRecord odoRecord = Known.vmp1417_odo24;
                if (full.has(odoRecord) || full.has(Known.vmp1417_63_8_fuel)) {
                    if (prevBike != null) {
                        double saveAt = myBike.odometer + 10.0;
                        int odoId = odoRecord.id;
                        IntIntMap odoValues = full.values;
                        int odoIndex = odoValues.indexOfKey(odoId);
                        if (saveAt < (odoIndex < 0 ? 0.0 : odoValues.valueAt(odoIndex) * odoRecord.value + odoRecord.scale)) {
                            saveOdometer();
                        }
                    } else {
                        saveOdometer();
                    }
                }
            }
            FeedbackNotifier feedback = this.feedback;
            // When tips are shown, an indicator starts the looping sound at 0.66 volume once; the
            // loop stops when the indicator has been off for more than 1000 ms.
            if (full.isIndicating()) {
                if (AppSettings.shownTips) {
                    if (feedback.indicatorAt == 0L) {
                        feedback.play(2131886088, true, 0.66F);
                    }
                    feedback.indicatorAt = now;
                }
            } else {
                long indicatorAt = feedback.indicatorAt;
                if (indicatorAt != 0L && now - indicatorAt > 1000L) {
                    kotlinx.coroutines.BuildersKt.launch((kotlinx.coroutines.CoroutineScope) TpmsGlobals.scope.getValue(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new StopLooping(2131886088, null));
                    feedback.indicatorAt = 0L;
                }
            }
            ButtonState buttons = this.buttons;
            // Three button encodings are mapped onto one bit layout, trying each record in turn.
            Integer buttons1 = full.values.getOrNull(Known.dash768_15_8_buttons1.id);
            if (buttons1 != null) {
                buttons.onButtons(buttons1, now);
            } else {
                Integer buttons2 = full.values.getOrNull(Known.dash768_31_8_buttons2.id);
                if (buttons2 != null) {
                    int pressed;
                    // In the second encoding bit 8 stays 8, bit 2 becomes 4, and bits 0x80 and
                    // 0x20 stay; for example 0x0A gives 12.
                    if ((buttons2.intValue() & 8) != 0) {
                        pressed = 8;
                    } else {
                        pressed = 0;
                    }
                    if ((buttons2.intValue() & 2) != 0) {
                        pressed |= 4;
                    }
                    if ((buttons2.intValue() & 0x80) != 0) {
                        pressed |= 0x80;
                    }
                    buttons.onButtons((buttons2.intValue() & 0x20) != 0 ? pressed | 0x20 : pressed, now);
                } else {
                    Integer buttonsWide = full.values.getOrNull(Known.dash768_31_16_buttons.id);
                    if (buttonsWide != null) {
                        int pressed;
                        // In the wide encoding bit 4 becomes 0x80, bit 2 becomes 0x20 and bit 8
                        // stays 8.
                        if ((buttonsWide.intValue() & 4) != 0) {
                            pressed = 128;
                        } else {
                            pressed = 0;
                        }
                        if ((buttonsWide.intValue() & 2) != 0) {
                            pressed |= 0x20;
                        }
                        buttons.onButtons((buttonsWide.intValue() & 8) != 0 ? pressed | 8 : pressed, now);
                    }
                }
            }
            TaggedDelegate2 alerts = this.alerts;
            RecBikeLite lastBike = prevBike;
            Record tiltRecord = Known.ecu288_0_1_tilt;
            double airTemp;
            String text;
            // TILT is added only on the edge where the previous frame's tilt was 0 and this
            // frame's is nonzero.
            if (full.values.indexOfKey(tiltRecord.id) >= 0 && lastBike != null) {
                int tiltId = tiltRecord.id;
                IntIntMap lastValues = lastBike.values;
                int lastIndex = lastValues.indexOfKey(tiltId);
                if ((lastIndex < 0 ? 0.0 : lastValues.valueAt(lastIndex) * tiltRecord.value + tiltRecord.scale) == 0.0) {
                    int currentTiltId = tiltRecord.id;
                    IntIntMap tiltValues = full.values;
                    int tiltIndex = tiltValues.indexOfKey(currentTiltId);
                    double tilt;
                    if (tiltIndex < 0) {
                        airTemp = 0.0;
                        tilt = 0.0;
                    } else {
                        double scaled = tiltValues.valueAt(tiltIndex) * tiltRecord.value;
                        tilt = tiltRecord.scale + scaled;
                        airTemp = 0.0;
                    }
                    if (tilt == 0.0) {
                        text = "";
                    } else {
                        text = "TILT";
                    }
                } else {
                    airTemp = 0.0;
                    text = "";
                }
            } else {
                airTemp = 0.0;
                text = "";
            }
            int waterIndex = full.values.indexOfKey(waterRecord.id);
            DalriTecHandler alertOwner = (DalriTecHandler) alerts.owner;
            if (waterIndex >= 0) {
                int waterId = waterRecord.id;
                IntIntMap waterValues = full.values;
                int index = waterValues.indexOfKey(waterId);
                double water;
                if (index < 0) {
                    water = 0.0;
                } else {
                    water = waterValues.valueAt(index) * waterRecord.value + waterRecord.scale;
                }
                // Water temperature at or above the bike's threshold appends text such as
                // "WaterTemp 104  "; air temperature works the same way.
                if (water >= AppSettings.findBike(alertOwner.bikeMac).waterTempAlert) {
                    text = text.concat(String.format(Locale.getDefault(), "WaterTemp %d  ",
                            Arrays.copyOf(new Object[]{Integer.valueOf(water > 2.147483647E09 ? Integer.MAX_VALUE
                            : water < -2.147483648E09 ? Integer.MIN_VALUE : (int) Math.round(water))}, 1)));
                }
            }
            Record airRecord = Known.ecu384_31_8_airTemp;
            if (full.values.indexOfKey(airRecord.id) >= 0) {
                int airId = airRecord.id;
                IntIntMap airValues = full.values;
                int index = airValues.indexOfKey(airId);
                if (index >= 0) {
                    airTemp = airValues.valueAt(index) * airRecord.value + airRecord.scale;
                }
                if (airTemp >= AppSettings.findBike(alertOwner.bikeMac).airTempAlert) {
                    text = text + (
                            String.format(Locale.getDefault(), "AirTemp %d  ",
                            Arrays.copyOf(new Object[]{Integer.valueOf(airTemp > 2.147483647E09 ? Integer.MAX_VALUE
                            : airTemp < -2.147483648E09 ? Integer.MIN_VALUE : (int) Math.round(airTemp))}, 1)));
                }
            }
            // The combined alert text is shown for 180000 ms, or removed when nothing is alerting.
            if (text.length() > 0) {
                DisplayQueue.post("alerts:bike", 1, 180000L, Collections.singletonList(text), false);
            } else {
                DisplayQueue.remove("alerts:bike", false);
            }
            AsrCalibrator asr = this.asr;
            int ratio = full.values.get(Known.ecu384_47_16_wheelRatio.id);
            DalriTecHandler asrOwner = (DalriTecHandler) asr.owner;
            int savedRatio = AppSettings.findBike(asrOwner.bikeMac).wheelRatio;
            // A changed wheel ratio is stored on the bike; when the old one was nonzero, "ASR
            // calibrated" is shown for 30000 ms.
            if (savedRatio != ratio) {
                if (savedRatio != 0) {
                    DisplayQueue.remove("bike:asr", false);
                    DisplayQueue.post("bike:asr", 2, 30000L, Collections.singletonList("ASR calibrated"), false);
                }
                AppSettings.findBike(asrOwner.bikeMac).wheelRatio = ratio;
                AppState.mainHandler.post(new EmptyBlock(3));
            }
            BitRecord dashModelRecord = Known.ecu512_23_8_model;
            // Model numbers are posted to LiveData only when they change, avoiding repeated
            // observer calls per frame.
            if (full.has(dashModelRecord)) {
                int model = (int) full.value(dashModelRecord);
                androidx.lifecycle.MutableLiveData dashModel = StatusHelper.modSecondLive;
                Integer known = (Integer) dashModel.getValue();
                if (known == null || known.intValue() != model) {
                    dashModel.postValue(model);
                }
            }
            BitRecord ecuModelRecord = Known.ecu288_47_8_model;
            if (full.has(ecuModelRecord)) {
                int model = (int) full.value(ecuModelRecord);
                androidx.lifecycle.MutableLiveData ecuModel = StatusHelper.modFirstLive;
                Integer known = (Integer) ecuModel.getValue();
                if (known == null || known.intValue() != model) {
                    ecuModel.postValue(model);
                }
            }
        }
    }

    /**
     * Handles loss of dash data: saves the odometer, resets bike data and bike navigation from
     * sources 2 or 4, and resets the nav timer.
     */
    public final void onDashLost() {
        saveOdometer();
        int source = bikeSource;
        if (source == 2 || source == 4) {
            resetBike();
        }
        PacketNav nav = bikeNav;
        if (nav != null) {
            int navSource = nav.source;
            if (navSource == 2 || navSource == 4) {
                resetNav();
            }
        }
        NavTimer navTimer = this.navTimer;
        if (navTimer.startedAt != 0L) {
            navTimer.startedAt = 0L;
            navTimer.closeAt = 0L;
        }
    }

    /**
     * Ends a recording: a stored trip is finished and pruned, distances and session reset, a
     * "stopTrip" event is logged once, the disconnect sound played once, looping sound stopped,
     * TPMS state cleared and phone settings restored once.
     */
    public final void stopTrip() {
        if (TripStore.hasCurrentTrip()) {
            TripDao.finishTrip();
            kotlinx.coroutines.BuildersKt.launch(DB.dbScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new PruneTask(2, null));
        }
        tripStart = 0L;
        tripDistance = 0.0;
        sessionStart = 0L;
        sessionDistance = 0.0;
        publishedDistance = 0.0;
        TripLogger tripLogger = this.tripLogger;
        if (tripLogger.tripLogged) {
            tripLogger.tripLogged = false;
            AnalyticsLogger.logEvent("stopTrip", tripLogger.params(null, null));
        }
        FeedbackNotifier feedback = this.feedback;
        if (feedback.connected) {
            feedback.connected = false;
            feedback.play(2131886087, false, 1.0F);
        }
        kotlinx.coroutines.BuildersKt.launch((kotlinx.coroutines.CoroutineScope) TpmsGlobals.scope.getValue(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new StopLooping(2131886088, null));
        feedback.indicatorAt = 0L;
        TpmsState tpms = tpmsState;
        tpms.alerted = false;
        tpms.restored = false;
        ((androidx.collection.SparseArrayCompat) tpms.sensors).clear();
        PhoneSettingsState phoneSettings = this.phoneSettings;
        if (phoneSettings.applied) {
            phoneSettings.applied = false;
            PhoneSettingsRestorer.restore();
        }
    }

    /**
     * Sends one dash update when bike data has been seen, the link is ready and its queue is
     * empty. Models with a display get a tagged packet, and models with pop-ups get navigation
     * messages in the display queue.
     */
    public final void sendDisplay() {
        if (bikeSeen) {
            BackgroundService service = BackgroundService.instance;
            ConnectionControl connection;
            if (service != null) {
                connection = service.dataSource;
            } else {
                connection = null;
            }
            // An events link must report ready, and a PMP link must have an empty send queue, so
            // updates do not pile up behind unsent ones.
            if ((!(connection instanceof AppEvents) || Boolean.TRUE.equals(((AppEvents) connection).getReady())) && (!(connection instanceof PmpConnection) || ((PmpConnection) connection).queue.size() <= 0)) {
                long now = SystemClock.elapsedRealtime();
                long sinceLast = now - nextSendAt;
                BackgroundService currentService = BackgroundService.instance;
                ConnectionControl currentConnection;
                if (currentService != null) {
                    currentConnection = currentService.dataSource;
                } else {
                    currentConnection = null;
                }
                // Sends are paced by the link's interval, 250 ms without a link. A gap over 1000
                // ms resets the slot to now, and shorter gaps advance it by one interval; for
                // example slot 1000 at now 1300 sends and moves to 1250.
                long interval = currentConnection != null ? currentConnection.getUpdateInterval() : 250;
                if (sinceLast >= interval) {
                    if (sinceLast > 1000L) {
                        nextSendAt = now;
                    } else {
                        nextSendAt += interval;
                    }
                    RecordSet set = BikeCatalog.forMac(bikeMac);
                    if (set.hasDisplay) {
                        DisplayState display = this.display;
                        long repairUntil = display.repairUntil;
                        // During a repair window no packets are sent; on the first send after it
                        // ends, a "Repair done" message is queued for 5000 ms.
                        if (repairUntil != 0L) {
                            if (repairUntil > SystemClock.elapsedRealtime()) {
                                return;
                            }
                            display.repairUntil = 0L;
                            DisplayQueue.post("phone:repair", 2, 5000L, kotlin.collections.CollectionsKt.listOf(new String[]{"Vespa Snoop", "Repair done"}),
                                    false);
                        }
                        RecMyBike myBike = AppSettings.findBike(display.owner.bikeMac);
                        BikeCatalog.forMac(display.owner.bikeMac);
                        long currentTimeMillis = System.currentTimeMillis();
                        int navigating;
                        // Navigating means NavTimer has current phone navigation, which switches
                        // the nav fields from bike values to turn data.
                        if (NavTimer.current() != null) {
                            navigating = 1;
                        } else {
                            navigating = 0;
                        }
                        DalriTecHandler owner = display.owner;
                        PacketNav nav = owner.bikeNav;
                        if (nav == null) {
                            nav = owner.phoneNav;
                        }
                        RecBikeLite current = owner.bike;
                        int rpm;
                        // rpm is raw × value + scale, rounded and clamped, 0 without bike data.
                        if (current == null) {
                            rpm = 0;
                        } else {
                            Record rpmRecord = Known.ecu288_15_16_rpm;
                            int rpmId = rpmRecord.id;
                            IntIntMap values = current.values;
                            int index = values.indexOfKey(rpmId);
                            double value;
                            if (index < 0) {
                                value = 0.0;
                            } else {
                                double scaled = values.valueAt(index) * rpmRecord.value;
                                value = rpmRecord.scale + scaled;
                            }
                            if (value > 2.147483647E09) {
                                rpm = Integer.MAX_VALUE;
                            } else if (value < -2.147483648E09) {
                                rpm = Integer.MIN_VALUE;
                            } else {
                                rpm = (int) Math.round(value);
                            }
                        }
                        RecBikeLite previous = display.owner.prevBike;
                        if (previous != null) {
                            Record rpmRecord = Known.ecu288_15_16_rpm;
                            int rpmId = rpmRecord.id;
                            IntIntMap values = previous.values;
                            int index = values.indexOfKey(rpmId);
                            double value;
                            if (index < 0) {
                                value = 0.0;
                            } else {
                                double scaled = values.valueAt(index) * rpmRecord.value;
                                value = rpmRecord.scale + scaled;
                            }
                            int previousRpm;
                            if (value > 2.147483647E09) {
                                previousRpm = Integer.MAX_VALUE;
                            } else if (value < -2.147483648E09) {
                                previousRpm = Integer.MIN_VALUE;
                            } else {
                                previousRpm = (int) Math.round(value);
                            }
                            // With both readings nonzero, rpm is weighted two to one toward the
                            // current reading, then rounded to 10 whenever a previous frame
                            // exists; for example 3500 and 3410 give 3470.
                            if (rpm != 0 && previousRpm != 0) {
                                rpm = (rpm * 2 + previousRpm + 2) / 3;
                            }
                            rpm = (rpm + 5) / 10 * 10;
                        }
                        RecBikeLite batteryBike = display.owner.bike;
                        double battery;
                        if (batteryBike == null) {
                            battery = 0.0;
                        } else {
                            Record batteryRecord = Known.vmp1424_55_8_bat;
                            int batteryId = batteryRecord.id;
                            IntIntMap values = batteryBike.values;
                            int index = values.indexOfKey(batteryId);
                            if (index < 0) {
                                battery = 0.0;
                            } else {
                                double scaled = values.valueAt(index) * batteryRecord.value;
                                battery = batteryRecord.scale + scaled;
                            }
                            // A zero main battery reading falls back to the ECU battery record.
                            if (battery == 0.0) {
                                Record ecuBattery = Known.ecu384_39_8_bat;
                                int ecuBatteryId = ecuBattery.id;
                                IntIntMap ecuValues = batteryBike.values;
                                int ecuIndex = ecuValues.indexOfKey(ecuBatteryId);
                                if (ecuIndex < 0) {
                                    battery = 0.0;
                                } else {
                                    double scaled = ecuValues.valueAt(ecuIndex) * ecuBattery.value;
                                    battery = ecuBattery.scale + scaled;
                                }
                            }
                        }
                        RecBikeLite waterBike = display.owner.bike;
                        double waterTemp;
                        if (waterBike != null) {
                            Record waterRecord = Known.ecu384_23_8_waterTemp;
                            int waterId = waterRecord.id;
                            IntIntMap values = waterBike.values;
                            int index = values.indexOfKey(waterId);
                            if (index >= 0) {
                                double scaled = values.valueAt(index) * waterRecord.value;
                                waterTemp = waterRecord.scale + scaled;
                            } else {
                                waterTemp = 0.0;
                            }
                        } else {
                            waterTemp = 0.0;
                        }
                        RecBikeLite airBike = display.owner.bike;
                        double airTemp;
                        if (airBike != null) {
                            Record airRecord = Known.ecu384_31_8_airTemp;
                            int airId = airRecord.id;
                            IntIntMap values = airBike.values;
                            int index = values.indexOfKey(airId);
                            if (index >= 0) {
                                double scaled = values.valueAt(index) * airRecord.value;
                                airTemp = airRecord.scale + scaled;
                            } else {
                                airTemp = 0.0;
                            }
                        } else {
                            airTemp = 0.0;
                        }
                        // Fahrenheit dashes get °F, so 20 °C shows as 68.
                        if (display.fahrenheit) {
                            waterTemp = waterTemp * 1.8 + 32.0;
                            airTemp = airTemp * 1.8 + 32.0;
                        }
                        Integer navSpeed;
                        float speedValue;
                        // A positive limit from navigation fills field 2; zero leaves it out.
                        if (nav != null && (speedValue = nav.limit) > 0.0F) {
                            navSpeed = Math.round(speedValue);
                        } else {
                            navSpeed = null;
                        }
                        Integer totalDistance;
                        Integer turnDistance;
                        String text;
                        Integer minutes;
                        Integer alertIcon;
                        Integer turnValue;
                        // without phone navigation the nav fields carry bike values, cycling between pages
                        filled: {
                            // Without navigation, nav text and the alert come from whatever
                            // navigation state exists, and the fields below carry bike values.
                            if (navigating == 0) {
                                boolean showInfo = myBike.showBikeInfo;
                                if (nav != null) {
                                    if (nav.alert) {
                                        alertIcon = 204;
                                    } else {
                                        alertIcon = null;
                                    }
                                    String navText = nav.text;
                                    if (navText != null && navText.length() != 0) {
                                        text = nav.text;
                                    } else {
                                        text = null;
                                    }
                                } else {
                                    text = null;
                                    alertIcon = null;
                                }
                                // The compass replaces the text on odd text cycles or when there
                                // is no text, only with a known heading and a cp1252 charset for
                                // the bike.
                                if ((display.textCycle % 2 != 0 || text == null || text.length() == 0) && display.owner.heading >= 0
                                        && kotlin.jvm.internal.Intrinsics.areEqual(BikeCatalog.charsetName(myBike), "cp1252")) {
                                    // compass strip around the current heading in 9 degree steps
                                    int center = (display.owner.heading + 4) / 9 * 9;
                                    if (center < 0) {
                                        center += 360;
                                    } else if (center >= 360) {
                                        center -= 360;
                                    }
                                    // The strip starts 72° before the centre and covers 17 steps
                                    // of 9°; heading 100 gives centre 99, marks 27 to 171. A start
                                    // below 0 or an end past 360 wraps.
                                    int angle = (center - 72) / 9 * 9;
                                    if (angle < 0) {
                                        angle += 360;
                                    } else if (angle >= 360) {
                                        angle -= 360;
                                    }
                                    int stop = angle + 153;
                                    if (stop < 0) {
                                        stop = angle + 513;
                                    } else if (stop >= 360) {
                                        stop = angle - 207;
                                    }
                                    text = "";
                                    while (angle != stop) {
                                        int mark;
                                        // N, E, S and W mark 0, 90, 180 and 270, '|' marks the
                                        // centre, a bullet marks other multiples of 45, and an
                                        // ellipsis fills the rest.
                                        if (angle != 0) {
                                            mark = angle != 90
                                                    ? angle != 180
                                                    ? angle != 270 ? angle == center ? 124 : angle % 45 == 0 ? 8226 : 8230 : 87 : 83
                                                    : 69;
                                        } else {
                                            mark = 78;
                                        }
                                        text = text + (char) mark;
                                        int next = angle + 9;
                                        if (next < 0) {
                                            angle += 369;
                                        } else if (next >= 360) {
                                            angle -= 351;
                                        } else {
                                            angle = next;
                                        }
                                    }
                                }
                                // rpm goes into the turn-distance field scaled by 1000, or
                                // 1609.344 on imperial dashes; 3470 gives 3,470,000.
                                if (showInfo) {
                                    if (rpm > 0) {
                                        double scaled;
                                        if (display.imperialSpeed) {
                                            scaled = rpm * 1609.3440000966943;
                                        } else {
                                            scaled = rpm * 1000.0;
                                        }
                                        turnDistance = scaled > 2.147483647E09 ? Integer.MAX_VALUE
                                                : scaled < -2.147483648E09 ? Integer.MIN_VALUE : (int) Math.round(scaled);
                                    } else {
                                        turnDistance = null;
                                    }
                                    // Pages rotate with display.cycle % 3; negative remainders −2
                                    // and −1 take the pages of 1 and 2.
                                    int page = display.cycle % 3;
                                    caseOne: {
                                        if (page != -2) {
                                            if (page != -1) {
                                                if (page == 0) {
                                                    // Page 0 shows water temperature in the turn-value
                                                    // field, air temperature as minutes and ten times
                                                    // the battery voltage as total distance; values of
                                                    // −40 or less are left out.
                                                    if (waterTemp > -40.0) {
                                                        double scaled;
                                                        if (display.imperialSpeed) {
                                                            scaled = waterTemp * 1609.3440000966943;
                                                        } else {
                                                            scaled = waterTemp * 1000.0;
                                                        }
                                                        int rounded;
                                                        if (scaled > 2.147483647E09) {
                                                            rounded = Integer.MAX_VALUE;
                                                        } else if (scaled < -2.147483648E09) {
                                                            rounded = Integer.MIN_VALUE;
                                                        } else {
                                                            rounded = (int) Math.round(scaled);
                                                        }
                                                        turnValue = rounded;
                                                    } else {
                                                        turnValue = null;
                                                    }
                                                    if (airTemp > -40.0) {
                                                        int rounded;
                                                        if (airTemp > 2.147483647E09) {
                                                            rounded = Integer.MAX_VALUE;
                                                        } else if (airTemp < -2.147483648E09) {
                                                            rounded = Integer.MIN_VALUE;
                                                        } else {
                                                            rounded = (int) Math.round(airTemp);
                                                        }
                                                        minutes = rounded;
                                                    } else {
                                                        minutes = null;
                                                    }
                                                    if (battery > 0.0) {
                                                        double scaled;
                                                        if (display.imperialSpeed) {
                                                            double factor = 10;
                                                            scaled = battery * factor * 1609.3440000966943;
                                                        } else {
                                                            scaled = 10 * battery * 1000.0;
                                                        }
                                                        totalDistance = scaled > 2.147483647E09 ? Integer.MAX_VALUE
                                                                : scaled < -2.147483648E09 ? Integer.MIN_VALUE
                                                                : (int) Math.round(scaled);
                                                        break filled;
                                                    }
                                                    totalDistance = null;
                                                    break filled;
                                                }
                                                if (page == 1) {
                                                    break caseOne;
                                                }
                                                if (page != 2) {
                                                    turnValue = null;
                                                    minutes = null;
                                                    totalDistance = null;
                                                    break filled;
                                                }
                                            }
                                            // Page 2 shows ten times the battery voltage as turn
                                            // value, trip minutes and trip metres.
                                            if (battery > 0.0) {
                                                double scaled;
                                                if (display.imperialSpeed) {
                                                    scaled = 10 * battery * 1609.3440000966943;
                                                } else {
                                                    scaled = 10 * battery * 1000.0;
                                                }
                                                turnValue = scaled > 2.147483647E09 ? Integer.MAX_VALUE
                                                        : scaled < -2.147483648E09 ? Integer.MIN_VALUE
                                                        : (int) Math.round(scaled);
                                            } else {
                                                turnValue = null;
                                            }
                                            long tripStart = display.owner.tripStart;
                                            if (tripStart > 0L) {
                                                double elapsedMinutes;
                                                if (tripStart == 0L) {
                                                    elapsedMinutes = 0.0;
                                                } else {
                                                    elapsedMinutes = (currentTimeMillis - tripStart) / 60000.0;
                                                }
                                                minutes = elapsedMinutes > 2.147483647E09 ? Integer.MAX_VALUE
                                                        : elapsedMinutes < -2.147483648E09 ? Integer.MIN_VALUE
                                                        : (int) Math.round(elapsedMinutes);
                                            } else {
                                                minutes = null;
                                            }
                                            double tripDistance = display.owner.tripDistance;
                                            if (tripDistance > 0.0) {
                                                totalDistance = tripDistance > 2.147483647E09 ? Integer.MAX_VALUE
                                                        : tripDistance < -2.147483648E09 ? Integer.MIN_VALUE
                                                        : (int) Math.round(tripDistance);
                                                break filled;
                                            }
                                            totalDistance = null;
                                            break filled;
                                        }
                                    }
                                    // Page 1 shows air temperature as turn value, session minutes
                                    // and session metres.
                                    if (airTemp > -40.0) {
                                        double scaled;
                                        if (display.imperialSpeed) {
                                            scaled = airTemp * 1609.3440000966943;
                                        } else {
                                            scaled = airTemp * 1000.0;
                                        }
                                        turnValue = scaled > 2.147483647E09 ? Integer.MAX_VALUE
                                                : scaled < -2.147483648E09 ? Integer.MIN_VALUE : (int) Math.round(scaled);
                                    } else {
                                        turnValue = null;
                                    }
                                    long sessionStart = display.owner.sessionStart;
                                    if (sessionStart > 0L) {
                                        double elapsedMinutes;
                                        if (sessionStart == 0L) {
                                            elapsedMinutes = 0.0;
                                        } else {
                                            elapsedMinutes = (currentTimeMillis - sessionStart) / 60000.0;
                                        }
                                        minutes = elapsedMinutes > 2.147483647E09 ? Integer.MAX_VALUE
                                                : elapsedMinutes < -2.147483648E09 ? Integer.MIN_VALUE : (int) Math.round(elapsedMinutes);
                                    } else {
                                        minutes = null;
                                    }
                                    double sessionDistance = display.owner.sessionDistance;
                                    if (!(sessionDistance > 0.0)) {
                                        totalDistance = null;
                                    } else {
                                        totalDistance = sessionDistance > 2.147483647E09 ? Integer.MAX_VALUE
                                                : sessionDistance < -2.147483648E09 ? Integer.MIN_VALUE : (int) Math.round(sessionDistance);
                                    }
                                } else {
                                    turnValue = null;
                                    minutes = null;
                                    totalDistance = null;
                                    turnDistance = null;
                                }
                            } else {
                                // While navigating, all fields start empty and are filled from
                                // navigation data below.
                                text = null;
                                turnValue = null;
                                minutes = null;
                                totalDistance = null;
                                alertIcon = null;
                                turnDistance = null;
                            }
                        }
                        Integer turnIcon;
                        if (navigating != 0) {
                            if (myBike.showNav) {
                                NavTimer timer = display.owner.navTimer;
                                NavigationState info = NavTimer.current();
                                // With bike info and navigation shown, rpm takes the turn-distance
                                // field when there is no navigation info, or when the turn is 10
                                // or less and the close time is unset.
                                if ((info == null || info.distanceMeters <= 10 && timer.closeAt == 0L) && rpm > 0) {
                                    boolean imperial = display.imperialSpeed;
                                    double value = rpm;
                                    double scaled;
                                    if (imperial) {
                                        scaled = value * 1609.3440000966943;
                                    } else {
                                        scaled = value * 1000.0;
                                    }
                                    turnDistance = scaled > 2.147483647E09 ? Integer.MAX_VALUE
                                            : scaled < -2.147483648E09 ? Integer.MIN_VALUE : (int) Math.round(scaled);
                                }
                                // The turn-value field cycles water, air, battery and rpm with
                                // display.cycle % 4, with negative remainders mapped to the same
                                // four.
                                switch (display.cycle % 4) {
                                    case -3:
                                    case 1:
                                        if (airTemp > -40.0) {
                                            double scaled;
                                            if (display.imperialSpeed) {
                                                scaled = airTemp * 1609.3440000966943;
                                            } else {
                                                scaled = airTemp * 1000.0;
                                            }
                                            turnValue = scaled > 2.147483647E09 ? Integer.MAX_VALUE
                                                    : scaled < -2.147483648E09 ? Integer.MIN_VALUE : (int) Math.round(scaled);
                                        }
                                        break;
                                    case -2:
                                    case 2:
                                        if (battery > 0.0) {
                                            double scaled;
                                            if (display.imperialSpeed) {
                                                scaled = battery * 10 * 1609.3440000966943;
                                            } else {
                                                scaled = battery * 10 * 1000.0;
                                            }
                                            turnValue = scaled > 2.147483647E09 ? Integer.MAX_VALUE
                                                    : scaled < -2.147483648E09 ? Integer.MIN_VALUE : (int) Math.round(scaled);
                                        }
                                        break;
                                    case -1:
                                    case 3:
                                        if (rpm > 0) {
                                            double scaled;
                                            if (display.imperialSpeed) {
                                                scaled = rpm * 1609.3440000966943;
                                            } else {
                                                scaled = rpm * 1000.0;
                                            }
                                            turnValue = scaled > 2.147483647E09 ? Integer.MAX_VALUE
                                                    : scaled < -2.147483648E09 ? Integer.MIN_VALUE : (int) Math.round(scaled);
                                        }
                                        break;
                                    case 0:
                                        if (waterTemp > -40.0) {
                                            double scaled;
                                            if (display.imperialSpeed) {
                                                scaled = waterTemp * 1609.3440000966943;
                                            } else {
                                                scaled = waterTemp * 1000.0;
                                            }
                                            turnValue = scaled > 2.147483647E09 ? Integer.MAX_VALUE
                                                    : scaled < -2.147483648E09 ? Integer.MIN_VALUE : (int) Math.round(scaled);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                            if (nav != null && nav.alert) {
                                alertIcon = 204;
                            }
                            NavTimer timer = display.owner.navTimer;
                            NavigationState info = NavTimer.current();
                            if (info == null) {
                                turnIcon = null;
                            } else {
                                synchronized (info.getClass()) {
                                    // Silent navigation shows icon 203, zero distances and
                                    // minutes, and the direction text.
                                    if (info.silent) {
                                        turnIcon = 203;
                                        turnDistance = 0;
                                        minutes = 0;
                                        totalDistance = 0;
                                        text = info.direction;
                                    } else {
                                        turnIcon = info.iconResId;
                                        long nowMillis = System.currentTimeMillis();
                                        int turn = info.distanceMeters;
                                        // count down the distance to the turn between phone updates
                                        if (turn > 0 && nowMillis - info.timestamp < 10000L) {
                                            RecBikeLite moving = timer.owner.bike;
                                            if (moving != null) {
                                                double groundSpeed = moving.groundSpeed();
                                                if (groundSpeed > 5.0 || timer.fixAt == info.timestamp) {
                                                    long fixAt = timer.fixAt;
                                                    long updatedAt = info.timestamp;
                                                    if (fixAt != updatedAt) {
                                                        timer.fixAt = updatedAt;
                                                        timer.lastAt = updatedAt;
                                                        timer.elapsed = 0L;
                                                        timer.travelled = 0.0;
                                                    }
                                                    // Between phone updates the distance counts down by
                                                    // 75% of the distance ridden at ground speed, capped
                                                    // at 3000 ms per update. At 36 km/h for 1000 ms, 10
                                                    // m gives 7.5, so 250 shows 243.
                                                    long step = nowMillis - timer.lastAt;
                                                    long elapsed = timer.elapsed;
                                                    if (elapsed + step > 3000L) {
                                                        step = 3000L - elapsed;
                                                    }
                                                    double metres = groundSpeed * 1000.0 / 3600.0 * step / 1000.0;
                                                    timer.lastAt = nowMillis;
                                                    timer.elapsed = elapsed + step;
                                                    double estimate = (timer.travelled += metres) * 0.75;
                                                    double remaining = info.distanceMeters - estimate;
                                                    int rounded;
                                                    if (remaining > 2.147483647E09) {
                                                        rounded = Integer.MAX_VALUE;
                                                    } else if (remaining < -2.147483648E09) {
                                                        rounded = Integer.MIN_VALUE;
                                                    } else {
                                                        rounded = (int) Math.round(remaining);
                                                    }
                                                    turn = rounded < 0 ? 0 : rounded;
                                                }
                                            }
                                        }
                                        turnDistance = turn;
                                        minutes = info.timeMinutes;
                                        totalDistance = info.distanceSecondary;
                                        text = info.street;
                                        if (text == null || text.length() == 0) {
                                            text = info.direction;
                                        }
                                        NavigationState latest = NavTimer.current();
                                        // The close time is set once the turn distance reaches 10
                                        // or more.
                                        if (latest != null && (timer.closeAt == 0L && latest.distanceMeters >= 10)) {
                                            timer.closeAt = System.currentTimeMillis();
                                        }
                                    }
                                }
                            }
                        } else {
                            turnIcon = null;
                        }
                        Integer pageCode = DisplayState.pageCode;
                        Integer page;
                        // A page or prefix code of -1 means none and leaves that field out.
                        if (pageCode == null || pageCode.intValue() != -1) {
                            page = DisplayState.pageCode;
                        } else {
                            page = null;
                        }
                        Integer prefixCode = DisplayState.prefixCode;
                        Integer prefix;
                        if (prefixCode == null || prefixCode.intValue() != -1) {
                            prefix = DisplayState.prefixCode;
                        } else {
                            prefix = null;
                        }
                        // A pending refresh becomes one request(4) on this send.
                        if (display.pendingRefresh) {
                            display.pendingRefresh = false;
                            display.request(4);
                        }
                        // The start and end of navigation each trigger one request: 4 when it
                        // starts, 3 when it ends unless bike info is shown.
                        if (navigating == 0) {
                            NavTimer timer = display.owner.navTimer;
                            if (timer.startedAt != 0L) {
                                timer.startedAt = 0L;
                                timer.closeAt = 0L;
                                if (!myBike.showBikeInfo) {
                                    display.request(3);
                                }
                            }
                        } else {
                            NavTimer timer = display.owner.navTimer;
                            if (timer.startedAt == 0L) {
                                timer.startedAt = System.currentTimeMillis();
                                display.request(4);
                            }
                        }
                        int pendingCode = display.pendingCode;
                        Integer code;
                        int sendCount;
                        // A pending code goes out while sendCount is 0 to 4; each send increments
                        // it, so from 0 it is sent five times.
                        if (pendingCode != -1 && (sendCount = display.sendCount) >= 0 && sendCount < 5) {
                            code = pendingCode;
                            display.sendCount++;
                        } else {
                            code = null;
                        }
                        // build the navigation packet: 0xC6 followed by tagged fields
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        stream.write(198);
                        // Field 1 is written when there is a turn icon, an alert icon or a
                        // positive turn value; it is 9 bytes, alert at offset 4, as the parser
                        // reads it.
                        if (turnIcon != null && turnIcon.intValue() != 0 || (alertIcon != null
                                && alertIcon.intValue() != 0 || turnValue != null && turnValue.intValue() > 0)) {
                            stream.write(1);
                            stream.write(turnIcon != null ? turnIcon.intValue() : 0);
                            stream.write(0);
                            stream.write(0);
                            stream.write(alertIcon != null ? alertIcon.intValue() : 0);
                            int value;
                            if (turnValue != null) {
                                value = turnValue;
                            } else {
                                value = 0;
                            }
                            // The turn value is 3 bytes high first, with 0xFF filler when not
                            // positive; 3,500,000 gives 0x35, 0x67, 0xE0.
                            stream.write(value <= 0 ? -1 : value >> 16 & 0xff);
                            stream.write(value <= 0 ? -1 : value >> 8 & 0xff);
                            stream.write(value <= 0 ? -1 : value & 0xff);
                            stream.write(0);
                        }
                        // Field 2 carries the speed as one byte followed by 0.
                        if (navSpeed != null && navSpeed.intValue() > 0) {
                            stream.write(2);
                            stream.write(navSpeed.intValue());
                            stream.write(0);
                        }
                        // Field 3 is written when minutes, total or turn distance is positive: 2
                        // bytes minutes, 3 bytes total, 3 bytes turn distance, then 0.
                        if (minutes != null && minutes.intValue() > 0 || (totalDistance != null && totalDistance.intValue() > 0
                                || turnDistance != null && turnDistance.intValue() > 0)) {
                            stream.write(3);
                            int minutesValue;
                            if (minutes != null) {
                                minutesValue = minutes;
                            } else {
                                minutesValue = 0;
                            }
                            // Minutes use 0 as filler, not 0xFF; 75 gives 0x00, 0x4B.
                            stream.write(minutesValue <= 0 ? 0 : minutesValue >> 8 & 0xff);
                            stream.write(minutesValue <= 0 ? 0 : minutesValue & 0xff);
                            int totalValue;
                            if (totalDistance != null) {
                                totalValue = totalDistance;
                            } else {
                                totalValue = 0;
                            }
                            stream.write(totalValue <= 0 ? -1 : totalValue >> 16 & 0xff);
                            stream.write(totalValue <= 0 ? -1 : totalValue >> 8 & 0xff);
                            stream.write(totalValue <= 0 ? -1 : totalValue & 0xff);
                            int turnDistanceValue;
                            if (turnDistance != null) {
                                turnDistanceValue = turnDistance;
                            } else {
                                turnDistanceValue = 0;
                            }
                            stream.write(turnDistanceValue <= 0 ? -1 : turnDistanceValue >> 16 & 0xff);
                            stream.write(turnDistanceValue <= 0 ? -1 : turnDistanceValue >> 8 & 0xff);
                            stream.write(turnDistanceValue <= 0 ? -1 : turnDistanceValue & 0xff);
                            stream.write(0);
                        }
                        // Field 4 carries the bike-encoded text, with an optional prefix byte and
                        // a 0, truncated to 30 bytes and ended with 0.
                        if (text != null && text.length() != 0) {
                            byte[] encoded = BikeCatalog.encodeText(myBike, text);
                            stream.write(4);
                            if (prefix != null) {
                                stream.write(prefix.intValue());
                                stream.write(0);
                            }
                            stream.write(encoded, 0, Math.min(30, encoded.length));
                            stream.write(0);
                        }
                        // Field 5 carries the page code between zero bytes; field 6 carries the
                        // pending code's low byte and a 0.
                        if (page != null) {
                            stream.write(5);
                            stream.write(0);
                            stream.write(page.intValue());
                            stream.write(0);
                        }
                        if (code != null && code.intValue() != 0) {
                            stream.write(6);
                            stream.write(code.intValue() & 0xff);
                            stream.write(0);
                        }
                        // The finished packet goes out as a Command through
                        // StatusHelper.dispatchCommand with a DispatchTask callback.
                        byte[] packet = stream.toByteArray();
                        DispatchTask callback = new DispatchTask(9);
                        StatusHelper.dispatchCommand(new Command(packet, true, callback));
                    } else if (set.hasPopups) {
                        if (NavTimer.current() != null) {
                            NavigationState info = NavTimer.current();
                            if (info != null) {
                                if (info.silent) {
                                    String message = info.direction;
                                    if (message != null && message.length() != 0) {
                                        DisplayQueue.post("nav:popup", 2, 10000L, Collections.singletonList(message), false);
                                    }
                                } else {
                                    String street = info.street;
                                    if (street != null && street.length() != 0) {
                                        int turn = info.distanceMeters;
                                        double distance = turn;
                                        // The distance is multiplied by 0.6213711922 when miles
                                        // are chosen, rounded and followed by the unit text.
                                        if (AppSettings.useMiles) {
                                            distance *= 0.6213711922;
                                        }
                                        int rounded = distance > 2.147483647E09 ? Integer.MAX_VALUE
                                                : distance < -2.147483648E09 ? Integer.MIN_VALUE : (int) Math.round(distance);
                                        String unit = !AppSettings.useMiles ? "km" : "ml";
                                        String[] lines = new String[3];
                                        lines[0] = street;
                                        lines[1] = rounded + unit;
                                        // The minutes are converted to milliseconds for
                                        // DurationFormat.
                                        lines[2] = DurationFormat.format(0, info.timeMinutes * 60 * 1000L, false);
                                        DisplayQueue.post("nav:popup", 2, 10000L, kotlin.collections.CollectionsKt.listOf(lines), false);
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            }
        }
    }
}
