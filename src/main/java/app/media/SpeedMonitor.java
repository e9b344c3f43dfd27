/*
 * Works out the active speed limit and the current speed from the session handler's nav packets,
 * bike channel data or GPS point, and decides when to start or stop the camera and speeding
 * sounds. checkSpeedWarning reads both values through the two getters and acts on speeding only
 * when either value differs from the baselines the caller passes. windowStartMs and lastAlertMs
 * carry alert state between calls.
 */
package app.media;

import app.dalritec.DalriTecHandler;
import app.records.Record;
import kotlinx.coroutines.CoroutineScope;
import app.storage.TpmsGlobals;
import app.storage.StopLooping;
import app.util.AppSettings;
import app.util.IntIntMap;

import com.pelderex.vespasnoop.bikes.known.Known;
import com.pelderex.vespasnoop.comms.pmp.PacketNav;
import com.pelderex.vespasnoop.repos.entities.RecGpsFull;
import com.pelderex.vespasnoop.repos.entities.RecBikeFull;
import com.pelderex.vespasnoop.repos.entities.RecBikeLite;

/**
 * Speed-camera and speeding warnings of a session: state is the session handler. The library-only
 * roles R8 merged into this class wait in src/excluded/java-libparts/app/media/SpeedMonitor.java.
 */
public final class SpeedMonitor {
    /** In checkSpeedWarning, 0 means no camera is active. */
    public long windowStartMs = Long.MIN_VALUE;
    /**
     * Every method casts this to the session handler type, so any other object here fails on the
     * first call.
     */
    public final Object state;
    /**
     * Time of the last speeding alert, or 0 when none is pending; it throttles repeats and shows
     * whether a stop is needed.
     */
    public long lastAlertMs;

    public SpeedMonitor(Object state, long lastAlertMs, long windowStartMs) {
        this.state = state;
        this.lastAlertMs = lastAlertMs;
        this.windowStartMs = windowStartMs;
    }

    public SpeedMonitor(DalriTecHandler handler) { this((Object) handler, 0L, 0L); }

    public float getSpeed(boolean useFallback) {
        DalriTecHandler nav = (DalriTecHandler) this.state;
        float speed;
        PacketNav active = nav.bikeNav;
        // A missing or zero limit on the active packet falls back to the last packet.
        if (active != null && active.limit != 0.0f) {
            speed = active.limit;
        } else {
            PacketNav fallback = nav.phoneNav;
            speed = (fallback != null) ? fallback.limit : 0.0f;
        }
        // Example: both packets with limit 0, useFallback true and zoomLevel 30 give 30; with
        // useFallback false the result stays 0.
        if (speed == 0.0f && useFallback && AppSettings.zoomLevel != 0.0f) {
            speed = AppSettings.zoomLevel;
        }
        return speed;
    }

    public double getDisplaySpeed() {
        DalriTecHandler sessionState = (DalriTecHandler) this.state;
        RecBikeFull full = sessionState.bike;
        if (full != null) {
            if (AppSettings.sortOrder == 0) {
                RecBikeLite lite = sessionState.bike;
                Record speedo = Known.dash544_7_8_speedo;
                IntIntMap values = lite.channelData;
                int index = values.indexOfKey(speedo.id);
                // Example: stored value 100, speedo.value 0.5 and speedo.scale 2 give 52; a
                // missing channel gives 0.
                return index >= 0 ? values.valueAt(index) * speedo.value + speedo.scale : 0.0d;
            }
            if (AppSettings.sortOrder == 1) {
                RecBikeLite lite = sessionState.bike;
                Record speedo = Known.dash544_7_8_speedo;
                IntIntMap values = lite.channelData;
                int index = values.indexOfKey(speedo.id);
                double raw = index >= 0 ? values.valueAt(index) * speedo.value + speedo.scale : 0.0d;
                // Corrects the dash reading by the bike's speedo error percentage.
                return (raw * 100.0d) / (AppSettings.findBike(sessionState.bikeMac).getCorrection() + 100.0);
            }
        }
        // With no bike, or with any other speed source, the GPS point's accuracy field is returned,
        // or 0 when there is no point.
        RecGpsFull gps = sessionState.gps;
        return gps != null ? gps.accuracy : 0.0d;
    }

    /** Updates camera and speeding alerts; returns whether the alert state changed. */
    public boolean checkSpeedWarning(long now, double displayBaseline, float speedBaseline) {
        DalriTecHandler widget = (DalriTecHandler) this.state;
        boolean cameraActive;
        boolean contendedFresh = false;
        if (widget.bikeNav == null || !widget.bikeNav.alert) {
            PacketNav nav = widget.phoneNav;
            cameraActive = nav != null && nav.alert;
        } else {
            cameraActive = true;
        }
        // Acts only when the state changes: a newly active camera stores now and may play its
        // sound, a cleared camera resets the field to 0, and both cases mark the result as
        // changed.
        if (cameraActive != (this.windowStartMs != 0L)) {
            if (this.windowStartMs == 0L) {
                this.windowStartMs = now;
                if (AppSettings.shownMap) {
                    widget.feedback.play(2131886085, false, 0.8f);
                }
            } else {
                this.windowStartMs = 0L;
            }
            contendedFresh = true;
        }
        double displaySpeed = this.getDisplaySpeed();
        float speedRef = this.getSpeed(true);
        if (displaySpeed != displayBaseline || speedRef != speedBaseline) {
            // Speeding needs both readings to be non-zero and the speed to be above the limit plus
            // AppSettings.retryCount: with limit 50 and margin 5, 56 is flagged but 55 is not.
            if (!(displaySpeed == 0.0 || speedRef == 0.0f || displaySpeed <= (speedRef + AppSettings.retryCount))) {
                // Repeats of the speeding alert are throttled.
                if (this.lastAlertMs != 0L && now - this.lastAlertMs <= (widget.bike != null && widget.bikeSource == 4 ? 500 : 3000)) {
                    return contendedFresh;
                }
                this.lastAlertMs = now;
                if (AppSettings.shownWelcome) {
                    widget.feedback.play(2131886080, false, 1.0f);
                }
                return true;
            }
            // Not speeding: an earlier alert or a changed limit clears lastAlertMs and launches a
            // StopLooping job with the speeding sound's id.
            if (this.lastAlertMs != 0L || speedRef != speedBaseline) {
                this.lastAlertMs = 0L;
                kotlinx.coroutines.BuildersKt.launch((CoroutineScope) TpmsGlobals.scope.getValue(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new StopLooping(2131886080, null));
                return true;
            }
        }
        // True only if the camera state changed.
        return contendedFresh;
    }
}
