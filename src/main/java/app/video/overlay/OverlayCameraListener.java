package app.video.overlay;

import android.location.Location;

import app.camera2.CameraListener;

import com.pelderex.vespasnoop.openmaps.OpenMapsElement;
import com.pelderex.vespasnoop.ui.video.ActVideoOverlay;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

/**
 * Street lookup for the overlay: the finder is fed the interpolated track position
 * (OverlayRenderer.lastLocation) and the street it picks becomes OverlayRenderer.lastMapElement,
 * which MapLabelOverlay shows. Replies are handled on the overlay's single IO thread.
 */
public final class OverlayCameraListener implements CameraListener {
    public final OverlayRenderer renderer;
    public String label;

    public OverlayCameraListener(OverlayRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    /** True would mean another source names the street; the overlay always looks it up itself. */
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void enqueue(Function0 process) {
        kotlinx.coroutines.BuildersKt.launch(OverlayRenderer.ioScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> process.invoke());
    }

    @Override
    public void setActive(boolean active) {
    }

    @Override
    public Location getLocation() {
        return OverlayRenderer.lastLocation;
    }

    /** Both search distances come from the video's settings (gpsStreetDist, in metres). */
    @Override
    public Pair getRange() {
        ActVideoOverlay overlay = renderer.overlay;
        double distance = overlay != null ? overlay.settings.gpsStreetDist : 25.0;
        return new Pair(distance, distance);
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public void clear() {
        OverlayRenderer.lastMapElement = null;
        label = null;
    }

    @Override
    public void onCameraFound(OpenMapsElement element, String name, boolean isHeadingCheck) {
        OverlayRenderer.lastMapElement = element;
        label = name;
    }
}
