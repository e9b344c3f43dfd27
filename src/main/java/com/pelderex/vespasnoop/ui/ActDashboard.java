/*
 * Drives a full-screen riding dashboard that shows bike gauges, warning lamps, a speed-limit sign,
 * a tyre-pressure or street line and connection status icons. onCreate restores the last packets
 * from the saved bundle, chooses the analog or digital layout and starts collectors whose
 * DashboardCallback instances push bike, GPS, limit, navigation, TPMS, service and status updates
 * into the update methods. onStart binds and scales the views, and onStop unbinds them, so every
 * updater checks each view for null and several return early unless the activity is started.
 * onResume replays the stored state through the updaters and restarts the speed and rpm
 * animations. Channel readings are decoded as raw × rec.value + rec.scale, and a missing channel
 * reads as 0.
 */
package com.pelderex.vespasnoop.ui;

import app.records.BitRecord;
import app.records.Record;
import app.records.RecordSet;

import app.dalritec.AppFlags;
import app.dalritec.HandlerHolder;

import app.evnotia.StatusHelper;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import res.ResColors;

import app.util.AppSettings;
import app.util.DashboardObserverJob;
import app.util.DeviceUtils;
import app.util.IntIntMap;
import app.util.Permissions;

import app.dashboard.DashboardCallback;
import app.dashboard.GaugeUpdater;

import app.permissions.PermissionActivity;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.MutableLiveData;

import com.pelderex.vespasnoop.R;
import com.pelderex.vespasnoop.bikes.known.Known;
import com.pelderex.vespasnoop.comms.BackgroundService;
import com.pelderex.vespasnoop.comms.Tpms;
import com.pelderex.vespasnoop.comms.bt.BTBroadcastReceiver;
import com.pelderex.vespasnoop.comms.pmp.PacketNav;
import com.pelderex.vespasnoop.repos.entities.RecBikeLite;
import com.pelderex.vespasnoop.repos.entities.RecTpms;
import com.pelderex.vespasnoop.repos.entities.GeoPoint;
import com.pelderex.vespasnoop.tools.RecMyBike;
import com.pelderex.vespasnoop.widgets.GaugeView;
import com.pelderex.vespasnoop.widgets.MyImageView;
import com.pelderex.vespasnoop.widgets.MyTextView;

import bike.model.ecu.BikeCatalog;

import app.logcat.LogcatReader;

import app.gps.GpsThread;

import androidx.core.os.BundleCompat;

import app.storage.TpmsTracker;

import tint.TintUtils;

import com.google.android.material.switchmaterial.SwitchMaterial;

import kotlin.jvm.internal.Intrinsics;

import android.util.SparseArray;

/**
 * View fields hold references only between onStart and onStop, while the packet, limit and
 * navigation fields outlive that window and are written to the saved-state bundle so a recreated
 * activity can redraw at once.
 */
