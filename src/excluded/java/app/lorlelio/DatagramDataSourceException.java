package app.lorlelio;

import app.datasource.SourceException;

/**
 * Carries an int reason code with the cause, as thrown by UdpDataSource.open.
 */
public final class DatagramDataSourceException extends SourceException {
    public DatagramDataSourceException(int i, Exception exc) {
        super(i, exc);
    }
}
