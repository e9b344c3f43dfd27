/*
 * Holds process-wide status state and builds the status text from it. LiveData fields carry log
 * text, a notice, and module and version numbers; three IntervalAveragers supply timing figures;
 * two shared flows carry events. Several helpers read the link state from
 * BackgroundService.instance's data source, and getStatusLabel, getStatusSpan and buildStatusRows
 * turn that state into labels, colours and rows. Methods that write LiveData with setValue move
 * the work to AppState.scope when called off the main thread.
 */
package app.evnotia;

import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;

import androidx.lifecycle.MutableLiveData;

import app.ble.DeviceRegistry;
import app.dalritec.AppFlags;
import app.dalritec.HandlerHolder;
import app.logcat.LogcatReader;
import app.util.AppSettings;
import app.util.AppState;
import app.util.BluetoothUtils;
import app.util.DeviceUtils;
import app.util.IntervalAverager;
import app.util.StringUtils;

import app.records.Record;
import bike.model.ecu.BikeCatalog;

import com.pelderex.vespasnoop.comms.BackgroundService;
import com.pelderex.vespasnoop.comms.bt.BTBroadcastReceiver;
import com.pelderex.vespasnoop.tools.RecMyBike;

import java.util.ArrayList;

public final class StatusHelper {
    /**
     * Timing averages: primary and secondary give the c: and n: figures of buildStatusRows, and
     * tertiary gives the rate in parentheses.
     */
    public static final IntervalAverager primaryIntervals = new IntervalAverager();
    public static final IntervalAverager secondaryIntervals = new IntervalAverager();
    public static final IntervalAverager tertiaryIntervals = new IntervalAverager();
    /**
     * Grows through appendLog and is emptied by clearStatus; it is shown as its own row when not
     * empty.
     */
    public static final MutableLiveData logText = new MutableLiveData("");
    /**
     * Replaced by setNotice and shown as the last status row when not empty.
     */
    public static final MutableLiveData noticeText = new MutableLiveData("");
    public static final int[] statusIcons = {2131099767, 2131100444, 2131100431, 2131099766};
    public static long lastStatusTime;
    /**
     * Pair of two revision numbers shown as ver2 when either is non-zero; a null value counts as
     * (0, 0).
     */
    public static final MutableLiveData versionInfo = new MutableLiveData();
    public static final MutableLiveData entryListA = new MutableLiveData();
    public static final MutableLiveData entryListB = new MutableLiveData();
    /**
     * The three mod values and the two ver3 values of buildStatusRows; zero or null counts as
     * absent, and resetLiveData sets them all to zero.
     */
    public static final MutableLiveData modFirstLive = new MutableLiveData();
    public static final MutableLiveData modSecondLive = new MutableLiveData();
    public static final MutableLiveData modThirdLive = new MutableLiveData();
    public static final MutableLiveData verFirstLive = new MutableLiveData();
    public static final MutableLiveData verSecondLive = new MutableLiveData();
    /**
     * With no replay and one extra buffer slot under DROP_OLDEST, emitting never suspends. A
     * collector that falls behind sees only the latest pending value, and values emitted while
     * nothing collects are lost.
     */
    public static final kotlinx.coroutines.flow.MutableSharedFlow eventFlowA = kotlinx.coroutines.flow.SharedFlowKt.MutableSharedFlow(0, 1, kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST);
    public static final kotlinx.coroutines.flow.MutableSharedFlow eventFlowB = kotlinx.coroutines.flow.SharedFlowKt.MutableSharedFlow(0, 1, kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST);
    /** Channel-2 replies (eventFlowB); the bike-commands screen collects them. */
    public static final kotlinx.coroutines.flow.MutableSharedFlow updates = eventFlowB;
    /** The paired-entry list (entryListB); the bike-commands screen drops found entries already in it. */
    public static final MutableLiveData state = entryListB;

    /**
     * With no running service or data source, the command is completed with false at once, so its
     * listener still gets a result.
     */
    public static void dispatchCommand(Command command) {
        BackgroundService backgroundService = BackgroundService.instance;
        ConnectionControl dataSource = backgroundService != null ? backgroundService.dataSource : null;
        if (dataSource != null) {
            dataSource.enqueue(command, false);
        } else {
            command.complete(false);
        }
    }