public class ActDashboard extends PermissionActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public static final int ZERO = 0;

    public SwitchMaterial connectToggle;

    public MyImageView bikeIcon, connectionIcon, sensorIcon, lightIcon, mapIcon;
    public MyTextView turnSignalText;
    public MyImageView highBeamIcon, milIcon, oilIcon, killSwitchIcon;

    public MyTextView limitText, tpmsText;
    public MyImageView cameraIcon;

    public View contentView, closeButton;

    public GaugeView tempGauge, speedGauge, rpmGauge, auxGauge, fuelGauge;
    public MyTextView odoText, unitText, batteryText, fuelText;
    public GaugeView batteryGauge;

    /**
     * Resolved once in onCreate from colour resources and passed to TintUtils as single-colour
     * state lists.
     */
    public int colorNormal, colorActive, colorHighBeam,
            colorWarning, colorAlarm, colorOk;
    /**
     * Timestamps from SystemClock.elapsedRealtime in milliseconds; 0 means no update yet, and
     * onResume pushes both ten seconds into the past before running the gauge tasks.
     */
    public long lastRpmUpdate, lastSpeedUpdate;
    /**
     * A tri-state so updateKeepScreenOn can skip redundant window calls: null means the flag state
     * is unknown, which forces the next call to set or clear it. onResume resets it to null.
     */
    public Boolean keepScreenOn;

    /**
     * packetGps is replaced by every GPS update, null included, while packetGpsMax changes only
     * when a non-null high value arrives.
     */
    public GeoPoint packetGps, packetGpsMax;
    public PacketNav packetNav;

    public float speedLimit;
    /**
     * limitBlinking stops updateOverLimit from posting a second blink task while one is already
     * running.
     */
    public boolean overLimit, cameraActive, limitBlinking;

    /**
     * Null until bike data arrives; while null the gauges fall back to the stored bike values or
     * to 0, and hasChannel searches the catalog instead of live channels.
     */
    public RecBikeLite packetBike, packetBikeMax;

    /**
     * Catalog entry for myBike, refreshed by updateIndicators only while disconnected and with no
     * active handler.
     */
    public RecordSet ecuLookup;
    public RecMyBike myBike;

    public double currentSpeed, currentRpm;
    public String lastStatus;
    public int displayMode;
    public long lastTick;

    /**
     * Each task is told its job by the index; onStop removes them from their views and onDestroy
     * drops them.
     */
    public GaugeUpdater limitBlinkTask = new GaugeUpdater(this, 0);
    public GaugeUpdater speedTask = new GaugeUpdater(this, 1);
    public GaugeUpdater rpmTask = new GaugeUpdater(this, 2);

    // Hints at the connect toggle when the selected bike has an address to connect to.
    public final void showConnectPrompt()
    {
        // Prompts only when auto-enable is off, which is also the only case in which
        // updateIndicators makes the toggle visible, and only when a MAC address is stored.
        if (!myBike.getAutoEnable() && ! TextUtils.isEmpty(myBike.getMac()))
        {
            tutorialHelper.enqueue(R.id.actMainStartToggle, 513, "actMainStartToggle", "Connect");
        }
    }


    /**
     * Refreshes each bound widget from packetBike, with packetBikeMax feeding the gauges' third
     * value. Odometer, fuel, turn, high-beam and kill-switch widgets appear only when hasChannel
     * finds their channel. updateIndicators calls this on every refresh.
     */
    public final void updateDashboard()
    {
        if (!started)
        {
            return;
        }

        // Update odometer
        if (odoText != null)
        {
            // The odometer is shown when either the 24-bit channel or the odo1 channel exists, but
            // its value is read only from the 24-bit channel.
            final var rec = Known.vmp1417_odo24;
            final boolean visible = hasChannel(rec, Known.vmp1417_odo1);
            odoText.setVisibility(visible ? View.VISIBLE : View.GONE);
            unitText.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible)
            {
                double value;
                if (packetBike == null)
                {
                    // Stored odometer in kilometres, converted to miles when required: 1000 km
                    // shows as 621.
                    value = myBike.getOdo();
                    if (AppSettings.useMiles)
                    {
                        value *= 0.6213711922;
                    }
                }
                else
                {
                    final var map = packetBike.channelData;
                    final int index = map.indexOfKey(rec.packed);
                    // The decoded live reading goes through rec.convertUnits, not the fixed mile
                    // factor used above; an absent channel passes 0.0 in.
                    value = rec.convertUnits(index < 0 ? 0.0 : map.valueAt(index) * rec.value + rec.scale);
                }
                // Math.round returns a long, so 12345.6 is shown as 12346.
                odoText.setTextInteger(Math.round(value));
            }
        }

        // Temperature gauge.
        if (tempGauge != null)
        {
            // Primary needle from the latest packet, third marker from the max packet; each falls
            // back to 0 when its packet is null.
            tempGauge.setValue(packetBike == null ? 0.0f : (float) packetBike.getWaterTemp());
            tempGauge.setValue3(packetBikeMax == null ? 0.0f : (float) packetBikeMax.getWaterTemp());
        }

        // Voltage gauge.
        if (auxGauge != null)
        {
            auxGauge.setValue(packetBike == null ? 0.0f : (float)packetBike.getSpeed());
            auxGauge.setValue3(packetBikeMax == null ? 0.0f : (float)packetBikeMax.getSpeed());
        }

        // Fuel gauge.
        if (fuelGauge != null)
        {
            final boolean visible = hasChannel(Known.vmp1417_63_8_fuel, null);
            fuelGauge.setVisibility(visible ? View.VISIBLE : View.GONE);
            fuelText.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible)
            {
                final var rec = Known.vmp1417_63_8_fuel;
                double value;

                if (packetBike == null)
                {
                    // Stored fuel level of the bike, used without any scaling.
                    value = myBike.getFuel();
                }
                else
                {
                    final var map = packetBike.channelData;
                    final int index = map.indexOfKey(rec.packed);
                    // For example, a raw 50 with rec.value 1 and rec.scale 0 gives 50 on the 0–100
                    // fuel gauge.
                    value = index < 0 ? 0.0 : map.valueAt(index) * rec.value + rec.scale;
                }

                fuelGauge.setValue((float) value);
            }
        }

        // Phone battery gauge, hidden when the battery service is unavailable.
        if (batteryGauge != null)
        {
            // A null manager hides both the gauge and its text; this branch sets no view back to
            // visible.
            final BatteryManager batteryManager = (BatteryManager) Permissions.batteryService.getValue();

            if (batteryManager == null)
            {
                batteryGauge.setVisibility(View.GONE);
                batteryText.setVisibility(View.GONE);
            }
            else
            {
                // Percentage of remaining charge, matching the 0–100 range set up in onStart.
                final int level = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                batteryGauge.setValue(level);
            }
        }


        // Turn indicator and High Beam colours.
        if (turnSignalText != null)
        {
            turnSignalText.setVisibility(hasChannel(Known.vmp1424_15_1_turn, null) ? View.VISIBLE : View.GONE);
            // Active colour only while a packet reports turning; with no packet the text stays
            // normal.
            turnSignalText.setTextColor(packetBike != null && packetBike.isTurning() ? colorActive : colorNormal);
        }
        if (highBeamIcon != null)
        {
            final var rec = Known.vmp1424_14_1_highBeam;

            final boolean visible = hasChannel(rec, null);
            highBeamIcon.setVisibility(visible ? View.VISIBLE : View.GONE);

            int color;
            if (packetBike != null)
            {
                final var map = packetBike.channelData;
                final int index = map.indexOfKey(rec.packed);
                final double value = index < 0 ? 0.0 : map.valueAt(index) * rec.value + rec.scale;
                // Any non-zero decoded value counts as high beam on.
                color = value == 0.0 ? colorNormal : colorHighBeam;
            } else
            {
                color = colorNormal;
            }

            TintUtils.setTint(highBeamIcon, ColorStateList.valueOf(color));
        }


        // MIL colour.
        if (milIcon != null)
        {
            // The lamp turns to the warning colour when any of the four channels decodes to
            // non-zero; channels missing from the packet count as off.
            int color;
            if (packetBike != null)
            {
                Record rec;

                rec = Known.ecu256_43_2_milLamp;
                boolean mil1, mil2, eng, err2;
                final IntIntMap map = packetBike.channelData;

                var index = map.indexOfKey(rec.packed);
                mil1 = (index < 0 ? 0.0 : map.valueAt(index) * rec.value + rec.scale) != 0.0;

                rec = Known.vmp1424_22_1_engine;
                index = map.indexOfKey(rec.packed);
                mil2 = (index < 0 ? 0.0 : map.valueAt(index) * rec.value + rec.scale) != 0.0;

                rec = Known.ecu256_48_1_ecuUrg;
                index = map.indexOfKey(rec.packed);
                eng = (index < 0 ? 0.0 : map.valueAt(index) * rec.value + rec.scale) != 0.0;

                rec = Known.ecu256_46_1_ecuWarn;
                index = map.indexOfKey(rec.packed);
                err2 = (index < 0 ? 0.0 : map.valueAt(index) * rec.value + rec.scale) != 0.0;

                color = mil1 || mil2 || eng || err2 ? colorWarning : colorNormal;
            } else
            {
                color = colorNormal;
            }
            TintUtils.setTint(milIcon, ColorStateList.valueOf(color));
        }


        // Oil warning colour.
        if (oilIcon != null)
        {
            int color;
            if (packetBike != null)
            {
                Record rec = Known.ecu256_40_1_oilAlm;
                int index = packetBike.channelData.indexOfKey(rec.packed);
                final double pass1 = index < 0 ? 0.0 : packetBike.channelData.valueAt(index) * rec.value + rec.scale;

                rec = Known.vmp1424_23_1_oilAlm;
                index = packetBike.channelData.indexOfKey(rec.packed);
                final double pass2 = index < 0 ? 0.0 : packetBike.channelData.valueAt(index) * rec.value + rec.scale;

                // Either of the two oil channels being non-zero gives the alarm colour.
                color = pass1 != 0.0 || pass2 != 0.0 ? colorAlarm : colorNormal;
            } else
            {
                color = colorNormal;
            }
            TintUtils.setTint(oilIcon, ColorStateList.valueOf(color));
        }


        // Kill switch colour.
        if (killSwitchIcon != null)
        {
            final var rec = Known.ecu288_38_1_kill;

            // Visible when either kill-switch channel is known; the colour then checks both
            // channels the same way the oil lamp does.
            final boolean visible = hasChannel(rec, Known.vmp1424_58_1_kill);
            killSwitchIcon.setVisibility(visible ? View.VISIBLE : View.GONE);

            int color;
            if (packetBike != null)
            {
                int index = packetBike.channelData.indexOfKey(rec.packed);
                final double pass1 = index < 0 ? 0.0 : packetBike.channelData.valueAt(index) * rec.value + rec.scale;

                final var rec2 = Known.vmp1424_58_1_kill;
                index = packetBike.channelData.indexOfKey(rec2.packed);
                final double pass2 = index < 0 ? 0.0 : packetBike.channelData.valueAt(index) * rec2.value + rec2.scale;

                color = pass1 != 0.0 || pass2 != 0.0 ? colorAlarm : colorNormal;

            } else
            {
                color = colorNormal;
            }
            TintUtils.setTint(killSwitchIcon, ColorStateList.valueOf(color));
        }
    }



    // Update location fix state and the speed gauge.
    public final void updateGps(final GeoPoint gpsLast, final GeoPoint gpsHigh)
    {
        // Fix location details.
        if ((gpsLast != null) && ((gpsLast.latitude != 0.0) || (gpsLast.longitude != 0.0)))
        {
            // A fix at exactly 0,0 counts as no fix. The saved position is written when there was
            // no previous fix or when latitude or longitude moved more than 0.001° (about 110 m of
            // latitude) from the last saved point, which keeps preference writes rare.
            if ((packetGps == null) || Math.abs(gpsLast.latitude - AppSettings.lastLat) > 0.001 || Math.abs(gpsLast.longitude - AppSettings.lastLon) > 0.001)
            {
                // Remember the last known location once it moved noticeably.
                AppSettings.lastLat = gpsLast.latitude;
                AppSettings.lastLon = gpsLast.longitude;
                AppSettings.saveGeneralPrefs();
            }
        }
        // A null fix clears packetGps, which updateKeepScreenOn then treats as no recent GPS data.
        packetGps = gpsLast;
        if (gpsHigh != null)
        {
            packetGpsMax = gpsHigh;
        }

        // Update the speed gauge.
        if ((AppSettings.scanInterval == 2 /*gps*/) || (packetBike == null))
        {
            // Refresh the speed only if GPS is selected or bike data is not available.
            tickSpeed();
        }
    }

    // Update limit, camera and limit sign blinking.
    public final void updateOverLimit(final boolean over, final float limit, final boolean camera)
    {
        // Stored before the started check so onResume can replay the last limit state through this
        // method.
        overLimit = over;
        speedLimit = limit;
        cameraActive = camera;

        if (started)
        {
            // Update the speed limit indicator.
            if ((limit > 0.0f) && (limitText != null))
            {
                final double limitValue = limit;

                // Round to the nearest multiple of 5.
                final long shownLimit = (Math.round(AppSettings.useMiles ? limitValue * 0.6213711922 : limitValue) + 2L) / 5L * 5L;

                limitText.setTextInteger(shownLimit);

                // Three digits need a smaller font.
                float textSize = limitText.getLayoutParams().width * (shownLimit >= 100L ? 0.45f : 0.55f);
                limitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }


            // Flash the sign while over the limit, or clear it if not.
            if (overLimit && speedLimit > 0.0f)
            {
                // Only the change into the blinking state posts the task, after 300 ms, so
                // repeated updates while over the limit add no extra posts.
                if (!limitBlinking)
                {
                    limitBlinking = true;
                    if ((limitText != null) && (limitBlinkTask != null) && started)
                    {
                        limitText.postDelayed(limitBlinkTask, 300L);
                    }
                }
            } else
            {
                // Leaving the over-limit state runs the blink task once right away instead of
                // posting it.
                limitBlinking = false;
                if ((limitBlinkTask != null) && started)
                {
                    limitBlinkTask.run();
                }
            }

            // Show camera icon.
            if (cameraIcon != null)
            {
                cameraIcon.setVisibility(cameraActive ? View.VISIBLE : View.GONE);
            }
        }
    }


    // Decide how to show the TPMS string.
    public final void updateTpmsText()
    {
        if (!started) return;

        if (tpmsText != null)
        {
            RecTpms rDriver = null, rPass1 = null, rPass2 = null;

            // Selectively assign the detected position from the list.
            final SparseArray<Tpms.MacRecTpms> map = TpmsTracker.filterForBike(myBike);

            // Sensors are keyed by position 1, 2 and 3; a missing key leaves that slot null.
            if (map.indexOfKey(1) >= 0) rDriver = map.get(1).getRec();
            if (map.indexOfKey(2) >= 0) rPass1 = map.get(2).getRec();
            if (map.indexOfKey(3) >= 0) rPass2 = map.get(3).getRec();

            // Join the readings of the last hour.
            var text = "";
            if (rDriver != null || rPass1 != null || rPass2 != null)
            {
                // A reading counts only if its time is less than 3,600,000 ms (one hour) before
                // now.
                if (rDriver != null && System.currentTimeMillis() - rDriver.getTime() < 3600000L)
                {
                    text = rDriver.describe(true, false);
                }
                if (rPass1 != null && System.currentTimeMillis() - rPass1.getTime() < 3600000L)
                {
                    // Separators go only between readings, so driver plus second passenger gives
                    // "driver  |  passenger2" with no leading bar.
                    if (!TextUtils.isEmpty(text)) text = text.concat("  |  ");
                    text = new StringBuilder(text).append(rPass1.describe(true, false)).toString();
                }
                if (rPass2 != null && System.currentTimeMillis() - rPass2.getTime() < 3600000L)
                {
                    if (!TextUtils.isEmpty(text)) text = text.concat("  |  ");
                    text = new StringBuilder(text).append(rPass2.describe(true, false)).toString();
                }
            }

            // Use the text from a navigation set, or use the default dash.
            if (TextUtils.isEmpty(text))
            {
                // With no recent tyre reading, the street from the last navigation packet is
                // shown, or the dashes string if there is none.
                if (packetNav != null && !TextUtils.isEmpty(packetNav.getStreet()))
                {
                    text = packetNav.getStreet();
                }
                else
                {
                    text = getString(R.string.dashesTpmsHorizontal);
                }
            }

            tpmsText.setText(text);
        }
    }


    public final void updateIndicators()
    {
        // While disconnected, follow the currently selected bike.
        if ((StatusHelper.getConnectionState() == 0) && !HandlerHolder.isActive())
        {
            myBike = AppSettings.currentBike;
            ecuLookup = BikeCatalog.findBike(AppSettings.currentBike);
        }

        // Refresh the connect toggle without triggering its listener.
        if (connectToggle != null)
        {
            // The listener is detached so setChecked does not fire onCheckedChanged, then
            // reattached afterwards.
            connectToggle.setOnCheckedChangeListener(null);
            connectToggle.setChecked(BackgroundService.isRunning());

            // INVISIBLE keeps the toggle's layout space when auto-enable hides it.
            connectToggle.setVisibility(!myBike.getAutoEnable() ? View.VISIBLE : View.INVISIBLE);
            connectToggle.setEnabled(!myBike.getAutoEnable());

            connectToggle.setOnCheckedChangeListener(this);
        }

        if (started)
        {
            // Connection / Status indicator.
            if (connectionIcon != null)
            {
                // The ok colour appears when the connection state or the log reader level is 2 or
                // higher, or when a handler is active.
                final var color = (StatusHelper.getConnectionState() >= 2) || (LogcatReader.level >= 2) ? colorOk :
                        (HandlerHolder.isActive() ? colorOk : colorNormal);

                TintUtils.setTint(connectionIcon, ColorStateList.valueOf(color));
            }


            // Bike icon, shown only when the bike has an address.
            if (bikeIcon != null)
            {
                if (!TextUtils.isEmpty(myBike.getMac()))
                {
                    bikeIcon.setVisibility(View.VISIBLE);
                    // The connection state is used directly as an index into statusIcons, and an
                    // active handler forces index 3.
                    final int colorRes = HandlerHolder.isActive() ? StatusHelper.statusIcons[3] :
                            StatusHelper.statusIcons[StatusHelper.getConnectionState()];
                    TintUtils.setTint(bikeIcon, ColorStateList.valueOf(ResColors.get(getResources(), colorRes)));
                } else
                {
                    bikeIcon.setVisibility(View.GONE);
                }
            }

            // Sensor activity icon.
            if (sensorIcon != null)
            {
                if (AppSettings.locationReady)
                {
                    sensorIcon.setVisibility(View.VISIBLE);
                    // An active handler forces index 1, otherwise the reader level selects the
                    // colour, so the level must be a valid index.
                    final int colorRes = HandlerHolder.isActive() ? LogcatReader.colors[1] : LogcatReader.colors[LogcatReader.level];
                    TintUtils.setTint(sensorIcon, ColorStateList.valueOf(ResColors.get(getResources(), colorRes)));
                } else
                {
                    sensorIcon.setVisibility(View.GONE);
                }
            }

            // Light icon.
            if (lightIcon != null)
            {
                if (AppSettings.gpsEnabled)
                {
                    lightIcon.setVisibility(View.VISIBLE);
                    // An active handler forces index 4, otherwise GPS accuracyLevel selects the
                    // icon colour.
                    final int colorRes = HandlerHolder.isActive() ? GpsThread.iconIds[4] : GpsThread.iconIds[GpsThread.accuracyLevel];
                    TintUtils.setTint(lightIcon, ColorStateList.valueOf(ResColors.get(getResources(), colorRes)));
                } else
                {
                    lightIcon.setVisibility(View.GONE);
                }
            }

            // Bluetooth device icon.
            if (mapIcon != null)
            {
                if (!TextUtils.isEmpty(AppSettings.shareText))
                {
                    mapIcon.setVisibility(View.VISIBLE);
                    // Ok colour when the third receiver connection flag is set or a handler is
                    // active, otherwise mid grey.
                    TintUtils.setTint(mapIcon, ColorStateList.valueOf(ResColors.get(getResources(),
                            BTBroadcastReceiver.connected[2] ? R.color.indicatorOk :
                                    HandlerHolder.isActive() ? R.color.indicatorOk : R.color.grey_mid)));
                } else
                {
                    mapIcon.setVisibility(View.GONE);
                }
            }
        }


        // Update the gauges and display.
        updateDashboard();
        updateKeepScreenOn();
    }


    /**
     * Tells whether channel1 exists, or channel2 when channel1 is absent and channel2 is given.
     * With a live packet it checks key presence in channelData by packed key; without one it scans
     * the catalog records for myBike using null-tolerant equality. For example, the odometer shows
     * when only the odo1 channel is present.
     */
    public final boolean hasChannel(BitRecord channel1, BitRecord channel2)
    {
        final boolean pass1;

        final IntIntMap map = packetBike == null ? null : packetBike.channelData;
        if (map == null)
        {
            boolean found = false;
            // ecuLookup must be set before this runs without a packet; onCreate assigns it before
            // any collector starts.
            for (final Record rec : ecuLookup.recordsFor(myBike))
            {
                if (Intrinsics.areEqual(rec, channel1))
                {
                    found = true;
                    break;
                }
            }
            pass1 = found;
        } else
        {
            pass1 = map.containsKey(channel1.packed);
        }

        // Fail-fast if pass 1 is positive, OR if the caller doesn't want a pass-2 check.
        if (pass1 || channel2 == null)
        {
            return pass1;
        }

        final boolean pass2;

        final var map2 = packetBike == null ? null : packetBike.channelData;
        if (map2 == null)
        {
            boolean found = false;
            for (final Record rec : ecuLookup.recordsFor(myBike))
            {
                if (Intrinsics.areEqual(rec, channel2))
                {
                    found = true;
                    break;
                }
            }
            pass2 = found;
        } else
        {
            pass2 = map2.containsKey(channel2.packed);
        }

        return pass2;
    }


    // Keep the screen on while connected, when forced by the settings, or while bike or GPS data
    // arrived within the last minute.
    public final void updateKeepScreenOn()
    {
        // The screen may turn off only when the service is not running, the setting is off, and
        // both the bike packet and the GPS fix are missing or at least 60,000 ms old. A packet 30
        // s old keeps the screen on.
        if (!BackgroundService.isRunning() && !AppSettings.keepScreenOn && (packetBike == null || System.currentTimeMillis() - packetBike.timestamp >= 60000L)
                && (packetGps == null || System.currentTimeMillis() - packetGps.getTimeKey() >= 60000L))
        {
            // Window flags change only on a transition, or when the state is unknown after
            // onResume.
            if (keepScreenOn == null || keepScreenOn)
            {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                keepScreenOn = false;
            }
        } else if (started)
        {
            if (keepScreenOn == null || !keepScreenOn)
            {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                keepScreenOn = true;
            }
        }
    }


    public final void tickSpeed()
    {
        if (speedGauge != null)
        {
            // The gauge's current value is the source, so this method only adjusts and republishes
            // what the gauge already shows.
            double speed = speedGauge.getValue();

            if (AppSettings.scanInterval == 1)
            {
                // Apply the bike's speed correction percentage.
                speed = (myBike.getCorrection() + 100.0) * speed / 100.0;
            }

            currentSpeed = speed;
        }

        // Updates arriving within 50 ms of the previous one are back-dated by a second.
        long curTime = SystemClock.elapsedRealtime();
        // More than 50 ms since the last update, or none yet, stores the current time.
        if (lastSpeedUpdate == 0 || (curTime - lastSpeedUpdate) > 50)
        {
            lastSpeedUpdate = curTime;
        } else
        {
            lastSpeedUpdate = curTime - 1000;
        }

        if (started)
        {
            // speedTask reads currentSpeed and lastSpeedUpdate set above, so both must be written
            // before it runs.
            speedTask.run();
        }
    }



    @Override
    public void onClick(View v)
    {
        if (v == null) return;

        // Tapping the close area ends the activity.
        if (v.getId() == R.id.actRxTouch)
        {
            finish();
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Set before the content view is created; onResume also applies the full-screen system UI
        // flags.
        immersive = true;

        // Restores the values written by onSaveInstanceState under the same keys so onResume can
        // redraw without waiting for new packets.
        if (savedInstanceState != null)
        {
            currentSpeed = savedInstanceState.getDouble("oldSpeed");
            currentRpm = savedInstanceState.getDouble("oldRpm");

            packetBike = BundleCompat.getParcelable(savedInstanceState, "packetBike", RecBikeLite.class);
            packetBikeMax = BundleCompat.getParcelable(savedInstanceState, "packetBikeMax", RecBikeLite.class);

            packetGps = BundleCompat.getParcelable(savedInstanceState, "packetGps", GeoPoint.class);
            packetGpsMax = BundleCompat.getParcelable(savedInstanceState, "packetGpsMax", GeoPoint.class);

            overLimit = savedInstanceState.getBoolean("over");
            cameraActive = savedInstanceState.getBoolean("camera");
            speedLimit = savedInstanceState.getFloat("limit");

            packetNav = BundleCompat.getParcelable(savedInstanceState, "packetNav", PacketNav.class);
        }

        // A sortDirection of 0 selects the analog layout; any other value selects the digital one.
        if (AppSettings.sortDirection == 0)
        {
            setContentView(R.layout.act_dash_material_analog);
        } else
        {
            setContentView(R.layout.act_dash_material_digital);
        }

        colorNormal = ResColors.get(getResources(), R.color.grey_mid);
        colorActive = ResColors.get(getResources(), R.color.grey_light);
        colorHighBeam = ResColors.get(getResources(), R.color.indicatorHighBeam);
        colorWarning = ResColors.get(getResources(), R.color.indicatorWarning);
        colorAlarm = ResColors.get(getResources(), R.color.indicatorAlarm);
        colorOk = ResColors.get(getResources(), R.color.indicatorOk);

        // myBike and ecuLookup are assigned before the collectors start because incoming updates
        // reach hasChannel, which reads both.
        ecuLookup = BikeCatalog.findBike(myBike = AppSettings.currentBike);

        // Each collector is bound to this activity's lifecycle, and the callback index 0 to 6
        // selects which update the data feeds.
        DeviceUtils.launchCollectJob(AppFlags.bikePackets, this, new DashboardCallback(this, 0));
        DeviceUtils.launchCollectJob(AppFlags.gpsPackets, this, new DashboardCallback(this, 1));
        DeviceUtils.launchCollectJob(AppFlags.limitEvents, this, new DashboardCallback(this, 2));
        DeviceUtils.launchCollectJob(AppFlags.navPackets, this, new DashboardCallback(this, 3));

        // TPMS updates are collected in the lifecycle scope.
        final MutableLiveData tpmsUpdates = TpmsTracker.resultsLiveData;
        final DashboardCallback tpmsCollector = new DashboardCallback(this, 4);
        // TPMS results come from LiveData, so a coroutine launched in the lifecycle scope observes
        // them and forwards them to the callback.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DashboardObserverJob(tpmsUpdates, this, tpmsCollector, null));

        DeviceUtils.launchCollectJob(BackgroundService.events, this, new DashboardCallback(this, 5));
        DeviceUtils.launchCollectJob(AppFlags.statusChanges, this, new DashboardCallback(this, 6));
    }


    @Override
    public final void onDestroy()
    {
        // onStop has already removed these tasks from their views, so dropping them here releases
        // the remaining references to this activity.
        speedTask = null;
        rpmTask = null;
        limitBlinkTask = null;

        super.onDestroy();
    }


    @Override
    public final void onResume()
    {
        super.onResume();

        // Setting null forces updateKeepScreenOn to reapply the window flag, since the window
        // state is not tracked across pauses.
        keepScreenOn = null;
        // Hides navigation and status bars; sticky immersive mode lets a swipe show them briefly
        // before they hide again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
        );

        updateIndicators();
        // onStop removed any pending blink post, so the flag is cleared to let updateOverLimit
        // post it again if still over the limit.
        limitBlinking = false;
        updateOverLimit(overLimit, speedLimit, cameraActive);
        updateGps(packetGps, packetGpsMax);
        updateTpmsText();

        // Restart the gauge animations.
        lastSpeedUpdate = SystemClock.elapsedRealtime() - 10000;
        speedTask.run();

        lastRpmUpdate = SystemClock.elapsedRealtime() - 10000;
        rpmTask.run();

        // Suggest connecting to the bike.
        showConnectPrompt();
    }


    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        // Keys must match the ones read in onCreate; the max packets are saved too so the gauges'
        // third markers survive recreation.
        outState.putDouble("oldSpeed", currentSpeed);
        outState.putDouble("oldRpm", currentRpm);
        outState.putParcelable("packetBike", packetBike);
        outState.putParcelable("packetBikeMax", packetBikeMax);
        outState.putParcelable("packetGps", packetGps);
        outState.putParcelable("packetGpsMax", packetGpsMax);
        outState.putBoolean("over", overLimit);
        outState.putBoolean("camera", cameraActive);
        outState.putFloat("limit", speedLimit);
        outState.putParcelable("packetNav", packetNav);

        super.onSaveInstanceState(outState);
    }


    @Override
    public final void onStart()
    {
        super.onStart();

        // Basics
        contentView = findViewById(R.id.actMainTable);

        // Speed gauge setup.
        speedGauge = findViewById(R.id.actRxSpeedGauge);
        // Kilometres use a 0–140 dial with ticks every 20, miles a 0–100 dial with ticks every 10.
        // Both layouts must provide this view, since it is used without a null check.
        speedGauge.setRange(!AppSettings.useMiles ? 140 : 100);
        speedGauge.setMajorTicks(!AppSettings.useMiles ? 20 : 10);
        speedGauge.setShowTickLabels(true);

        // RPM gauge setup.
        rpmGauge = findViewById(R.id.actRxRpmGauge);
        if (rpmGauge != null)
        {
            rpmGauge.setRange(10000.0f);
            rpmGauge.setMajorTicks(1000);
            rpmGauge.setShowTickLabels(true);
        }

        // Odo & Unit
        odoText = findViewById(R.id.actRxOdoText);
        unitText = findViewById(R.id.actRxUnitText);
        if (unitText != null)
        {
            unitText.setText(!AppSettings.useMiles ? "km" : "ml");
        }

        // Temperature Gauge
        tempGauge = findViewById(R.id.actRxTempGauge);
        if (tempGauge != null)
        {
            // Debug logging doubles the dial to 0–240 with ticks every 40.
            tempGauge.setRange(!AppSettings.debugLogging ? 120.0f : 240.0f);
            tempGauge.setMajorTicks(!AppSettings.debugLogging ? 20 : 40);
        }

        // Voltage Gauge
        auxGauge = findViewById(R.id.actRxAuxGauge);
        if (auxGauge != null)
        {
            // A range of 16 with ticks every 2 and one decimal place.
            auxGauge.setRange(8.0f * 2.0f);
            auxGauge.setMajorTicks(2);
            auxGauge.setFraction(1);
        }

        // Fuel gauge
        fuelGauge = findViewById(R.id.actRxFuelGauge);
        if (fuelGauge != null)
        {
            fuelGauge.setRange(100.0f);
            fuelGauge.setMajorTicks(20);
        }
        fuelText = findViewById(R.id.actRxFuelText);

        // Battery gauge
        batteryGauge = findViewById(R.id.actRxBatteryGauge);
        if (batteryGauge != null)
        {
            batteryGauge.setRange(100.0f);
            batteryGauge.setMajorTicks(20);
        }
        batteryText = findViewById(R.id.actRxBatteryText);

        // Close button
        closeButton = findViewById(R.id.actRxTouch);
        // Both layouts must contain the close area, which is used without a null check, as is
        // limitText further down.
        closeButton.setOnClickListener(this);

        // Connect button.
        connectToggle = findViewById(R.id.actMainStartToggle);

        // Status Indicators
        connectionIcon = findViewById(R.id.actRxConnectIcon);
        bikeIcon = findViewById(R.id.actRxBikeIcon);
        lightIcon = findViewById(R.id.actRxLightIcon);
        sensorIcon = findViewById(R.id.actRxSensorIcon);
        mapIcon = findViewById(R.id.actRxMapIcon);
        turnSignalText = findViewById(R.id.actRxTurnText);
        milIcon = findViewById(R.id.actRxMilIcon);
        oilIcon = findViewById(R.id.actRxOilIcon);
        killSwitchIcon = findViewById(R.id.actRxKillIcon);
        cameraIcon = findViewById(R.id.actRxCameraIcon);
        highBeamIcon = findViewById(R.id.dashHighBeamIcon);

        // Speed Limit text.
        limitText = findViewById(R.id.actRxLimitText);
        tpmsText = findViewById(R.id.actRxTpmsText);

        // Size the speed limit sign relative to the screen width.
        final var metrics = getResources().getDisplayMetrics();
        int newLimitSize;
        // The sign is 17% of the screen width in portrait and 11.5% in landscape: 1080 px gives
        // 184 px, and 2400 px gives 276 px.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
        {
            newLimitSize = Math.round(metrics.widthPixels * 0.17f);
        } else
        {
            newLimitSize = Math.round(metrics.widthPixels * 0.115f);
        }
        // The layout parameters are changed in place; updateOverLimit later reads this width to
        // choose the text size.
        var params = limitText.getLayoutParams();
        params.height = newLimitSize;
        params.width = newLimitSize;
    }


    @Override
    public final void onStop()
    {
        // Release click listeners.
        connectToggle.setOnCheckedChangeListener(null);
        connectToggle = null;

        closeButton.setOnClickListener(null);
        closeButton = null;

        // Stop pending animations.
        if (speedGauge != null)
        {
            // Pending callbacks are removed before the reference is dropped so a queued task
            // cannot run against an unbound view.
            speedGauge.removeCallbacks(speedTask);
            speedGauge = null;
        }
        if (rpmGauge != null)
        {
            rpmGauge.removeCallbacks(rpmTask);
            rpmGauge = null;
        }
        if (limitText != null)
        {
            limitText.removeCallbacks(limitBlinkTask);
            limitText = null;
        }

        // Release other gauges & numbers
        odoText = null;
        unitText = null;
        tempGauge = null;
        auxGauge = null;
        fuelGauge = null;
        fuelText = null;
        batteryGauge = null;
        batteryText = null;

        // More Images
        connectionIcon = null;
        bikeIcon = null;
        sensorIcon = null;
        lightIcon = null;
        mapIcon = null;

        // Status Indicators
        turnSignalText = null;
        highBeamIcon = null;
        milIcon = null;
        oilIcon = null;
        killSwitchIcon = null;
        cameraIcon = null;

        // TPMS.
        tpmsText = null;

        contentView = null;

        // Called last, after every view reference is cleared.
        super.onStop();
    }


    @Override
    public final void onPermissionFlowReset()
    {
        // A reset permission flow may show the connect hint again.
        showConnectPrompt();
    }

    @Override
    public final void onPermissionFlowDone()
    {
        // Once permissions are settled, the status icons and gauges are refreshed right away.
        updateIndicators();
    }

}
