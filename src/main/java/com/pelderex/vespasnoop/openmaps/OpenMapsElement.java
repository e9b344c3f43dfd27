package com.pelderex.vespasnoop.openmaps;

import android.location.Location;

import java.util.List;

/**
 * One element of an Overpass reply: a node (a speed camera, at lat/lon) or a way (a road, along
 * geometry).
 */
public final class OpenMapsElement {
    public String type;
    public long id;
    public double lat;
    public double lon;
    public List<Point> geometry;
    public OpenMapsTags tags;

    public OpenMapsElement() {
    }

    /** A vertex of a way. */
    public static final class Point {
        public double lat;
        public double lon;

        public Point() {
        }
    }

    /** Distance in metres from the position to the node, or to the nearest segment of the way. */
    double distanceTo(double latitude, double longitude) {
        List<Point> points = geometry;
        if (points == null || points.isEmpty()) {
            return metres(latitude, longitude, lat, lon);
        }
        if (points.size() == 1) {
            return metres(latitude, longitude, points.get(0).lat, points.get(0).lon);
        }
        // Segments are measured on a local flat projection around the position, which is exact
        // enough over the few hundred metres searched.
        double scaleX = 111320.0 * Math.cos(Math.toRadians(latitude));
        double scaleY = 110540.0;
        double best = Double.MAX_VALUE;
        for (int i = 1; i < points.size(); i++) {
            Point a = points.get(i - 1);
            Point b = points.get(i);
            double ax = (a.lon - longitude) * scaleX, ay = (a.lat - latitude) * scaleY;
            double bx = (b.lon - longitude) * scaleX, by = (b.lat - latitude) * scaleY;
            double dx = bx - ax, dy = by - ay;
            double length = dx * dx + dy * dy;
            double t = length == 0.0 ? 0.0 : Math.max(0.0, Math.min(1.0, -(ax * dx + ay * dy) / length));
            double px = ax + t * dx, py = ay + t * dy;
            best = Math.min(best, Math.sqrt(px * px + py * py));
        }
        return best;
    }

    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        float[] result = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, result);
        return result[0];
    }
}
