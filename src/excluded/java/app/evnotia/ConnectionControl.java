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

    int getUpdateInterval();

    int getConnectionState();

    void stopStreaming();

    void requestStop();

    void startStreaming();
}
