package app.evnotia;

import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;

import androidx.lifecycle.I_2;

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

import bike.group.EntryGroup;
import bike.model.ecu.BikeCatalog;

import com.pelderex.vespasnoop.comms.BackgroundService;
import com.pelderex.vespasnoop.comms.bt.BTBroadcastReceiver;
import com.pelderex.vespasnoop.tools.RecMyBike;

import java.util.ArrayList;

/**
 * Process-wide status state for the bike link. Every holder and averager is static, so all screens
 * read and write the same values.
 */
public final class StatusHelper {
    public static final IntervalAverager primaryIntervals = new IntervalAverager();
    public static final IntervalAverager secondaryIntervals = new IntervalAverager();
    public static final IntervalAverager tertiaryIntervals = new IntervalAverager();
    public static final I_2 logText = new I_2("");
    public static final I_2 noticeText = new I_2("");
    public static final int[] statusIcons = {2131099767, 2131100444, 2131100431, 2131099766};
    public static long lastStatusTime;
    public static final I_2 versionInfo = new I_2();
    public static final I_2 entryListA = new I_2();
    public static final I_2 entryListB = new I_2();
    public static final I_2 modFirstLive = new I_2();
    public static final I_2 modSecondLive = new I_2();
    public static final I_2 modThirdLive = new I_2();
    public static final I_2 verFirstLive = new I_2();
    public static final I_2 verSecondLive = new I_2();
    public static final L7.U_2 eventFlowA = L7.V_2.a(0, 1, 2);
    public static final L7.U_2 eventFlowB = L7.V_2.a(0, 1, 2);

    /**
     * With no service or no connection the command is completed as failed at once, so its listener
     * still hears back.
     */
    public static void dispatchCommand(Command command) {
        BackgroundService backgroundService = BackgroundService.instance;
        ConnectionControl dataSource = backgroundService != null ? backgroundService.dataSource : null;
        if (dataSource != null) {
            dataSource.dispatch(command, false);
        } else {
            command.complete(false);
        }
    }

    /**
     * Off the main thread the text goes to a coroutine launched on AppState.scope and this call
     * returns. The holder is only read and written here on the main looper.
     */
    public static final void appendLog(String str) {
        if (!s6.w_2.a(Looper.myLooper(), Looper.getMainLooper())) {
            N7.e_2 dispatcher = AppState.scope;
            if (dispatcher == null) {
                dispatcher = null;
            }
            I7.v_2.q(dispatcher, null, 0, new LogInfoContinuation(str, null), 3);
            return;
        }
        I_2 i22 = logText;
        // This read-then-write only runs on the main thread, so two appends cannot interleave
        // here.
        i22.i(((String) i22.d()) + str);
    }

    /**
     * Replaces the notice text. It follows the same main-thread rule as appendLog.
     */
    public static final void setNotice(String str) {
        if (!s6.w_2.a(Looper.myLooper(), Looper.getMainLooper())) {
            N7.e_2 dispatcher = AppState.scope;
            if (dispatcher == null) {
                dispatcher = null;
            }
            I7.v_2.q(dispatcher, null, 0, new LogErrorContinuation(str, null), 3);
            return;
        }
        noticeText.i(str);
    }

    /**
     * False with no saved address, while logcat counts a connection, during a running snoop
     * window, or in playback. Otherwise keepAlive allows a connection even when auto-enable is off
     * or another app holds the bike.
     */
    public static final boolean canConnect(RecMyBike recMyBike) {
        String str = recMyBike.mac;
        if (str == null || str.length() == 0 || LogcatReader.connectCount != 0) {
            return false;
        }
        // A lastConnectTime in the future blocks only while a telemetry loop exists.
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
        // The other-app flag is ignored when the bike has ignoreOtherApp set.
        if (!recMyBike.autoEnable || (BTBroadcastReceiver.falseFlags[1] && !AppSettings.currentBike.ignoreOtherApp)) {
            if (!BackgroundService.keepAlive) {
                return false;
            }
        }
        return true;
    }

    /**
     * Clears both log and notice together. Off the main thread a coroutine is launched instead.
     */
    public static final void clearStatus() {
        if (!s6.w_2.a(Looper.myLooper(), Looper.getMainLooper())) {
            N7.e_2 dispatcher = AppState.scope;
            if (dispatcher == null) {
                dispatcher = null;
            }
            I7.v_2.q(dispatcher, null, 0, new ResetCoroutine(2, null), 3);
            return;
        }
        logText.i("");
        noticeText.i("");
    }

