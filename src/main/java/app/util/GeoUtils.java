package app.util;

/**
 * Distances between positions for the trip analyses (the geodesy is geo.GeoUtils').
 */
public final class GeoUtils {
    private GeoUtils() {
    }

    /** As distanceBetween (the trip stats' name). */
    public static void distance(double lat1, double lon1, double lat2, double lon2, double[] results) {
        distanceBetween(lat1, lon1, lat2, lon2, results);
    }

    /** results[0] gets the distance in metres between the two positions (and, if room, the bearings). */
    public static void distanceBetween(double lat1, double lon1, double lat2, double lon2, double[] results) {
        geo.GeoUtils.computeDistanceAndBearing(lat1, lon1, lat2, lon2, results);
    }
}