    public static final void appendLog(String str) {
        // setValue may only run on the main thread, so other threads hand the text to
        // LogInfoContinuation on AppState.scope and return without appending here.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            kotlinx.coroutines.CoroutineScope dispatcher = AppState.scope;
            if (dispatcher == null) {
                dispatcher = null;
            }
            kotlinx.coroutines.BuildersKt.launch(dispatcher, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new LogInfoContinuation(str, null));
            return;
        }
        MutableLiveData i22 = logText;
        // Appends rather than replaces, so successive calls build one running log.
        i22.setValue(((String) i22.getValue()) + str);
    }

    public static final void setNotice(String str) {
        // Same main-thread rule as appendLog; off the main thread the text goes to
        // LogErrorContinuation instead.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            kotlinx.coroutines.CoroutineScope dispatcher = AppState.scope;
            if (dispatcher == null) {
                dispatcher = null;
            }
            kotlinx.coroutines.BuildersKt.launch(dispatcher, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new LogErrorContinuation(str, null));
            return;
        }
        noticeText.setValue(str);
    }

    /**
     * Returns false when there is no bike address, when connectCount is non-zero, during playback,
     * or when lastConnectTime lies in the future while a telemetry loop exists. After those
     * checks, keepAlive alone allows a connection when autoEnable is off or when connected[1] is
     * set without ignoreOtherApp; otherwise the result is true.
     */
    public static final boolean canConnect(RecMyBike recMyBike) {
        String str = recMyBike.mac;
        if (str == null || str.length() == 0 || LogcatReader.connectCount != 0) {
            return false;
        }
        if (LogcatReader.lastConnectTime > SystemClock.elapsedRealtime()) {
            BackgroundService backgroundService = BackgroundService.instance;
            if ((backgroundService != null ? backgroundService.telemetryLoop : null) != null) {
                return false;
            }
        }
        boolean z10 = AppFlags.enabled;
        if (HandlerHolder.isPlayback()) {
            return false;
        }
        if (!recMyBike.autoEnable || (BTBroadcastReceiver.connected[1] && !AppSettings.currentBike.ignoreOtherApp)) {
            if (!BackgroundService.keepAlive) {
                return false;
            }
        }
        return true;
    }

    public static final void clearStatus() {
        // Off the main thread, the reset is launched as ResetCoroutine(2) on AppState.scope.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            kotlinx.coroutines.CoroutineScope dispatcher = AppState.scope;
            if (dispatcher == null) {
                dispatcher = null;
            }
            kotlinx.coroutines.BuildersKt.launch(dispatcher, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ResetCoroutine(2, null));
            return;
        }
        logText.setValue("");
        noticeText.setValue("");
    }

    /**
     * Builds the rows in this order: bike address, coloured status, log, a diagnostics line, a
     * module and version line, and the notice. The log, the two built lines and the notice appear
     * only when non-empty, and the built lines are trimmed of trailing spaces first. With z10
     * true, 17-character addresses are masked.
     */
    public static ArrayList buildStatusRows(boolean z10) {
        Record[] entryGroupArr;
        ArrayList arrayList = new ArrayList();
        RecMyBike recMyBike = AppSettings.currentBike;
        BackgroundService backgroundService = BackgroundService.instance;
        ConnectionControl dataSource = backgroundService != null ? backgroundService.dataSource : null;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String str = recMyBike.mac;
        if (str == null || str.length() == 0) {
            spannableStringBuilder.append("No bike");
        } else {
            // mask the first three octets of the address when requested
            String str2 = str;
            // "AA:BB:CC:DD:EE:FF" becomes "XX:XX:XX:DD:EE:FF" because substring(9) keeps the last
            // three octets; addresses of any other length are shown unmasked.
            if (z10 && str.length() == 17) {
                str2 = "XX:XX:XX:".concat(str.substring(9));
            }
            spannableStringBuilder.append(str2);
            String str3;
            // The link's own address is added in parentheses only for an AppEvents source whose
            // address is non-empty and differs from the bike's.
            if ((dataSource instanceof AppEvents) && (str3 = ((AppEvents) dataSource).address) != null && str3.length() != 0 && !str3.equals(str)) {
                if (z10 && str3.length() == 17) {
                    str3 = "XX:XX:XX:".concat(str3.substring(9));
                }
                spannableStringBuilder.append(" (" + str3 + ")");
            }
        }
        arrayList.add(spannableStringBuilder);
        arrayList.add(new SpannableStringBuilder().append(getStatusSpan()));
        CharSequence logSequence = (CharSequence) logText.getValue();
        if (logSequence != null && logSequence.length() != 0) {
            arrayList.add(new SpannableStringBuilder().append((CharSequence) logText.getValue()));
        }
        SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder();
        boolean z12 = dataSource instanceof AppEvents;
        if (z12) {
            spannableStringBuilder2.append("scn:" + (DeviceRegistry.scanning ? 1 : 0) + "  mtu:" + ((AppEvents) dataSource).getMaxPacket() + "  ");
        }
        IntervalAverager intervalAverager = primaryIntervals;
        double d5 = intervalAverager.averageInterval;
        double d10 = 0.0d;
        // Timing figures appear only once the primary average is positive.
        if (d5 > 0.0d) {
            long elapsedRealtime = SystemClock.elapsedRealtime() - intervalAverager.lastTimestamp;
            int i11 = -1;
            int i12;
            // A reading older than 10 s shows as -1. Otherwise the average is rounded and clamped
            // to int range, so 16.6 ms gives 17.
            if (elapsedRealtime >= 10000) {
                i12 = -1;
            } else {
                double d6 = intervalAverager.averageInterval;
                i12 = d6 > 2.147483647E9d ? Integer.MAX_VALUE : d6 < -2.147483648E9d ? Integer.MIN_VALUE : (int) Math.round(d6);
            }
            if (SystemClock.elapsedRealtime() - secondaryIntervals.lastTimestamp < 10000) {
                double d7 = secondaryIntervals.averageInterval;
                i11 = d7 > 2.147483647E9d ? Integer.MAX_VALUE : d7 < -2.147483648E9d ? Integer.MIN_VALUE : (int) Math.round(d7);
            }
            spannableStringBuilder2.append("c:" + i12 + "  n:" + i11);
            IntervalAverager intervalAverager2 = tertiaryIntervals;
            // The tertiary average counts only if it was updated within the last second. 1000
            // divided by it gives a per-second rate, so 40 ms gives (25); the rate is shown only
            // when positive.
            if (intervalAverager2.lastTimestamp != 0 && SystemClock.elapsedRealtime() - intervalAverager2.lastTimestamp < 1000) {
                d10 = intervalAverager2.averageInterval;
            }
            if (d10 != 0.0d) {
                double d11 = 1000 / d10;
                int round = d11 > 2.147483647E9d ? Integer.MAX_VALUE : d11 < -2.147483648E9d ? Integer.MIN_VALUE : (int) Math.round(d11);
                if (round > 0) {
                    spannableStringBuilder2.append("(" + round + ")");
                }
            }
            spannableStringBuilder2.append("  ");
        }
        // onlyStd uses packedRecords. Otherwise a link type of 3 uses packedRecordsAlt and any
        // other type uses sourceRecords, where a non-zero pmpForce overrides linkType.
        if (!recMyBike.onlyStd) {
            kotlin.Pair[] pairArr = BikeCatalog.BRANDS;
            RecMyBike recMyBike2 = AppSettings.currentBike;
            int pmpForce = recMyBike2.pmpForce;
            if ((pmpForce == 0 ? recMyBike2.linkType : pmpForce) == 3) {
                entryGroupArr = BikeCatalog.findBike(AppSettings.currentBike).packedRecordsAlt;
            } else {
                entryGroupArr = BikeCatalog.findBike(AppSettings.currentBike).sourceRecords;
            }
        } else {
            kotlin.Pair[] pairArr = BikeCatalog.BRANDS;
            entryGroupArr = BikeCatalog.findBike(AppSettings.currentBike).packedRecords;
        }
        int i13 = 0;
        // s: is the total size of all records in the chosen table.
        for (Record entryGroup : entryGroupArr) {
            i13 += entryGroup.size;
        }
        spannableStringBuilder2.append("s:" + i13);
        if (z12) {
            // Pending chunk count of the AppEvents source, appended only when non-zero.
            int i14 = ((AppEvents) dataSource).getChunks().size();
            if (i14 != 0) {
                spannableStringBuilder2.append("(" + i14 + ")");
            }
        }
        if (kotlin.text.StringsKt.trim(spannableStringBuilder2).length() > 0) {
            arrayList.add(kotlin.text.StringsKt.trim(spannableStringBuilder2));
        }
        SpannableStringBuilder spannableStringBuilder3 = new SpannableStringBuilder();
        Integer num = (Integer) modFirstLive.getValue();
        Object obj = 0;
        int intValue = num != null ? num.intValue() : 0;
        Integer num2 = (Integer) modSecondLive.getValue();
        int intValue2 = num2 != null ? num2.intValue() : 0;
        Integer num3 = (Integer) modThirdLive.getValue();
        int intValue3 = num3 != null ? num3.intValue() : 0;
        // Hidden when all three values are zero. The third value shows only for an AppEvents
        // source or when it is non-zero itself, so 5, 0, 0 on another source prints mod:5,0.
        if (intValue != 0 || intValue2 != 0 || intValue3 != 0) {
            spannableStringBuilder3.append("mod:" + intValue + "," + intValue2);
            if (z12 || intValue3 != 0) {
                spannableStringBuilder3.append("," + intValue3);
            }
            spannableStringBuilder3.append("  ");
        }
        kotlin.Pair pair = (kotlin.Pair) versionInfo.getValue();
        if (pair == null) {
            pair = new kotlin.Pair(obj, obj);
        }
        if (((Number) pair.getFirst()).intValue() != 0 || ((Number) pair.getSecond()).intValue() != 0) {
            spannableStringBuilder3.append("ver2:" + DeviceUtils.formatRevision(((Number) pair.getFirst()).intValue()) + "," + DeviceUtils.formatRevision(((Number) pair.getSecond()).intValue()) + "  ");
        }
        Integer num4 = (Integer) verFirstLive.getValue();
        int intValue4 = num4 != null ? num4.intValue() : 0;
        Integer num5 = (Integer) verSecondLive.getValue();
        int intValue5 = num5 != null ? num5.intValue() : 0;
        if (intValue4 != 0 || intValue5 != 0) {
            spannableStringBuilder3.append("ver3:" + DeviceUtils.formatVersion(intValue4) + "," + DeviceUtils.formatVersion(intValue5) + "  ");
        }
        if (kotlin.text.StringsKt.trim(spannableStringBuilder3).length() > 0) {
            arrayList.add(kotlin.text.StringsKt.trim(spannableStringBuilder3));
        }
        String notice = (String) noticeText.getValue();
        if (notice != null && notice.length() != 0) {
            arrayList.add(notice);
        }
        return arrayList;
    }

    /** The link's connection state, as DiscoveryReceiverAction asks whether a link is active (0: none). */
    public static int activeCount() {
        return getConnectionState();
    }

    /**
     * 0 when no service or data source exists; otherwise the data source's own state.
     */
    public static final int getConnectionState() {
        BackgroundService backgroundService = BackgroundService.instance;
        ConnectionControl dataSource = backgroundService != null ? backgroundService.dataSource : null;
        if (dataSource != null) {
            return dataSource.getConnectionState();
        }
        return 0;
    }

    /**
     * The checks run in order and the first match wins. Stopped, Disabled and OtherApp apply only
     * while the state is 0 or less, and Playback applies in any state. Snooping is returned when
     * connectCount is non-zero, or when a telemetry loop runs while lastConnectTime lies ahead.
     */
    public static final String getStatusLabel() {
        RecMyBike recMyBike = AppSettings.currentBike;
        int connectionState = getConnectionState();
        if (connectionState <= 0 && !recMyBike.autoEnable && !BackgroundService.keepAlive) {
            return "Stopped";
        }
        if (connectionState <= 0 && !BluetoothUtils.isBluetoothEnabled()) {
            return "Disabled";
        }
        if (connectionState <= 0 && !BackgroundService.keepAlive && recMyBike.autoEnable && !recMyBike.ignoreOtherApp && BTBroadcastReceiver.connected[1]) {
            return "OtherApp";
        }
        boolean z10 = AppFlags.enabled;
        if (HandlerHolder.isPlayback()) {
            return "Playback";
        }
        if (LogcatReader.connectCount == 0) {
            boolean snooping = false;
            if (LogcatReader.lastConnectTime > SystemClock.elapsedRealtime()) {
                BackgroundService backgroundService = BackgroundService.instance;
                snooping = (backgroundService != null ? backgroundService.telemetryLoop : null) != null;
            }
            if (!snooping) {
                if (connectionState == 0) {
                    // With state 0 the label is No bike when there is no address, Scanning for an
                    // AppEvents source and Retrying for any other source.
                    return AppSettings.currentBike.mac == null || AppSettings.currentBike.mac.length() == 0 ? "No bike" : (BackgroundService.instance != null ? BackgroundService.instance.dataSource : null) instanceof AppEvents ? "Scanning" : "Retrying";
                }
                if (connectionState == 1) {
                    return "Connecting";
                }
                if (connectionState == 2) {
                    return "Negotiating";
                }
                if (connectionState == 3) {
                    return "Connected";
                }
                // Any other value, including a negative state not caught above, gives "?".
                return "?";
            }
        }
        return "Snooping";
    }

    /**
     * Colours the label from getStatusLabel by state. States 1 and 2 share one colour and state 3
     * has its own. State 0 uses the shared colour unless the service is absent, Bluetooth is off
     * or the link is stopped, which gets a third colour. Playback, snooping and any other state
     * stay plain.
     */
    public static CharSequence getStatusSpan() {
        String statusLabel = getStatusLabel();
        boolean z11 = AppFlags.enabled;
        CharSequence charSequence = statusLabel;
        if (!HandlerHolder.isPlayback() && LogcatReader.connectCount == 0) {
            if (LogcatReader.lastConnectTime > SystemClock.elapsedRealtime()) {
                BackgroundService backgroundService = BackgroundService.instance;
                if ((backgroundService != null ? backgroundService.telemetryLoop : null) != null) {
                    return charSequence;
                }
            }
            int connectionState = getConnectionState();
            if (connectionState != 0) {
                charSequence = connectionState != 1 ? connectionState != 2 ? connectionState != 3 ? statusLabel : StringUtils.colorText(statusLabel, -16736256) : StringUtils.colorText(statusLabel, -3121152) : StringUtils.colorText(statusLabel, -3121152);
            } else {
                boolean z10 = BackgroundService.instance == null || !BluetoothUtils.isBluetoothEnabled() || (!AppSettings.currentBike.autoEnable && !BackgroundService.keepAlive);
                charSequence = z10 ? StringUtils.colorText(statusLabel, -5238768) : StringUtils.colorText(statusLabel, -3121152);
            }
        }
        return charSequence;
    }

    /**
     * postValue may be called from any thread, but the main thread applies the values later, so a
     * getValue straight after can still return the old ones. Both entry lists get fresh EntryList
     * objects.
     */
    public static final void resetLiveData() {
        Integer num = 0;
        versionInfo.postValue(new kotlin.Pair(num, num));
        entryListA.postValue(new EntryList());
        entryListB.postValue(new EntryList());
        modSecondLive.postValue(num);
        modFirstLive.postValue(num);
        modThirdLive.postValue(num);
        verFirstLive.postValue(num);
        verSecondLive.postValue(num);
    }

    public static void waitWhileConnecting() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Blocks the calling thread, polling every 50 ms while the state is 1, for at most about
        // one second.
        while (SystemClock.elapsedRealtime() - elapsedRealtime < 1000 && getConnectionState() == 1) {
            DeviceUtils.sleepQuietly(50L);
        }
        long elapsedRealtime2 = SystemClock.elapsedRealtime();
    }
}
