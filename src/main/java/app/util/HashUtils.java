package app.util;

/**
 * String joining of the summary texts.
 */
public final class HashUtils {
    private HashUtils() {
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat4(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    /** A header line: the five parts joined, e.g. "%d-%d" + "kph" + "  " + wheel + "\n". */
    public static String hcat(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    /** The first five parts of JoinTripLambda's trip comparison text, joined. */
    public static String joinStrings(String a, String b, String c, String d, String e) {
        return hcat(a, b, c, d, e);
    }
}
