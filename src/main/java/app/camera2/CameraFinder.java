/*
 * Finds the road, and any speed camera, near the listener's position by querying an Overpass
 * server for highway ways and speed-camera nodes around a rounded location, then picks up to two
 * named roads to label. refresh drives the work: it reads the listener's position and reuses an
 * in-memory reply when the rounded key matches. Otherwise it starts an asynchronous HTTP request
 * whose callback posts the parsed reply back to the listener's thread. applyReply stores that
 * reply, clears the pending-lookup state and calls refresh again so matching runs on fresh data.
 * onFailure first tries to replay the request from the HTTP disk cache and then hands off to the
 * listener's queue, while reset cancels an in-flight call.
 */
package app.camera2;


import app.core.SwitchedSupplier;

import app.graphics.AppUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import app.util.AppUtil;

import app.util.JsonUtils;

import kotlin.text.StringsKt;



import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Cache;


import kotlin.Pair;

import kotlin.collections.CollectionsKt;


import java.util.Objects;

import android.location.Location;
import android.os.SystemClock;
import android.util.LruCache;

import com.pelderex.vespasnoop.openmaps.OpenMapsElement;
import com.pelderex.vespasnoop.openmaps.OpenMapsReply;
import com.pelderex.vespasnoop.openmaps.OpenMapsTags;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class CameraFinder {
    /**
     * Shared helper used to round positions before they are formatted into lookup keys.
     */
    public static final AppUtils rounder = new AppUtils();
    /**
     * In-memory replies keyed by formatted rounded location, shared by all finders and capped at
     * 100 entries; every access synchronizes on the cache itself.
     */
    public static final LruCache<String, OpenMapsReply> cache = new LruCache<>(100);
    public static final String[] excludedServices;
    /**
     * Non-final so onFailure can switch servers after a certificate error, which affects every
     * finder.
     */
    public static String endpoint;
    /**
     * Abbreviation pairs sorted by the full word; abbreviationMap holds the same pairs keyed by
     * the lowercased word.
     */
    public static final List<Pair> abbreviations;
    public static final String filterQuery;
    public static final HashMap<String, String> abbreviationMap;

    public final Callback callback;
    public CameraListener listener;
    public Call call;
    /**
     * Rounded position of the lookup in progress; it is set when a query starts and cleared by
     * applyReply, and while it is set refresh returns early.
     */
    public volatile Location location;
    /**
     * Cache key of the pending lookup; the response handler stores the reply under it, so it must
     * still be set when that queued task runs.
     */
    public volatile String key;
    /**
     * Key of the last applied reply; refresh compares it with the current key to decide whether a
     * new lookup is needed.
     */
    public String lastKey;
    /**
     * Most recent non-empty reply; applyReply keeps the previous one when a new reply is null or
     * has no elements.
     */
    public OpenMapsReply reply;
    /**
     * Element last passed to deliver, used by refresh to keep the same road when candidates are
     * nearly equidistant.
     */
    public OpenMapsElement element;
    /**
     * True while a request is in flight, which stops refresh from sending a second one.
     */
    public volatile boolean loading;
    /**
     * Any value above zero makes refresh treat the position as needing a new lookup; applyReply
     * resets it to zero.
     */
    public int retries;
    /**
     * Set once the forced-cache retry has been sent for the current request, so a second failure
     * goes to the listener instead of retrying again.
     */
    public boolean retried;

    static {
        endpoint = "https://overpass.kumi.systems/api/interpreter";
        String[] excludedHighways = {"bridleway", "busway", "bus_stop", "corridor", "cycleway", "elevator", "escape", "footway", "give_way", "milestone", "path", "pedestrian", "platform", "raceway", "rest_area", "services", "steps", "stop", "street_lamp", "traffic_mirror", "traffic_signals", "trunk_link"};
        java.util.Arrays.sort(excludedHighways);
        excludedServices = new String[]{"driveway", "drive-through", "emergency_access", "slipway", "bus_stop"};
        java.util.Arrays.sort(excludedServices);
        Pair[] abbreviationArray = {new Pair("alley", "Al"), new Pair("avenue", "Av"), new Pair("boulevard", "Bvd"), new Pair("busway", "Bus"), new Pair("bypass", "Byps"), new Pair("Circuit", "Cct"), new Pair("close", "Cl"), new Pair("court", "Ct"), new Pair("crescent", "Cr"), new Pair("drive", "Dr"), new Pair("freeway", "Fwy"), new Pair("grove", "Gr"), new Pair("highway", "Hwy"), new Pair("lane", "Ln"), new Pair("link", "Lk"), new Pair("offramp", "Off"), new Pair("onramp", "On"), new Pair("parade", "Pde"), new Pair("place", "Pl"), new Pair("ramp", "Rmp"), new Pair("rise", "Rse"), new Pair("road", "Rd"), new Pair("service", "Svc"), new Pair("street", "St"), new Pair("square", "Sq"), new Pair("terrace", "Tce"), new Pair("track", "Trk"), new Pair("way", "Wy")};
        // Sorted by the full word; the map built below lowercases that word, so the entry
        // "Circuit" is found under "circuit".
        java.util.Arrays.sort(abbreviationArray, (a, b) -> ((String) a.getFirst()).compareTo((String) b.getFirst()));
        abbreviations = java.util.Arrays.asList(abbreviationArray);
        new java.util.ArrayList();
        new java.util.ArrayList();
        // Builds the way filter in percent-encoded form ready for the query URL: it first requires
        // a highway tag, then appends one not-equal clause per excluded highway value, e.g.
        // %5Bhighway!=bridleway%5D.
        String query = "%5Bhighway%5D";
        for (String element : excludedHighways) {
            query = query + "%5Bhighway!=" + element + "%5D";
        }
        for (String element : excludedServices) {
            // Service values are also wrapped in encoded double quotes, e.g.
            // %5Bservice!=%22drive-through%22%5D.
            query = query + "%5Bservice!=%22" + element + "%22%5D";
        }
        filterQuery = query;
        abbreviationMap = new HashMap<>(abbreviations.size());
        for (Pair abbr : abbreviations) {
            abbreviationMap.put(((String) abbr.getFirst()).toLowerCase(java.util.Locale.ROOT), (String) abbr.getSecond());
        }
    }

    /**
     * The Overpass endpoint to query: the "overpassUrl" setting when set (to point the lookup at
     * another server), else endpoint.
     */
    public static String endpoint() {
        android.content.SharedPreferences prefs = app.util.AppSettings.prefs;
        // Missing preferences and an empty setting both fall back to endpoint, which onFailure may
        // already have switched.
        String override = prefs != null ? prefs.getString("overpassUrl", null) : null;
        return override != null && override.length() != 0 ? override : endpoint;
    }

    public CameraFinder(CameraListener listener) {
        this.listener = listener;
        // One callback serves every request and every cache retry, so both paths report through
        // the same handlers.
        this.callback = new Callback() {
            // Replies and failures are handed to the listener's thread, where all other state of
            // this finder changes.
            @Override
            public void onResponse(Call call, Response response) {
                OpenMapsReply parsed = null;
                // Closing the response is handled by try-with-resources; a non-success status or
                // missing body leaves parsed null, which still reaches applyReply so loading is
                // cleared.
                try (Response body = response) {
                    if (body.isSuccessful() && body.body() != null) {
                        parsed = (OpenMapsReply) JsonUtils.fromJson(OpenMapsReply.class, body.body().string());
                    }
                } catch (IOException e) {
                    // A read failure while the body is streamed takes the same retry path as a
                    // network failure.
                    onFailure(call, e);
                    return;
                }
                OpenMapsReply reply = parsed;
                CameraListener current = listener;
                if (current != null) {
                    current.enqueue(() -> {
                        if (reply != null) {
                            // Only non-null replies are cached, under key as it stands when this
                            // task runs on the listener's thread.
                            synchronized (cache) {
                                cache.put(key, reply);
                            }
                        }
                        applyReply(reply);
                        return kotlin.Unit.INSTANCE;
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                CameraListener current = listener;
                // Cancelled calls, as produced by reset, are ignored so they do not start a cache
                // retry.
                if (current != null && !call.isCanceled()) {
                    current.enqueue(() -> {
                        CameraFinder.this.onFailure(e);
                        return kotlin.Unit.INSTANCE;
                    });
                }
            }
        };
    }

    // Display name of an element, cached on its tags.
    private static String getRoadName(OpenMapsElement element) {
        OpenMapsTags tags = element.tags;
        if (tags == null) {
            return "Unnamed";
        }
        String name = tags.displayName;
        // The first call computes the name and stores it, along with the speed-camera flag, on the
        // tags, so later calls only read them.
        if (name == null) {
            Boolean speedCamera = tags.speedCamera;
            if (speedCamera == null) {
                speedCamera = Objects.equals(tags.highway, "speed_camera");
                tags.speedCamera = speedCamera;
            }
            if (speedCamera) {
                name = "Speed Camera";
            } else {
                String tagName = tags.name;
                if (tagName != null && tagName.length() != 0) {
                    name = tags.name;
                } else if (Objects.equals(tags.highway, "service")) {
                    String service = tags.service;
                    if (service != null && service.length() != 0) {
                        String serviceValue = tags.service;
                        name = "Unnamed " + (serviceValue != null ? StringsKt.replace(serviceValue, "_", " ", false) : null);
                    } else {
                        name = "Unnamed service";
                    }
                } else {
                    name = "Unnamed";
                }
            }
            tags.displayName = name;
        }
        if (name == null) {
            name = "Unnamed";
        }
        return name;
    }

    /**
     * Cancels any request in flight and forgets the pending lookup so the next refresh can start
     * one; lastKey and reply are kept for reuse.
     */
    public final synchronized void reset() {
        Call call = this.call;
        if (call != null) {
            call.cancel();
            this.call = null;
        }
        this.location = null;
        this.key = null;
        this.loading = false;
    }

    public final void refresh() {
        CameraListener cameraListener = this.listener;
        if (cameraListener == null) {
            return;
        }
        // Does nothing while the listener is busy, while a lookup is pending, or while the
        // listener reports enabled.
        if (cameraListener.isBusy() || this.location != null || cameraListener.isEnabled()) {
            return;
        }
        Location currentLocation = cameraListener.getLocation();
        if (currentLocation == null) {
            // Without a position, the listener is told there is no road and no camera.
            deliver(null, null, false);
            return;
        }
        Location roundedLocation = rounder.roundLocation(currentLocation, null);
        String currentKey = AppUtils.formatLocation(roundedLocation);
        // A new lookup is wanted when the rounded key changed, when retries is positive, or when
        // no reply has been kept yet.
        boolean areQueriesDifferent = !Objects.equals(this.lastKey, currentKey) || this.retries > 0 || this.reply == null;
        if (areQueriesDifferent && !this.loading) {
            LruCache<String, OpenMapsReply> lruCache = cache;
            OpenMapsReply cached;
            // A cache hit adopts the stored reply for this key and removes the need for a network
            // request.
            synchronized (lruCache) {
                cached = lruCache.get(currentKey);
            }
            if (cached != null) {
                this.lastKey = currentKey;
                this.reply = cached;
                this.retries = 0;
                areQueriesDifferent = false;
            }
        }
        OpenMapsReply apiReply = this.reply;
        // nest is true when a speed camera lies within radius 250.0 of the unrounded position.
        boolean nest = apiReply != null && !apiReply.findCameras(250.0d, currentLocation.getLatitude(), currentLocation.getLongitude(), 2).isEmpty();
        // range1 bounds the first road picked and range2 bounds any further one; the search covers
        // the larger of the two, asks for at most 5 candidates, and uses each pair's first value
        // as a distance.
        Pair range = cameraListener.getRange();
        double range1 = ((Number) range.getFirst()).doubleValue();
        double range2 = ((Number) range.getSecond()).doubleValue();
        List<Pair> nearbyElements = null;
        if (apiReply != null) {
            nearbyElements = apiReply.findNearby(Math.max(range1, range2), currentLocation.getLatitude(), currentLocation.getLongitude(), 5);
        }
        OpenMapsElement currentCamera = this.element;
        List<OpenMapsElement> elements = new java.util.ArrayList<>();
        if (nearbyElements != null) {
            // If the previous element has a name, a candidate within 10.0 of the first candidate's
            // distance that has the same display name is kept first, so the label does not flip
            // between roads. E.g. with the first at 4.0, the previous road at 12.0 is kept but one
            // at 15.0 is not; the scan stops at the first candidate outside that margin.
            if (currentCamera != null) {
                OpenMapsTags tags = currentCamera.tags;
                boolean hasRef = false;
                if (tags != null) {
                    String ref = tags.name;
                    if (ref != null) {
                        hasRef = !(ref.length() == 0);
                    }
                }
                if (hasRef) {
                    int size = nearbyElements.size();
                    for (int i = 0; i < size; ++i) {
                        Pair pair = nearbyElements.get(i);
                        if (((Number) pair.getFirst()).doubleValue() - ((Number) nearbyElements.get(0).getFirst()).doubleValue() <= 10.0d) {
                            String roadName = getRoadName((OpenMapsElement) pair.getSecond());
                            Object obj1 = pair.getSecond();
                            String roadName1 = getRoadName(currentCamera);
                            if (roadName.equals(roadName1)) {
                                elements.add((OpenMapsElement) obj1);
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
            // Adds up to two named roads with distinct display names: the first must lie within
            // range1 and any further one within range2. With range1 20 and range2 50, named roads
            // at 15 and 40 give two, while a nearest named road at 30 adds nothing here.
            for (int i = 0; i < nearbyElements.size(); ++i) {
                Pair pair = nearbyElements.get(i);
                boolean shouldCheck = true;
                if (elements.size() == 0 && ((Number) pair.getFirst()).doubleValue() <= range1) {
                    shouldCheck = true;
                } else if (elements.size() <= 0 || ((Number) pair.getFirst()).doubleValue() > range2) {
                    shouldCheck = false;
                }
                if (!shouldCheck) continue;
                Object element = pair.getSecond();
                OpenMapsTags tags = ((OpenMapsElement) pair.getSecond()).tags;
                boolean hasRef = false;
                if (tags != null) {
                    String ref = tags.name;
                    if (ref != null) {
                        hasRef = !(ref.length() == 0);
                    }
                }
                if (!hasRef) continue;
                boolean isDuplicate = false;
                for (OpenMapsElement e : elements) {
                    String roadName = getRoadName((OpenMapsElement) element);
                    if (roadName.equals(getRoadName(e))) {
                        isDuplicate = true;
                        break;
                    }
                }
                if (!isDuplicate) {
                    elements.add((OpenMapsElement) element);
                    if (elements.size() >= 2) {
                        break;
                    }
                }
            }
            // When no named road qualifies, the first candidate is used if it lies within range2,
            // even when it is unnamed.
            if (elements.size() == 0 && nearbyElements.size() > 0 && ((Number) nearbyElements.get(0).getFirst()).doubleValue() <= range2) {
                elements.add((OpenMapsElement) nearbyElements.get(0).getSecond());
            }
        }
        // Joins normalized names with " / ". With more than one element, each name is cut to 20
        // characters and trimmed, and a name equal to the label built so far is not repeated.
        String label = null;
        Iterator<OpenMapsElement> iterator = elements.iterator();
        while (iterator.hasNext()) {
            OpenMapsElement next = iterator.next();
            String roadName = getRoadName(next);
            String abbreviated = AppUtils.normalizeRoadName(roadName);
            if (elements.size() > 1 && abbreviated.length() > 20) {
                abbreviated = StringsKt.trim(abbreviated.substring(0, 20)).toString();
            }
            if (label == null) {
                label = abbreviated;
            } else if (!label.equals(abbreviated)) {
                label = label + " / " + abbreviated;
            }
        }
        if (label == null) {
            label = "unnamed";
        }
        // The chosen road goes out with its label. Otherwise, while a new lookup is due, the
        // previous element goes out with the listener's current label. Failing both, nothing is
        // delivered. The nest flag is passed in all three cases.
        OpenMapsElement firstElement = (OpenMapsElement)CollectionsKt.firstOrNull(elements);
        if (firstElement != null) {
            deliver(firstElement, label, nest);
        } else if (areQueriesDifferent) {
            deliver(currentCamera, cameraListener.getLabel(), nest);
        } else {
            deliver(null, null, nest);
        }

        if (areQueriesDifferent && !this.loading) {
            if (apiReply != null && Objects.equals(this.lastKey, currentKey) && this.retries == 0) {
                this.location = roundedLocation;
                this.key = currentKey;
                applyReply(apiReply);
            } else {
                // Setting loading and location before sending makes later refresh calls return
                // early until the outcome is handled.
                this.loading = true;
                // The pending key comes from this rounded location, so the response is cached
                // under it.
                this.location = rounder.roundLocation(currentLocation, this.location);
                this.key = AppUtils.formatLocation(this.location);
                Location location = this.location;
                // Speed-camera nodes are searched with box argument 4 and ways with argument 3;
                // onFailure later matches cached URLs by the argument-3 box.
                String wayBound = AppUtils.formatLocationBox(location, 3);
                String nodeBound = AppUtils.formatLocationBox(location, 4);

                SystemClock.elapsedRealtime();
                // A single GET returns both speed-camera nodes and filtered ways, with tags and
                // geometry, as JSON.
                String overpassQuery = endpoint() + "?data=%5Bout%3Ajson%5D;node%5Bhighway=speed_camera%5D%28" + nodeBound + "%29;out%20tags%20geom;way" + filterQuery + "%28" + wayBound + "%29;out%20tags%20geom;";
                retried = false;
                SystemClock.elapsedRealtime();
                OkHttpClient client = AppUtil.getHttpClient();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.method("GET", null);
                requestBuilder.url(overpassQuery);
                requestBuilder.addHeader("User-Agent", "VespaSnoop for Android");
                // Allows the HTTP cache to answer with a stale copy up to 7776000 seconds old.
                requestBuilder.addHeader("Cache-Control", "max-stale=" + 7776000L);
                Request request = requestBuilder.build();
                Call newCall = client.newCall(request);
                newCall.enqueue(this.callback);
                this.call = newCall;
            }
        }
        // Marks the listener active when the kept reply already answered this position and
        // produced a road.
        if (!areQueriesDifferent && firstElement != null) {
            cameraListener.setActive(true);
        }
    }

    /**
     * Completes a lookup: key moves to lastKey, and location, key, call and loading are cleared so
     * refresh can proceed. A null or element-less reply leaves the previous reply in place, and
     * the closing refresh reruns matching against whatever reply is kept.
     */
    public final void applyReply(OpenMapsReply openMapsReply) {
        this.retries = 0;
        this.lastKey = this.key;
        this.location = null;
        this.key = null;
        this.call = null;
        this.loading = false;
        if ((openMapsReply != null ? openMapsReply.elements : null) != null && !openMapsReply.elements.isEmpty()) {
            this.reply = openMapsReply;
        }
        CameraListener cameraListener = this.listener;
        if (cameraListener != null) {
            cameraListener.setActive(true);
        }
        refresh();
    }

    public final void onFailure(IOException exception) {
        // A certificate error on the default server switches the shared endpoint to the
        // alternative server for all later requests; a server set in the settings still takes
        // precedence through endpoint().
        if (exception.getCause() instanceof CertificateException && Objects.equals(endpoint, "https://overpass.kumi.systems/api/interpreter")) {
            endpoint = "https://overpass-api.de/api/interpreter";
        }
        // On the first failure of this request, a cached response for the same area is looked for
        // and replayed from the HTTP cache.
        if (!this.retried) {
            HashSet<String> cacheKeys = new HashSet<>();
            // Reads the URL list of the HTTP client's disk cache under the AppUtil class lock; a
            // read error counts as an empty cache.
            synchronized (AppUtil.class) {
                Cache cache = AppUtil.getHttpClient().cache();
                if (cache != null) {
                    Iterator<String> iterator;
                    try {
                        iterator = cache.urls();
                    } catch (IOException e) {
                        iterator = java.util.Collections.emptyIterator();
                    }
                    while (iterator.hasNext()) {
                        cacheKeys.add((String) iterator.next());
                    }
                }
            }
            Location currentLocation = this.location;
            String cachedKey = null;
            if (currentLocation != null) {
                for (String url : cacheKeys) {
                    // Prefers a cached URL for the current endpoint whose argument-3 way box
                    // matches this location.
                    if (url.startsWith(endpoint()) && url.contains(AppUtils.formatLocationBox(currentLocation, 3))) {
                        cachedKey = url;
                        break;
                    }
                }
            }
            if (cachedKey == null) {
                if (currentLocation != null) {
                    for (String url : cacheKeys) {
                        // Otherwise accepts any cached URL from that endpoint that contains the
                        // pending key between a comma and a percent sign.
                        if (url.startsWith(endpoint()) && url.contains("," + this.key + "%")) {
                            cachedKey = url;
                            break;
                        }
                    }
                } else {
                    cachedKey = null;
                }
            }
            if (cachedKey != null) {
                this.retried = true;
                SystemClock.elapsedRealtime();
                OkHttpClient client = AppUtil.getHttpClient();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.method("GET", null);
                requestBuilder.url(cachedKey);
                // FORCE_CACHE makes the retry answer only from the cache, and the outcome returns
                // through the same callback.
                String cacheControl = CacheControl.FORCE_CACHE.toString();
                if (cacheControl.length() == 0) {
                    requestBuilder.removeHeader("Cache-Control");
                } else {
                    requestBuilder.header("Cache-Control", cacheControl);
                }
                Request request = requestBuilder.build();
                Call newCall = client.newCall(request);
                newCall.enqueue(this.callback);
                this.call = newCall;
                return;
            }
        }
        // With no cached copy, or after the retry has also failed, a pending lookup is passed to
        // the listener's queue as a SwitchedSupplier built with 16 and this finder.
        CameraListener cameraListener = this.listener;
        if (this.location != null && cameraListener != null && !cameraListener.isBusy()) {
            cameraListener.enqueue(new SwitchedSupplier(16, this));
        }
    }

    /**
     * Records element so the next refresh can keep the same road, then reports element, label and
     * the nest flag, received here as isHeadingCheck, to the listener.
     */
    public final void deliver(OpenMapsElement element, String label, boolean isHeadingCheck) {
        if (this.element == null) {
        }
        this.element = element;
        CameraListener cameraListener = this.listener;
        if (cameraListener != null) {
            cameraListener.onCameraFound(element, label, isHeadingCheck);
        }
    }
}
