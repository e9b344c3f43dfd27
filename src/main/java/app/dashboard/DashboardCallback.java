/*
 * Routes several dashboard callbacks through one Function1, chosen by caseId. Each case casts its
 * argument to the type its source delivers and pushes it into ActDashboard fields or update
 * methods. Case 0 takes a session payload with bike data and restarts the RPM animation, case 1
 * takes GPS points, case 2 a speed-limit triple and case 3 a navigation packet. Cases 4 and 5 are
 * bare refresh signals, and any other id shows a status message. Every case returns null.
 */
package app.dashboard;

import app.util.AppSettings;
import app.util.SessionPayload;

import bike.model.ecu.BikeCatalog;

import androidx.core.util.Pair;

import com.google.android.material.snackbar.Snackbar;

import android.os.SystemClock;
import android.text.TextUtils;

import com.pelderex.vespasnoop.comms.pmp.PacketNav;
import com.pelderex.vespasnoop.repos.entities.GeoPoint;
import com.pelderex.vespasnoop.repos.entities.RecBikeLite;
import com.pelderex.vespasnoop.ui.ActDashboard;
import com.pelderex.vespasnoop.widgets.GaugeView;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * caseId is fixed at construction, so each instance serves exactly one branch of invoke, and
 * pairing it with the wrong source makes the cast throw ClassCastException.
 */
public final class DashboardCallback implements Function1 {
    public final int caseId;
    public final ActDashboard dashboard;

    public DashboardCallback(ActDashboard actDashboard, int caseId) {
        this.caseId = caseId;
        this.dashboard = actDashboard;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.caseId) {
            case 0:
                ActDashboard actDashboard = this.dashboard;
                SessionPayload dashboardState = (SessionPayload) obj;
                // The bike and its catalog entry are looked up again only when the payload's mac
                // differs from the current bike, so repeated payloads from the same bike skip both
                // lookups.
                if (!TextUtils.equals(actDashboard.myBike.getMac(), (CharSequence) dashboardState.mac)) {
                    actDashboard.myBike = AppSettings.findBike((String) dashboardState.mac);
                    actDashboard.ecuLookup = BikeCatalog.findBike(actDashboard.myBike);
                }
                Integer num = (Integer) dashboardState.source;
                RecBikeLite recBikeLite = (RecBikeLite) dashboardState.bike;
                RecBikeLite recBikeLite2 = (RecBikeLite) dashboardState.max;
                actDashboard.packetBike = recBikeLite;
                actDashboard.displayMode = num.intValue();
                // A null max keeps the previous packetBikeMax rather than clearing it.
                if (recBikeLite2 != null) {
                    actDashboard.packetBikeMax = recBikeLite2;
                }
                // The speed tick runs for any scanInterval other than 2, and with scanInterval 2
                // only when a bike packet is present in display mode 4.
                if (AppSettings.scanInterval != 2 || (actDashboard.packetBike != null && actDashboard.displayMode == 4)) {
                    actDashboard.tickSpeed();
                }
                GaugeView gaugeView = actDashboard.rpmGauge;
                // The needle's present position becomes currentRpm, the start point GaugeUpdater's
                // RPM case interpolates from, so it is read before lastRpmUpdate is reset.
                if (gaugeView != null) {
                    actDashboard.currentRpm = gaugeView.getValue();
                }
                long elapsedRealtime = SystemClock.elapsedRealtime();
                long lastUpdate = actDashboard.lastRpmUpdate;
                // updates arriving in quick succession are backdated so the needle jumps straight to the new value
                if (lastUpdate != 0 && elapsedRealtime - lastUpdate <= 50) {
                    elapsedRealtime -= 1000;
                }
                actDashboard.lastRpmUpdate = elapsedRealtime;
                // The RPM animation is started only while started is set; GaugeUpdater checks the same
                // flag before re-posting.
                if (actDashboard.started) {
                    actDashboard.rpmTask.run();
                }
                actDashboard.updateDashboard();
                actDashboard.updateKeepScreenOn();
                return null;
            case 1:
                Pair stringResult = (Pair) obj;
                int zero = ActDashboard.ZERO;
                ActDashboard actDashboard2 = this.dashboard;
                actDashboard2.updateGps((GeoPoint) stringResult.first, (GeoPoint) stringResult.second);
                actDashboard2.updateKeepScreenOn();
                return null;
            case 2:
                Triple deviceCacheEntry = (Triple) obj;
                int zero2 = ActDashboard.ZERO;
                ActDashboard actDashboard3 = this.dashboard;
                // The triple's order differs from updateOverLimit's parameters: second is passed
                // first, then first, then third.
                actDashboard3.updateOverLimit((Boolean) deviceCacheEntry.getSecond(), (Float) deviceCacheEntry.getFirst(), (Boolean) deviceCacheEntry.getThird());
                return null;
            case 3:
                PacketNav packetNav = (PacketNav) obj;
                ActDashboard actDashboard4 = this.dashboard;
                actDashboard4.packetNav = packetNav;
                actDashboard4.updateTpmsText();
                return null;
            case 4:
                // Cases 4 and 5 carry no data; the Unit argument only signals that a refresh is
                // due.
                Unit unitValue = (Unit) obj;
                int zero3 = ActDashboard.ZERO;
                this.dashboard.updateTpmsText();
                return null;
            case 5:
                Unit unitValue2 = (Unit) obj;
                int zero4 = ActDashboard.ZERO;
                this.dashboard.updateIndicators();
                return null;
            default:
                Pair stringResult2 = (Pair) obj;
                ActDashboard actDashboard5 = this.dashboard;
                // first is the expiry time, second the message; repeats are shown again only after 2.5 s
                if (actDashboard5.contentView != null && (Long) stringResult2.first - SystemClock.elapsedRealtime() > 0) {
                    CharSequence charSequence2 = (CharSequence) stringResult2.second;
                    // For example, the same text as lastStatus shown 1,000 ms ago is suppressed
                    // and shows again at 3,000 ms; a different text shows at once, and empty text
                    // never shows.
                    if (!TextUtils.isEmpty(charSequence2) && (!TextUtils.equals(actDashboard5.lastStatus, charSequence2) || SystemClock.elapsedRealtime() - actDashboard5.lastTick > 2500)) {
                        actDashboard5.lastTick = SystemClock.elapsedRealtime();
                        actDashboard5.lastStatus = (String) stringResult2.second;
                        // Duration 0 is Snackbar.LENGTH_LONG.
                        Snackbar.make(actDashboard5.contentView, charSequence2, 0).show();
                    }
                }
                return null;
        }
    }
}
