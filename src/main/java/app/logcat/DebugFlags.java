package app.logcat;

import app.ble.ServiceScopeFactory;

/**
 * Where LogcatReader.readLogcat runs (LogcatReader.lazyContext): a scope on a thread of its own,
 * since the loop blocks on logcat's output until it is stopped.
 */
public final class DebugFlags {
    public static final ServiceScopeFactory DEFAULT = ServiceScopeFactory.PLAIN_SCOPE;

    private DebugFlags() {
    }
}
