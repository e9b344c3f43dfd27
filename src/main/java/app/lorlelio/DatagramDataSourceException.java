/*
 * Wraps an exception in a DataSourceException with a reason code; the superclass constructor takes
 * the two in reverse order.
 */
package app.lorlelio;

import androidx.media3.datasource.DataSourceException;

public final class DatagramDataSourceException extends DataSourceException {
    public DatagramDataSourceException(int i, Exception exc) {
        super(exc, i);
    }
}
