package app.camera;

import android.os.SystemClock;

/**
 * Queued command with the callback called on its completion.
 * createdAt: elapsedRealtime when created.
 */
public final class Command {
    public final int kind;
    public final int priority;
    public kotlin.jvm.functions.Function2 callback;
    public final long createdAt;

    public Command(int kind, int priority, kotlin.jvm.functions.Function2 callback) {
        this.kind = kind;
        this.priority = priority;
        this.callback = callback;
        // elapsedRealtime is monotonic since boot, so ages computed from createdAt are unaffected
        // by wall-clock changes.
        this.createdAt = SystemClock.elapsedRealtime();
    }
}
