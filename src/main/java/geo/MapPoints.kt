package geo

/** A point of the map (latitude, longitude), as the trip screen's helpers name osmdroid's GeoPoint. */
typealias GeoPoint = org.osmdroid.util.GeoPoint
typealias MapPoint = org.osmdroid.util.GeoPoint
