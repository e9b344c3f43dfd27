/*
 * Callbacks a CameraFinder uses to read position, ranges and label, check busy and enabled state,
 * run work on the listener's thread, and receive results.
 */
package app.camera2;

import android.location.Location;

import com.pelderex.vespasnoop.openmaps.OpenMapsElement;

import kotlin.Pair;

import kotlin.jvm.functions.Function0;

public interface CameraListener {
    boolean isBusy();

    boolean isEnabled();

    void enqueue(Function0 process);

    void setActive(boolean active);

    Location getLocation();

    Pair getRange();

    String getLabel();

    void clear();

    void onCameraFound(OpenMapsElement element, String label, boolean isHeadingCheck);
}
