/*
 * Drives three dashboard animations as one Runnable selected by caseId: case 0 blinks the
 * speed-limit text, case 1 moves the speed gauge and any other id moves the RPM gauge. The gauge
 * cases estimate how often new data arrives and use two thirds of that as the animation duration.
 * They interpolate linearly from the needle's start value, currentSpeed or currentRpm, toward the
 * latest reading, using the time elapsed since lastSpeedUpdate or lastRpmUpdate. Each run removes
 * its own pending callback from the view before reposting, so at most one copy per view is queued.
 */
package app.dashboard;

import app.evnotia.ConnectionControl;
import app.evnotia.PmpConnection;
import app.evnotia.AppEvents;

import app.util.AppSettings;
import app.util.DeviceUtils;

import android.os.SystemClock;

import com.pelderex.vespasnoop.comms.BackgroundService;
import com.pelderex.vespasnoop.repos.entities.GeoPoint;
import com.pelderex.vespasnoop.repos.entities.RecBikeLite;
import com.pelderex.vespasnoop.ui.ActDashboard;
import com.pelderex.vespasnoop.widgets.GaugeView;
import com.pelderex.vespasnoop.widgets.MyTextView;

public final class GaugeUpdater implements Runnable {
    public final int caseId;
    public final ActDashboard dashboard;