    /**
     * Rows in order: address, state label, log, timing stats, module versions, notice. Only the
     * first two rows are always present, and true masks addresses.
     */
    public static ArrayList buildStatusRows(boolean z10) {
        EntryGroup[] entryGroupArr;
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
            // Only the 17-character form is masked, e.g. "AA:BB:CC:DD:EE:FF" becomes
            // "XX:XX:XX:DD:EE:FF". Other lengths show unchanged.
            if (z10 && str.length() == 17) {
                str2 = "XX:XX:XX:".concat(str.substring(9));
            }
            spannableStringBuilder.append(str2);
            String str3;
            // The connection's own address is added in brackets only when it differs from the
            // saved one.
            if ((dataSource instanceof AppEvents) && (str3 = ((AppEvents) dataSource).address) != null && str3.length() != 0 && !str3.equals(str)) {
                if (z10 && str3.length() == 17) {
                    str3 = "XX:XX:XX:".concat(str3.substring(9));
                }
                spannableStringBuilder.append(" (" + str3 + ")");
            }
        }
        arrayList.add(spannableStringBuilder);
        arrayList.add(new SpannableStringBuilder().append(getStatusSpan()));
        CharSequence logSequence = (CharSequence) logText.d();
        if (logSequence != null && logSequence.length() != 0) {
            arrayList.add(new SpannableStringBuilder().append((CharSequence) logText.d()));
        }
        SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder();
        boolean z12 = dataSource instanceof AppEvents;
        if (z12) {
            spannableStringBuilder2.append("scn:" + (DeviceRegistry.scanning ? 1 : 0) + "  mtu:" + ((AppEvents) dataSource).mtu + "  ");
        }
        IntervalAverager intervalAverager = primaryIntervals;
        double d5 = intervalAverager.averageInterval;
        double d10 = 0.0d;
        // Timing stats appear only once the primary averager has a positive average.
        if (d5 > 0.0d) {
            long elapsedRealtime = SystemClock.elapsedRealtime() - intervalAverager.lastTimestamp;
            int i11 = -1;
            int i12;
            // Averages not updated for 10 s show as -1. Values are clamped to the int range before
            // rounding.
            if (elapsedRealtime >= 10000) {
                i12 = -1;
            } else {
                f6.j_2 lazyValue = DeviceUtils.lazyValue;
                double d6 = intervalAverager.averageInterval;
                i12 = d6 > 2.147483647E9d ? Integer.MAX_VALUE : d6 < -2.147483648E9d ? Integer.MIN_VALUE : (int) Math.round(d6);
            }
            if (SystemClock.elapsedRealtime() - secondaryIntervals.lastTimestamp < 10000) {
                f6.j_2 lazyValue = DeviceUtils.lazyValue;
                double d7 = secondaryIntervals.averageInterval;
                i11 = d7 > 2.147483647E9d ? Integer.MAX_VALUE : d7 < -2.147483648E9d ? Integer.MIN_VALUE : (int) Math.round(d7);
            }
            spannableStringBuilder2.append("c:" + i12 + "  n:" + i11);
            IntervalAverager intervalAverager2 = tertiaryIntervals;
            // Shown only if updated within the last second and the rounded rate is positive, e.g.
            // a 40 ms interval gives "(25)".
            if (intervalAverager2.lastTimestamp != 0 && SystemClock.elapsedRealtime() - intervalAverager2.lastTimestamp < 1000) {
                d10 = intervalAverager2.averageInterval;
            }
            if (d10 != 0.0d) {
                f6.j_2 lazyValue = DeviceUtils.lazyValue;
                double d11 = 1000 / d10;
                int round = d11 > 2.147483647E9d ? Integer.MAX_VALUE : d11 < -2.147483648E9d ? Integer.MIN_VALUE : (int) Math.round(d11);
                if (round > 0) {
                    spannableStringBuilder2.append("(" + round + ")");
                }
            }
            spannableStringBuilder2.append("  ");
        }
        // onlyStd selects the standard groups. Otherwise a nonzero pmpForce overrides pmp, and the
        // value 3 selects the pmp3 groups.
        if (!recMyBike.onlyStd) {
            f6.f_2[] pairArr = BikeCatalog.BRANDS;
            RecMyBike recMyBike2 = AppSettings.currentBike;
            int pmpForce = recMyBike2.pmpForce;
            if ((pmpForce == 0 ? recMyBike2.pmp : pmpForce) == 3) {
                entryGroupArr = BikeCatalog.findBike(AppSettings.currentBike).pmp3Groups;
            } else {
                entryGroupArr = BikeCatalog.findBike(AppSettings.currentBike).groups;
            }
        } else {
            f6.f_2[] pairArr = BikeCatalog.BRANDS;
            entryGroupArr = BikeCatalog.findBike(AppSettings.currentBike).stdGroups;
        }
        int i13 = 0;
        // "s:" is the total entry count over the selected groups.
        for (EntryGroup entryGroup : entryGroupArr) {
            i13 += entryGroup.size;
        }
        spannableStringBuilder2.append("s:" + i13);
        if (z12) {
            int i14 = ((AppEvents) dataSource).stats.count;
            if (i14 != 0) {
                spannableStringBuilder2.append("(" + i14 + ")");
            }
        }
        if (H7.g_2.s0(spannableStringBuilder2).length() > 0) {
            arrayList.add(H7.g_2.s0(spannableStringBuilder2));
        }
        SpannableStringBuilder spannableStringBuilder3 = new SpannableStringBuilder();
        Integer num = (Integer) modFirstLive.d();
        Object obj = 0;
        int intValue = num != null ? num.intValue() : 0;
        Integer num2 = (Integer) modSecondLive.d();
        int intValue2 = num2 != null ? num2.intValue() : 0;
        Integer num3 = (Integer) modThirdLive.d();
        int intValue3 = num3 != null ? num3.intValue() : 0;
        // The mod part appears when any value is nonzero. The third value is shown for AppEvents
        // connections or when it is nonzero.
        if (intValue != 0 || intValue2 != 0 || intValue3 != 0) {
            spannableStringBuilder3.append("mod:" + intValue + "," + intValue2);
            if (z12 || intValue3 != 0) {
                spannableStringBuilder3.append("," + intValue3);
            }
            spannableStringBuilder3.append("  ");
        }
        f6.f_2 pair = (f6.f_2) versionInfo.d();
        if (pair == null) {
            // A missing versionInfo counts as (0, 0), which leaves out the ver2 part.
            pair = new f6.f_2(obj, obj);
        }
        if (((Number) pair.H).intValue() != 0 || ((Number) pair.I).intValue() != 0) {
            f6.j_2 lazyValue = DeviceUtils.lazyValue;
            spannableStringBuilder3.append("ver2:" + DeviceUtils.formatRevision(((Number) pair.H).intValue()) + "," + DeviceUtils.formatRevision(((Number) pair.I).intValue()) + "  ");
        }
        Integer num4 = (Integer) verFirstLive.d();
        int intValue4 = num4 != null ? num4.intValue() : 0;
        Integer num5 = (Integer) verSecondLive.d();
        int intValue5 = num5 != null ? num5.intValue() : 0;
        if (intValue4 != 0 || intValue5 != 0) {
            spannableStringBuilder3.append("ver3:" + DeviceUtils.formatVersion(intValue4) + "," + DeviceUtils.formatVersion(intValue5) + "  ");
        }
        if (H7.g_2.s0(spannableStringBuilder3).length() > 0) {
            arrayList.add(H7.g_2.s0(spannableStringBuilder3));
        }
        String notice = (String) noticeText.d();
        if (notice != null && notice.length() != 0) {
            arrayList.add(notice);
        }
        return arrayList;
    }

    /**
     * 0 when there is no service or connection.
     */
    public static final int getConnectionState() {
        BackgroundService backgroundService = BackgroundService.instance;
        ConnectionControl dataSource = backgroundService != null ? backgroundService.dataSource : null;
        if (dataSource != null) {
            return dataSource.getState();
        }
        return 0;
    }

    /**
     * Checks run in priority order. The first three only apply while not connected (state 0 or
     * below), and playback and snooping override any state.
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
        if (connectionState <= 0 && !BackgroundService.keepAlive && recMyBike.autoEnable && !recMyBike.ignoreOtherApp && BTBroadcastReceiver.falseFlags[1]) {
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
                    // State 0 gives "No bike" without a saved address, "Scanning" for an AppEvents
                    // connection, and "Retrying" for any other.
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
                // Any state value other than 0 to 3 shows "?".
                return "?";
            }
        }
        return "Snooping";
    }

    /**
     * The label colored by state. During playback or a snoop window it is returned uncolored.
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
                // States 1 and 2 share the waiting color of state 0. State 3 has its own color,
                // and other values stay plain.
                charSequence = connectionState != 1 ? connectionState != 2 ? connectionState != 3 ? statusLabel : StringUtils.colorText(statusLabel, -16736256) : StringUtils.colorText(statusLabel, -3121152) : StringUtils.colorText(statusLabel, -3121152);
            } else {
                // In state 0 a separate color marks a missing service, Bluetooth off, or nothing
                // set to run.
                boolean z10 = BackgroundService.instance == null || !BluetoothUtils.isBluetoothEnabled() || (!AppSettings.currentBike.autoEnable && !BackgroundService.keepAlive);
                charSequence = z10 ? StringUtils.colorText(statusLabel, -5238768) : StringUtils.colorText(statusLabel, -3121152);
            }
        }
        return charSequence;
    }

    /**
     * Zero values make buildStatusRows leave out the mod and version parts.
     */
    public static final void resetLiveData() {
        Integer num = 0;
        versionInfo.g(new f6.f_2(num, num));
        entryListA.g(new EntryList());
        entryListB.g(new EntryList());
        modSecondLive.g(num);
        modFirstLive.g(num);
        modThirdLive.g(num);
        verFirstLive.g(num);
        verSecondLive.g(num);
    }

    /**
     * Blocks the calling thread up to about 1 s, polling every 50 ms, and returns as soon as the
     * state is no longer 1.
     */
    public static void waitWhileConnecting() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        while (SystemClock.elapsedRealtime() - elapsedRealtime < 1000 && getConnectionState() == 1) {
            DeviceUtils.sleepQuietly(50L);
        }
        long elapsedRealtime2 = SystemClock.elapsedRealtime();
    }
}
