package app.util;

import bike.model.ecu.BikeCatalog;

import com.pelderex.vespasnoop.tools.RecMyBike;

/**
 * Coroutine helpers for the bodies written in Java.
 */
public final class CoroutineUtils {
    private CoroutineUtils() {
    }

    /** Rethrows the failure a coroutine was resumed with; a plain value passes. */
    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    /**
     * Reads one text of a dash packet that starts at data[start] and ends with a 0 byte (or with
     * the data), decoded in the bike's charset. Gives the position after the 0 byte and the text.
     */
    public static androidx.core.util.Pair readText(RecMyBike bike, byte[] data, int start) {
        int end = start;
        while (end < data.length && data[end] != 0) {
            end++;
        }
        String text = BikeCatalog.decodeText(bike, data, start, end - start);
        return new androidx.core.util.Pair(Math.min(end + 1, data.length), text);
    }
}
