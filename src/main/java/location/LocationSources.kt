package location

/** The location sources of a GpsHost: the platform's, and Play services' fused one. */
typealias LocationSource = app.gps.GpsProvider
typealias LocationSourceAndroid = app.gps.PlatformGpsProvider
typealias LocationSourceGoogle = app.gps.GoogleGpsProvider
