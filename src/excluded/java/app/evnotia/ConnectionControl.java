package app.evnotia;

/**
 * getState values 1, 2 and 3 are shown as connecting, negotiating and connected.
 */
public interface ConnectionControl {
    void close();

    void connect();

    void disconnect();

    void dispatch(Command command, boolean z10);

    long getLastActivityMillis();

    int getRetryCount();

    int getState();

    void pause();

    void reset();

    void resume();
}
