package app.util;

/**
 * The channel readings of one bike record (channel id -> raw value), read by position: indexOf
 * finds a channel (negative when the record lacks it), valueAt reads the value there.
 */
public interface ChannelValues {

    int indexOf(int key);

    int valueAt(int index);
}
