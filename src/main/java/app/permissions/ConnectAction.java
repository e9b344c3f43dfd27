package app.permissions;

/** Runs the connect check of PermissionActivity after the connect toggle changed to the given state. */
public final class ConnectAction implements Runnable {
    public final boolean state;
    public final PermissionActivity activity;
    public final int kind;

    public ConnectAction(boolean state, PermissionActivity activity, int kind) {
        this.state = state;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        // z0 reads the toggle itself; a switch-off skips the checks that only guard connecting.
        activity.z0(!state, !state);
    }
}
