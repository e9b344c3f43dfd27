package app.dalritec;

import android.os.Handler;
import android.os.Message;

import app.records.Record;

import kotlin.Triple;

/**
 * The thread that owns the session looper and its DalriTecHandler. Links, GPS, TPMS and the
 * notification parsers reach the running session through the static accessors here; they all see
 * null, or false, while the service is stopped.
 */
public abstract class HandlerHolder extends Thread {
    /** The running holder; set while its looper runs. */
    public static volatile HandlerHolder running;
    /** Keeps the 1 s tick from stopping an idle service. */
    public static volatile boolean debug;

    public volatile DalriTecHandler handler;
    /** Set once when the service stops the session; the handler sets it too on quitting. */
    public volatile boolean stopped;

    public HandlerHolder(String name) {
        super(name);
    }

    public static DalriTecHandler current() {
        HandlerHolder holder = running;
        return holder != null ? holder.handler : null;
    }

    public static Handler getHandler() {
        return current();
    }

    /** A recorded trip is being replayed (source 4) instead of live data. */
    public static boolean isPlayback() {
        DalriTecHandler handler = current();
        return handler != null && handler.playback;
    }

    /** The screens show a replayed session as if the bike were connected. */
    public static boolean isActive() {
        return isPlayback();
    }

    /** GPS tracking rests while a replay supplies the fixes. */
    public static boolean isPaused() {
        return isPlayback();
    }

    /** No live session takes link traffic: no handler runs, or it replays a trip. */
    public static boolean isIdle() {
        return current() == null || isPlayback();
    }

    /** Asks the session to refresh the phone and camera settings it applies during a trip. */
    public static void trigger() {
        Handler handler = getHandler();
        if (handler != null) {
            handler.sendEmptyMessage(14);
        }
    }

    /** Hands the record list of a link to the session (message 4, source 1 = bike). */
    public static void record(String name, Record[] records, int link, String mac, long time) {
        Handler handler = getHandler();
        if (handler != null) {
            Message message = handler.obtainMessage(4, 1, link, new Triple(name, records, mac));
            handler.sendMessage(message);
        }
    }

    /** Hands one received frame to the session: what 1 or 2, the source and the link type. */
    public static void recordSample(long time, int what, int source, int link, byte[] data, String mac) {
        Handler handler = getHandler();
        if (handler != null) {
            Message message = handler.obtainMessage(what, source, link, new Triple(time, data, mac));
            handler.sendMessage(message);
        }
    }
}
