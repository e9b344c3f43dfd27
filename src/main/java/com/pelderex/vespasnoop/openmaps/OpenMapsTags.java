package com.pelderex.vespasnoop.openmaps;

import com.squareup.moshi.Json;

/**
 * The OpenStreetMap tags of a way or node, as the Overpass reply gives them. The transient fields
 * cache values worked out from the tags.
 */
public final class OpenMapsTags {
    public String highway;
    public String name;
    public String service;
    @Json(name = "maxspeed")
    public String maxSpeedText;
    /** maxspeed in km/h once parsed, 0 when it can't be read; below 0 until then. */
    public transient float maxSpeed = -1.0f;
    public transient String displayName;
    public transient Boolean speedCamera;

    public OpenMapsTags() {
    }
}
