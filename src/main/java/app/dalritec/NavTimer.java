package app.dalritec;

import app.notify.NavigationState;
import app.notify.NotificationParser;
import app.notify.TripNotificationParser;

/**
 * Timing of the turn-by-turn feed to the dash: when the current instruction was first shown and
 * when it closes, and the dead reckoning between navigation updates (distance travelled since
 * the fix the instruction came with).
 */
public final class NavTimer {
    public final DalriTecHandler owner;
    public long startedAt;
    public long closeAt;
    /** Timestamp of the navigation update the dead reckoning started from. */
    public long fixAt;
    public long lastAt;
    public long elapsed;
    public double travelled;

    public NavTimer(DalriTecHandler owner) {
        this.owner = owner;
    }

    /** The navigation app's state updated last, or null while no navigation is running. */
    public static NavigationState current() {
        NavigationState maps = NotificationParser.instance;
        NavigationState trip = TripNotificationParser.instance;
        NavigationState latest = maps.timestamp >= trip.timestamp ? maps : trip;
        return latest.timestamp != 0L ? latest : null;
    }
}
