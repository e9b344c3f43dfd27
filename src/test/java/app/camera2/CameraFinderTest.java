package app.camera2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import app.graphics.AppUtils;
import com.pelderex.vespasnoop.openmaps.OpenMapsElement;
import com.pelderex.vespasnoop.openmaps.OpenMapsReply;
import com.pelderex.vespasnoop.openmaps.OpenMapsTags;
import host.HostRunner;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The street and speed-camera lookup on a reply it already holds: the nearest named road is
 * delivered with its name, and the camera flag is up only with a speed camera within 250 m.
 */
@RunWith(HostRunner.class)
public class CameraFinderTest {
    private static final double LAT = 48.2012, LON = 16.3712;

    /** The GPS thread's side of the lookup, recording what the finder delivers. */
    private static final class Listener implements CameraListener {
        final Location position = new Location("gps");
        OpenMapsElement found;
        String label;
        boolean camera;

        Listener() {
            position.setLatitude(LAT);
            position.setLongitude(LON);
        }

        @Override public boolean isBusy() { return false; }
        @Override public boolean isEnabled() { return false; }
        @Override public void enqueue(Function0 process) { process.invoke(); }
        @Override public void setActive(boolean active) { }
        @Override public Location getLocation() { return position; }
        @Override public Pair getRange() { return new Pair(50.0, 50.0); }
        @Override public String getLabel() { return label; }
        @Override public void clear() { }

        @Override
        public void onCameraFound(OpenMapsElement element, String label, boolean isHeadingCheck) {
            this.found = element;
            this.label = label;
            this.camera = isHeadingCheck;
        }
    }

    private static OpenMapsElement element(String highway, String name, double... latLon) {
        OpenMapsElement element = new OpenMapsElement();
        element.tags = new OpenMapsTags();
        element.tags.highway = highway;
        element.tags.name = name;
        element.geometry = new ArrayList<>();
        for (int i = 0; i < latLon.length; i += 2) {
            OpenMapsElement.Point point = new OpenMapsElement.Point();
            point.lat = latLon[i];
            point.lon = latLon[i + 1];
            element.geometry.add(point);
        }
        return element;
    }

    /** Runs one lookup whose box the finder finds in its memory cache. */
    private static Listener lookUp(OpenMapsElement... elements) {
        Listener listener = new Listener();
        OpenMapsReply reply = new OpenMapsReply();
        reply.elements = new ArrayList<>(Arrays.asList(elements));
        String key = AppUtils.formatLocation(CameraFinder.rounder.roundLocation(listener.position, null));
        synchronized (CameraFinder.cache) {
            CameraFinder.cache.put(key, reply);
        }
        new CameraFinder(listener).refresh();
        return listener;
    }

    @Test
    public void nearestRoadIsNamedAndOnlyANearbySpeedCameraRaisesTheFlag() {
        OpenMapsElement road = element("primary", "High Rd", LAT - 0.001, LON + 0.0001, LAT + 0.001, LON + 0.0001);
        // A speed camera about 1 km north.
        Listener far = lookUp(road, element("speed_camera", null, LAT + 0.009, LON));
        assertEquals(road, far.found);
        assertEquals("High Rd", far.label);
        assertFalse("camera flag up with only a road nearby", far.camera);

        Listener near = lookUp(road, element("speed_camera", null, LAT + 0.0005, LON));
        assertTrue("no camera flag with a speed camera 55 m away", near.camera);
    }
}
