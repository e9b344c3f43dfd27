package geo;

import android.location.Location;

/**
 * Distance and direction between two positions on the WGS84 ellipsoid.
 */
public final class GeoUtils {
    private GeoUtils() {
    }

    /**
     * Fills results with the distance in metres [0], the initial bearing [1] and the final bearing
     * [2] in degrees (-180..180), as Location.distanceBetween computes them; a shorter array
     * gets only the leading values.
     */
    public static void computeDistanceAndBearing(double lat1, double lon1, double lat2, double lon2, double[] results) {
        float[] computed = new float[3];
        Location.distanceBetween(lat1, lon1, lat2, lon2, computed);
        for (int i = 0; i < results.length && i < computed.length; i++) {
            results[i] = computed[i];
        }
    }
}
