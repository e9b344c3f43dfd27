package app.logcat;

import app.ble.ServiceScopeFactory;

/**
 * Where the snoop's line jobs run (MediaStateHelper kind 1, handler): one thread, so the lines of
 * the other app's traffic are handed on one at a time, in the order logcat printed them.
 */
public final class LogcatEnvironment {
    public static final ServiceScopeFactory INSTANCE = ServiceScopeFactory.PLAIN_SCOPE;

    private LogcatEnvironment() {
    }
}
