package app.dalritec;

import android.os.Bundle;

/**
 * Analytics of a session: connect and trip start are logged once each, until the disconnect or
 * the trip end clears the flag.
 */
public final class TripLogger {
    public final DalriTecHandler owner;
    public boolean connectLogged;
    public boolean tripLogged;

    public TripLogger(DalriTecHandler owner) {
        this.owner = owner;
    }

    /** Event parameters: the link type and data source, when known. */
    public final Bundle params(Integer link, Integer source) {
        Bundle bundle = new Bundle();
        if (link != null) {
            bundle.putInt("link", link);
        }
        if (source != null) {
            bundle.putInt("source", source);
        }
        return bundle;
    }
}
