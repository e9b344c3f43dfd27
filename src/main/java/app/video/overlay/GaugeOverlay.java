/*
 * Renders one video-overlay frame of dashboard gauges. Speed, engine rpm and throttle are each
 * interpolated between previousRecord and nextRecord by segmentProgress and pushed into gauge and
 * bar views inside the container, and an ASR indicator is blinked. Speed depends on a bike profile
 * chosen from the trip's MAC address, falling back to the current bike. All drawing goes through
 * these views, so drawContent does nothing. frameCount persists across calls and sets the blink
 * phase.
 */
package app.video.overlay;

import calc.TimeUtil;
import kotlin.Lazy;
import app.records.Record;
import app.util.AppSettings;
import app.util.DeviceUtils;
import app.util.IntIntMap;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.pelderex.vespasnoop.bikes.known.Known;
import com.pelderex.vespasnoop.repos.entities.RecTrip;
import com.pelderex.vespasnoop.repos.entities.RecTripExtras;
import com.pelderex.vespasnoop.tools.RecMyBike;
import com.pelderex.vespasnoop.ui.video.ActVideoOverlay;
import com.pelderex.vespasnoop.widgets.BarView;
import com.pelderex.vespasnoop.widgets.GaugeView;

import java.text.SimpleDateFormat;

public final class GaugeOverlay extends OverlayRenderer {
    /**
     * Incremented once per prepareCanvas call; only its value modulo 3 is used.
     */
    public int frameCount;

    @Override
    public final void prepareCanvas() {
        Bitmap bmp = this.frameBitmap;
        if (bmp != null) {
            // Cleared to transparent so nothing from the previous frame shows through.
            bmp.eraseColor(Color.TRANSPARENT);
        }
        int asrVisibility;
        ActVideoOverlay ctx = this.overlay;
        View view = this.container;
        String mac;
        RecTrip rt = ctx.tripHolder.trip;
        RecTripExtras tx = rt != null ? rt.extras : null;
        if (tx != null) {
            mac = tx.mac;
        } else {
            mac = null;
        }
        // A null or empty MAC, or one missing from bikeMap, falls back to AppSettings.currentBike.
        RecMyBike bike = mac != null && mac.length() != 0 ? (RecMyBike) AppSettings.bikeMap.get(mac) : null;
        if (bike == null) {
            bike = AppSettings.currentBike;
        }
        SimpleDateFormat simpleDateFormat = ActVideoOverlay.monthFormat;
        double start = TimeUtil.getSpeed(ctx.settings.doSpeedoCorrection, this.previousRecord, bike);
        double end = TimeUtil.getSpeed(ctx.settings.doSpeedoCorrection, this.nextRecord, bike);
        float speedValue;
        // A zero timestamp on previousRecord marks the absence of data, so speed, rpm and throttle
        // all show zero.
        if (this.previousRecord.timestamp == 0L) {
            speedValue = 0.0f;
        } else {
            // Linear interpolation: start 40, end 50 and progress 0.3 give 43. With useMiles this
            // is scaled by the kilometre-to-mile factor to about 26.7.
            double value = start + (end - start) * this.segmentProgress;
            if (AppSettings.useMiles) {
                value *= 0.6213711922;
            }
            speedValue = (float) value;
        }
        ((GaugeView) view.findViewById(2131362626)).setValue(speedValue);
        float rpmValue;
        if (this.previousRecord.timestamp == 0L) {
            rpmValue = 0.0f;
        } else {
            Lazy primary = DeviceUtils.primaryLazy;
            Record record = Known.ecu288_15_16_rpm;
            IntIntMap prevData = this.previousRecord.channelData;
            int prevIndex = prevData.indexOfKey(record.packed);
            // A channel value is the raw int times record.value plus record.scale, or 0 when the
            // key is missing; it is then rounded and clamped to the int range. Because rpmLower
            // reads the same record as a, the result is a + (b - a) * segmentProgress, so a =
            // 2000, b = 3000 and progress 0.25 give 2250.
            double p1 = prevIndex < 0 ? 0.0 : prevData.valueAt(prevIndex) * record.value + record.scale;
            float a = p1 > 2147483647.0d ? Integer.MAX_VALUE : p1 < -2147483648.0d ? Integer.MIN_VALUE : (int) Math.round(p1);
            IntIntMap nextData = this.nextRecord.channelData;
            int nextIndex = nextData.indexOfKey(record.packed);
            double p2 = nextIndex < 0 ? 0.0 : nextData.valueAt(nextIndex) * record.value + record.scale;
            int b = p2 > 2147483647.0d ? Integer.MAX_VALUE : p2 < -2147483648.0d ? Integer.MIN_VALUE : (int) Math.round(p2);
            IntIntMap lowerData = this.previousRecord.channelData;
            int lowerIndex = lowerData.indexOfKey(record.packed);
            double p3 = lowerIndex < 0 ? 0.0 : lowerData.valueAt(lowerIndex) * record.value + record.scale;
            int rpmLower = p3 > 2147483647.0d ? Integer.MAX_VALUE : p3 < -2147483648.0d ? Integer.MIN_VALUE : (int) Math.round(p3);
            rpmValue = (b - rpmLower) * this.segmentProgress + a;
        }
        ((GaugeView) view.findViewById(2131362556)).setValue(rpmValue);
        Record record2 = Known.ecu288_31_8_throttle;
        double throttleValue;
        if (this.previousRecord.timestamp == 0L) {
            throttleValue = 0.0;
        } else {
            IntIntMap startData = this.previousRecord.channelData;
            int startIndex = startData.indexOfKey(record2.packed);
            double start2 = startIndex < 0 ? 0.0 : startData.valueAt(startIndex) * record2.value + record2.scale;
            IntIntMap endData = this.nextRecord.channelData;
            int endIndex = endData.indexOfKey(record2.packed);
            double end2 = endIndex < 0 ? 0.0 : endData.valueAt(endIndex) * record2.value + record2.scale;
            IntIntMap lowerData = this.previousRecord.channelData;
            int lowerIndex = lowerData.indexOfKey(record2.packed);
            double lower = lowerIndex < 0 ? 0.0 : lowerData.valueAt(lowerIndex) * record2.value + record2.scale;
            double delta = end2 - lower;
            // Uses the same scheme as rpm but without rounding, giving start2 + (end2 - start2) *
            // segmentProgress.
            throttleValue = delta * this.segmentProgress + start2;
        }
        BarView horizontalBar = (BarView) view.findViewById(2131362718);
        // The bar takes a fraction, so a throttle of 45 becomes 0.45.
        horizontalBar.setValue((float) (throttleValue / 100));
        View asrIndicatorIcon = view.findViewById(2131361881);
        // the ASR indicator blinks: hidden on every third frame
        if (this.frameCount++ % 3 >= 1) {
            IntIntMap prevData = this.previousRecord.channelData;
            Record record3 = Known.ecu304_62_2_asrState;
            int asrFlags = prevData.get(record3.packed);
            // The icon is shown (0, View.VISIBLE) when the ASR channel equals 2 in either record,
            // and hidden otherwise (8, View.GONE).
            if (asrFlags != 2 && this.nextRecord.channelData.get(record3.packed) != 2) {
                asrVisibility = 8;
            } else {
                asrVisibility = 0;
            }
        } else {
            asrVisibility = 8;
        }
        asrIndicatorIcon.setVisibility(asrVisibility);
    }

    @Override
    public final void drawContent() {
    }

    public GaugeOverlay(ActVideoOverlay overlay) {
        super(overlay);
    }
}
