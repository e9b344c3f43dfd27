package com.pelderex.vespasnoop.openmaps;

import android.location.Location;

import app.camera2.CameraLookupContinuation;
import app.camera2.ListAwaiterKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * An Overpass reply ({@code [out:json]}): the speed camera nodes and the roads around a position.
 */
public final class OpenMapsReply {
    /** Elements searched by one coroutine of findNearby. */
    private static final int CHUNK = 256;

    public List<OpenMapsElement> elements;

    public OpenMapsReply() {
    }

    /**
     * Elements within radius metres of the position, nearest first, at most maxResults: pairs of
     * the distance and the element.
     */
    public final List<Pair> findNearby(double radius, double latitude, double longitude, int maxResults) {
        List<OpenMapsElement> all = elements;
        if (all == null || all.isEmpty() || maxResults <= 0) {
            return Collections.emptyList();
        }
        Location position = new Location("");
        position.setLatitude(latitude);
        position.setLongitude(longitude);
        Ref.ObjectRef<ArrayList<Pair>> result = new Ref.ObjectRef<>();
        result.element = new ArrayList<>();
        // The chunks run one after another on this thread, inside runBlocking's event loop.
        try {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> {
                ArrayList<Job> jobs = new ArrayList<>();
                for (int start = 0; start < all.size(); start += CHUNK) {
                    jobs.add(BuildersKt.launch((CoroutineScope) scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            new CameraLookupContinuation(this, radius, position, start, Math.min(all.size(), start + CHUNK), maxResults, result, null)));
                }
                return ListAwaiterKt.listAwaiter(jobs, continuation);
            });
        } catch (InterruptedException e) {
            // The calling thread is being stopped: it keeps its interrupt, and the hits found so
            // far are returned.
            Thread.currentThread().interrupt();
        }
        ArrayList<Pair> found = result.element;
        Collections.sort(found, (a, b) -> Double.compare((Double) a.getFirst(), (Double) b.getFirst()));
        return found.size() > maxResults ? new ArrayList<>(found.subList(0, maxResults)) : found;
    }

    /** The speed cameras among findNearby's elements (the reply's nodes; its ways are roads). */
    public final List<Pair> findCameras(double radius, double latitude, double longitude, int maxResults) {
        ArrayList<Pair> cameras = new ArrayList<>();
        for (Pair pair : findNearby(radius, latitude, longitude, Integer.MAX_VALUE)) {
            if (cameras.size() == maxResults) {
                break;
            }
            OpenMapsTags tags = ((OpenMapsElement) pair.getSecond()).tags;
            if (tags != null && "speed_camera".equals(tags.highway)) {
                cameras.add(pair);
            }
        }
        return cameras;
    }

    /**
     * Adds each element of [startIndex, endIndex) that lies within distance metres of position to
     * results, keeping at most maxResults from this range.
     */
    public final void collectNearby(double distance, Location position, int startIndex, int endIndex, int maxResults, ArrayList results) {
        ArrayList<Pair> hits = new ArrayList<>();
        for (int i = startIndex; i < endIndex; i++) {
            OpenMapsElement element = elements.get(i);
            double metres = element.distanceTo(position.getLatitude(), position.getLongitude());
            if (metres <= distance) {
                hits.add(new Pair(metres, element));
            }
        }
        Collections.sort(hits, (a, b) -> Double.compare((Double) a.getFirst(), (Double) b.getFirst()));
        results.addAll(hits.size() > maxResults ? hits.subList(0, maxResults) : hits);
    }
}