    public GaugeUpdater(ActDashboard actDashboard, int caseId) {
        this.caseId = caseId;
        this.dashboard = actDashboard;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.caseId) {
            case 0:
                ActDashboard actDashboard = this.dashboard;
                MyTextView myTextView = actDashboard.limitText;
                if (myTextView != null) {
                    // A zero speedLimit hides the text. Otherwise blinking flips it between
                    // visible (0) and invisible (4) on each run, and without blinking it is forced
                    // visible.
                    if (actDashboard.speedLimit == 0.0f) {
                        myTextView.setVisibility(4);
                    } else {
                        myTextView.setVisibility((!actDashboard.limitBlinking || myTextView.getVisibility() != 0) ? 0 : 4);
                    }
                    actDashboard.limitText.removeCallbacks(this);
                    if (actDashboard.limitBlinking && actDashboard.started) {
                        actDashboard.limitText.postDelayed(this, 300L);
                    }
                    break;
                }
                break;
            case 1:
                long jElapsedRealtime = SystemClock.elapsedRealtime();
                ActDashboard actDashboard2 = this.dashboard;
                int interval = 500;
                // Without a bike packet, or when scanInterval is 2, the interval stays at 500 ms;
                // these are also the cases where the speed below is taken from GPS.
                if (actDashboard2.packetBike != null && AppSettings.scanInterval != 2) {
                    int mode = actDashboard2.displayMode;
                    int modeInterval = 250;
                    if (mode != 1) {
                        if (mode == 4) {
                            modeInterval = 5;
                        }
                    } else {
                        BackgroundService backgroundService = BackgroundService.instance;
                        ConnectionControl connectionControl = backgroundService != null ? backgroundService.dataSource : null;
                        // Mode 1 asks the active data source for its interval: an AppEvents source
                        // gives its keep-alive interval and a PmpConnection its pollInterval. With
                        // no service or another source type it falls back to 100 ms; mode 4 uses 5
                        // ms and other modes 250 ms.
                        modeInterval = connectionControl instanceof AppEvents ? ((AppEvents) connectionControl).getKeepAliveInterval() : connectionControl instanceof PmpConnection ? ((PmpConnection) connectionControl).pollInterval : 100;
                    }
                    interval = modeInterval;
                }
                // the needle is animated over two thirds of the update interval
                int duration = (interval * 2) / 3;
                // Elapsed time is clamped to 0..duration. For example, an interval of 250 gives a
                // duration of 166 ms by integer division, and 200 ms since the last update clamps
                // to 166.
                int iMax = Math.max(0, Math.min((int) (jElapsedRealtime - this.dashboard.lastSpeedUpdate), duration));
                double speedometerDisplay2 = 0.0d;
                double speedometerDisplay;
                RecBikeLite speedBike;
                if (AppSettings.scanInterval != 2 && (speedBike = this.dashboard.packetBike) != null) {
                    speedometerDisplay = speedBike.getSpeedometerDisplay();
                    RecBikeLite speedBikeMax = this.dashboard.packetBikeMax;
                    if (speedBikeMax != null) {
                        speedometerDisplay2 = speedBikeMax.getSpeedometerDisplay();
                    }
                } else {
                    GeoPoint geoPoint = this.dashboard.packetGps;
                    if (geoPoint != null) {
                        // In the GPS branch the point's accuracy field supplies the speed, and
                        // both current and max are multiplied by the kilometre-to-mile factor when
                        // useMiles is set.
                        speedometerDisplay = geoPoint.accuracy;
                        if (AppSettings.useMiles) {
                            speedometerDisplay *= 0.6213711922d;
                        }
                    } else {
                        speedometerDisplay = 0.0d;
                    }
                    GeoPoint geoPoint2 = this.dashboard.packetGpsMax;
                    if (geoPoint2 != null) {
                        double maxSpeed = geoPoint2.accuracy;
                        speedometerDisplay2 = AppSettings.useMiles ? maxSpeed * 0.6213711922d : maxSpeed;
                    }
                }
                ActDashboard actDashboard3 = this.dashboard;
                double speedStart = actDashboard3.currentSpeed;
                if (duration != 0) {
                    // Start 40, target 50 and 83 of 166 ms elapsed give 45. A zero duration, from
                    // an interval of 0 or 1, shows the target at once.
                    speedometerDisplay = ((speedometerDisplay - speedStart) * iMax) / duration + speedStart;
                }
                double dCorrectedVSS = speedometerDisplay;
                // With scanInterval 1 both values are divided by (100 + correction) percent, so a
                // correction of 5 turns 52.5 into 50.
                if (AppSettings.scanInterval == 1) {
                    dCorrectedVSS = (dCorrectedVSS * 100.0d) / (actDashboard3.myBike.getCorrection() + 100.0d);
                }
                ActDashboard actDashboard4 = this.dashboard;
                double dCorrectedVSS2 = speedometerDisplay2;
                if (AppSettings.scanInterval == 1) {
                    dCorrectedVSS2 = (dCorrectedVSS2 * 100.0d) / (actDashboard4.myBike.getCorrection() + 100.0d);
                }
                GaugeView gaugeView = actDashboard4.speedGauge;
                if (gaugeView != null) {
                    // The gauge range only grows here, to roundToTick of the value; it never
                    // shrinks when the speed falls.
                    if (gaugeView.getRange() < dCorrectedVSS) {
                        this.dashboard.speedGauge.setRange(DeviceUtils.roundToTick((float) dCorrectedVSS));
                    }
                    actDashboard4.speedGauge.setValue((float) dCorrectedVSS);
                    // setValue3 carries the max reading, which is not interpolated.
                    actDashboard4.speedGauge.setValue3((float) dCorrectedVSS2);
                    actDashboard4.speedGauge.removeCallbacks(this);
                    // The animation re-posts about every 17 ms, roughly 60 frames a second, until
                    // the elapsed time reaches the duration or started is cleared.
                    if (iMax != duration && actDashboard4.started) {
                        actDashboard4.speedGauge.postDelayed(this, 17L);
                    }
                }
                break;
            default:
                long jElapsedRealtime2 = SystemClock.elapsedRealtime();
                ActDashboard actDashboard5 = this.dashboard;
                RecBikeLite recBikeLite = actDashboard5.packetBike;
                int rpmInterval;
                // Unlike the speed case, RPM ignores scanInterval and falls back to 250 ms, not
                // 500, when no bike packet is present.
                if (recBikeLite != null && actDashboard5.displayMode == 1) {
                    BackgroundService backgroundService2 = BackgroundService.instance;
                    ConnectionControl connectionControl2 = backgroundService2 != null ? backgroundService2.dataSource : null;
                    rpmInterval = connectionControl2 instanceof AppEvents ? ((AppEvents) connectionControl2).getKeepAliveInterval() : connectionControl2 instanceof PmpConnection ? ((PmpConnection) connectionControl2).pollInterval : 100;
                } else {
                    rpmInterval = (recBikeLite != null && actDashboard5.displayMode == 4) ? 5 : 250;
                }
                int rpmDuration = (rpmInterval * 2) / 3;
                int iMax2 = Math.max(0, Math.min((int) (jElapsedRealtime2 - this.dashboard.lastRpmUpdate), rpmDuration));
                RecBikeLite recBikeLite2 = this.dashboard.packetBike;
                // With no packet the needle heads to 0, and no correction factor is applied to
                // RPM.
                double rpm = recBikeLite2 == null ? 0.0d : recBikeLite2.getRpm();
                RecBikeLite recBikeLite3 = this.dashboard.packetBikeMax;
                double rpm2 = recBikeLite3 == null ? 0.0d : recBikeLite3.getRpm();
                ActDashboard actDashboard6 = this.dashboard;
                double rpmStart = actDashboard6.currentRpm;
                if (rpmDuration != 0) {
                    rpm = ((rpm - rpmStart) * iMax2) / rpmDuration + rpmStart;
                }
                GaugeView gaugeView2 = actDashboard6.rpmGauge;
                if (gaugeView2 != null) {
                    if (gaugeView2.getRange() < rpm) {
                        this.dashboard.rpmGauge.setRange(DeviceUtils.roundToTick((float) rpm));
                    }
                    actDashboard6.rpmGauge.setValue((float) rpm);
                    actDashboard6.rpmGauge.setValue3((float) rpm2);
                    actDashboard6.rpmGauge.removeCallbacks(this);
                    // The frame where elapsed time reaches rpmDuration sets the exact reading and
                    // ends the animation.
                    if (iMax2 != rpmDuration && actDashboard6.started) {
                        actDashboard6.rpmGauge.postDelayed(this, 17L);
                    }
                }
                break;
        }
    }
}
