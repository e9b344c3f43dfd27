package app.util;

import com.pelderex.vespasnoop.repos.entities.RecBikeFull;

/** A bike update for the screens: data source, values, session maxima and bike address. */
public final class SessionPayload {
    public final int source;
    public final RecBikeFull bike;
    public final RecBikeFull max;
    public final String mac;

    public SessionPayload(int source, RecBikeFull bike, RecBikeFull max, String mac) {
        this.source = source;
        this.bike = bike;
        this.max = max;
        this.mac = mac;
    }
}
