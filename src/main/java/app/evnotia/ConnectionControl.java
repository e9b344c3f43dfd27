package app.evnotia;

/**
 * getConnectionState values 1, 2 and 3 are shown as connecting, negotiating and connected.
 */
public interface ConnectionControl {
    void shutdown();

    void launch();

    void closeAsync();

    void enqueue(Command command, boolean z10);

    long getClockOffset();

    /**
     * The session handler's name for getClockOffset: 0 while the link streams, else the time since
     * streaming stopped.
     */
    default long connectedFor() {
        return getClockOffset();
    }

    int getUpdateInterval();

    int getConnectionState();

    void stopStreaming();

    void requestStop();

    void startStreaming();
}
