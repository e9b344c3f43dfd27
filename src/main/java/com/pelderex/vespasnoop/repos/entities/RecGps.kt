package com.pelderex.vespasnoop.repos.entities

/** A stored GPS point (rec_gps) under the trip screen's name. */
typealias RecGps = GeoPoint
