/*
 * Logcat role of the helper: the kind 1 constructor keeps the reader, a lazily created
 * environment, a list and an accumulator. Two static helpers turn text from log lines into bytes:
 * parseBytes reads a bracketed list of decimal numbers, and parseByteList decodes hex after a
 * marker and splits it into two-byte blocks plus a remainder. Neither helper reads its
 * MediaStateHelper argument.
 */
package app.media;

import app.evnotia.Accumulator;
import app.logcat.LogcatEnvironment;
import app.logcat.LogcatReader;
import app.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MediaStateHelper {
    public int kind;
    public Object handler;
    public Object items;
    public Object owner;
    public Object sink;
    public int count;

    /**
     * Only kind 2 gets a custom text: the handler's string followed by the hidden view count;
     * every other kind falls back to Object's default.
     */
    @Override
    public final String toString() {
        switch (kind) {
            case 2:
                return this.handler.toString()
                        + ", hidden list:" + ((ArrayList) this.items).size();
            default:
                return super.toString();
        }
    }

    /**
     * handler is a Lazy over LogcatEnvironment.INSTANCE, so the environment is computed on first
     * access rather than here.
     */
    public MediaStateHelper(LogcatReader logcatReader) {
        this.kind = 1;
        this.owner = logcatReader;
        this.handler = LazyKt.lazy(LogcatEnvironment.INSTANCE);
        this.items = new ArrayList();
        this.sink = new Accumulator();
    }

    // Parses a bracketed list of signed decimal numbers, e.g. "[1, -2, 3]", into bytes.
    public static final byte[] parseBytes(MediaStateHelper artifact, String line) {
        // Returns null when either bracket is missing or no number is read. Each number is written
        // with ByteArrayOutputStream.write, which keeps the low 8 bits, so "[1, -2, 300]" gives
        // 0x01, 0xFE, 0x2C; commas and spaces separate numbers and any other character stops
        // parsing.
        int open = StringsKt.indexOf(line, '[', 0, false);
        byte[] result = null;
        if (open >= 0) {
            int start = open + 1;
            int end = StringsKt.indexOf(line, ']', start, false);
            if (end >= 0) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                while (start < end) {
                    int numberEnd;
                    for (numberEnd = start; numberEnd < end; numberEnd++) {
                        char c = line.charAt(numberEnd);
                        if ((Intrinsics.compare(c, 48) < 0 || Intrinsics.compare(c, 57) > 0) && c != '-') {
                            break;
                        }
                    }
                    // A character that starts no number ends the list.
                    if (numberEnd == start) {
                        break;
                    }
                    char decimal = StringUtils.decimalSeparator;
                    int digit = start + 1;
                    char first = line.charAt(start);
                    int sign;
                    int value;
                    if (first == '-') {
                        sign = -1;
                        value = 0;
                    } else {
                        value = first - 48;
                        sign = 1;
                    }
                    for (; digit < numberEnd; digit++) {
                        value = value * 10 + (line.charAt(digit) - 48);
                    }
                    stream.write(sign * value);
                    for (start = numberEnd; start < end; start++) {
                        char separator = line.charAt(start);
                        if (separator != ',' && separator != ' ') {
                            break;
                        }
                    }
                }
                if (stream.size() != 0) {
                    result = stream.toByteArray();
                }
            }
        }
        return result;
    }

    // Splits the bytes after " bytes: " into leading two-byte blocks starting with 0xF0 and the remainder.
    public static ArrayList parseByteList(MediaStateHelper artifact, String analyzeResult) {
        // Gives an empty list when the marker is missing, the hex decoding throws (errors are
        // swallowed) or no bytes result. E.g. F0 01 F0 02 05 06 becomes [F0 01], [F0 02], [05 06];
        // when no leading block matches, the decoded array itself is added, and a trailing lone F0
        // stays in the remainder.
        ArrayList holder = new ArrayList();
        byte[] bytes = null;

        int x = 0;
        try {
            String marker = " bytes: ";
            x = StringsKt.indexOf(analyzeResult, marker, 0, false);

            boolean hasMarker = x >= 0;
            if (hasMarker) {
                int offset = x + marker.length();
                char decimal = StringUtils.decimalSeparator;
                int length = analyzeResult.length() - offset;
                bytes = StringUtils.hexToBytes(offset, length, analyzeResult);
            }
        } catch (Throwable e) {
        }

        try {
            if (bytes != null) {
                if (bytes.length != 0) {
                    int position = 0;

                    int next;
                    while ((next = position + 2) <= bytes.length && bytes[position] == -16) {
                        byte[] block = Arrays.copyOfRange(bytes, position, next);
                        holder.add(block);
                        position = next;
                    }

                    if (position != bytes.length) {
                        if (position == 0) {
                            holder.add(bytes);
                        } else {
                            byte[] rest = Arrays.copyOfRange(bytes, position, bytes.length);
                            holder.add(rest);
                        }
                    }
                } else {
                    return holder;
                }
            }
        } catch (Throwable e) {
        }

        return holder;
    }

}
