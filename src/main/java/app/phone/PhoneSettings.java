package app.phone;

import app.camera.CommandQueue;

/**
 * The session handler's name for the camera command queue (app.camera.CommandQueue): the trip
 * settings it applies are camera commands (5 start recording, 6 stop, 4 sleep; 10 and 12 as the
 * queue's other callers use them).
 */
public final class PhoneSettings {
    private PhoneSettings() {
    }

    /** Drops queued commands of a kind: CommandQueue.removeCommands(code, keepResponse). */
    public static void setEnabled(int code, boolean keepResponse) {
        CommandQueue.removeCommands(code, keepResponse);
    }

    /** Queues a command: CommandQueue.enqueue, mask as there (2 param 0, 4 no skip, 8 append, 16 no callback). */
    public static void apply(int cmd, int param, boolean skipIfQueued, kotlin.jvm.functions.Function2 response, int mask) {
        CommandQueue.enqueue(cmd, param, skipIfQueued, response, mask);
    }
}
