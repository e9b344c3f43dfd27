package app.util;

/**
 * Character tests of the text helpers.
 */
public final class CharUtils {
    private CharUtils() {
    }

    /** Whether trimming drops c: any whitespace, as Kotlin's trim() and isWhitespace() decide. */
    public static boolean isTrimChar(char c) {
        return kotlin.text.CharsKt.isWhitespace(c);
    }
}
