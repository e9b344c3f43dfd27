package app.text;

/**
 * Joining of short labels (channel keys, progress counters).
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** prefix followed by value, e.g. "bike:" and a channel key. */
    public static String concat(String prefix, Object value) {
        return prefix + value;
    }

    /** A progress label such as "Loading 3/5": prefix, done, separator, total. */
    public static String concatCounts(int done, int total, String prefix, String separator) {
        return prefix + done + separator + total;
    }
}
