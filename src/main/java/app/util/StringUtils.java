/*
 * Text helpers for display and byte encoding: hex conversion both ways, reduction of Unicode text
 * to plain text, HTML escaping to pure ASCII, number formatting with the locale's decimal
 * separator, lenient number parsing, and builders for coloured, small, monospace and icon-bearing
 * spans. toCachedBytes runs toPlainText and keeps the UTF-8 result in a 10-entry LRU cache keyed
 * by the input. The static initializer sets the separator, the icon alignment flag and the caches
 * when the class loads.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;

import charmap.CharMap;

import java.nio.charset.Charset;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StringUtils {
    /**
     * Taken once from the default locale at class load; a later locale change is not picked up.
     */
    public static final char decimalSeparator;

    // ImageSpan vertical alignment: centred from API 29 on, bottom-aligned before
    public static final int spanFlags;

    public static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    public static final Set<Integer> ignoredCodePoints = kotlin.collections.SetsKt.setOf(new Integer[]{
            8203, // Zero-width space (for word-wrap point)
            8206, // Left-to-right mark
            8234, // Start of left-to-right text
            8236, // Pop directional formatting
            65039 // Variation selector 16: these usually follow emoji characters
    });

    // Code points of selected emoji and their plain-text replacements
    public static final Map<Integer, String> emojiNames = kotlin.collections.MapsKt.mapOf(
            new kotlin.Pair(10084, "heart"),
            new kotlin.Pair("\ud83d\ude00".charAt(0) - 55296 << 10 | 65536 + ("\ud83d\ude00".charAt(1) - 56320), ":-)"),
            new kotlin.Pair("\ud83d\ude02".charAt(0) - 55296 << 10 | 65536 + ("\ud83d\ude02".charAt(1) - 56320), ":-)"),
            new kotlin.Pair("\ud83d\ude25".charAt(0) - 55296 << 10 | 65536 + ("\ud83d\ude25".charAt(1) - 56320), ":-("),
            new kotlin.Pair("\ud83d\ude03".charAt(0) - 55296 << 10 | 65536 + ("\ud83d\ude03".charAt(1) - 56320), ":-)"),
            new kotlin.Pair("\ud83d\ude2e".charAt(0) - 55296 << 10 | 65536 + ("\ud83d\ude2e".charAt(1) - 56320), ":-O"),
            new kotlin.Pair("\ud83d\ude22".charAt(0) - 55296 << 10 | 65536 + ("\ud83d\ude22".charAt(1) - 56320), ":-("),
            new kotlin.Pair("\ud83d\udc4d".charAt(0) - 55296 << 10 | 65536 + ("\ud83d\udc4d".charAt(1) - 56320), "thumbs_up"),
            new kotlin.Pair("\ud83d\ude0d".charAt(0) - 55296 << 10 | 65536 + ("\ud83d\ude0d".charAt(1) - 56320), "heart_eyes"));

    /**
     * toPlainText swaps in these strings for code points that remain after decomposition; an empty
     * value, as for 176, removes the character because empty text is never appended.
     */
    public static final Map<Integer, String> latinFallbacks = kotlin.collections.MapsKt.mapOf(
            new kotlin.Pair(171, "<<"), // «
            new kotlin.Pair(176, ""), // °
            new kotlin.Pair(183, "."), // ·
            new kotlin.Pair(187, ">>"), // »
            new kotlin.Pair(272, "D"), // Đ
            new kotlin.Pair(273, "d"), // đ
            new kotlin.Pair(294, "H"), // Ħ
            new kotlin.Pair(295, "h"), // ħ
            new kotlin.Pair(305, "i"), // ı
            new kotlin.Pair(312, "k"), // ĸ
            new kotlin.Pair(321, "L"), // Ł
            new kotlin.Pair(322, "l"), // ł
            new kotlin.Pair(330, "N"), // Ŋ
            new kotlin.Pair(331, "n"), // ŋ
            new kotlin.Pair(338, "Oe"), // Œ
            new kotlin.Pair(339, "oe"), // œ
            new kotlin.Pair(358, "T"), // Ŧ
            new kotlin.Pair(359, "t"), // ŧ
            new kotlin.Pair(700, "'"),
            new kotlin.Pair(8212, "-")
    );

    public static final android.util.LruCache<String, byte[]> bytesCache;
    public static final android.util.LruCache<String, byte[]> spareCache;
    public static final String EMPTY = "";
    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Writes count bytes from offset as two hex digits each, joined by single spaces: {0x0A, 0xFF}
     * gives "0A FF". A null array gives null and a count of zero or less gives an empty string.
     */
    public static final String toHex(byte[] bytes, int offset, int count) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int end = offset + count;
        if (offset < end) {
            int index = offset;
            while (true) {
                int next = index + 1;
                if (index != offset) {
                    sb.append(" ");
                }
                char[] digits = HEX_DIGITS;
                // The shift sign-extends negative bytes, so the mask is needed: (byte) 0xFF >> 4
                // is -1, and -1 & 15 is 15, giving 'F'.
                sb.append(digits[(bytes[index] >> 4) & 15]);
                sb.append(digits[bytes[index] & 15]);
                if (next >= end) {
                    break;
                }
                index = next;
            }
        }
        return sb.toString();
    }

    /**
     * Decomposes with NFKD (only the runs outside ASCII, Latin-1 and CharMap.supported when
     * keepLatin1 is set), then walks the result by code point, dropping marks, turning controls
     * and emoji into spaces or names, and swapping letters through latinFallbacks. Null or empty
     * input gives an empty string.
     */
    public static final String toPlainText(String str, boolean keepLatin1) {
        String normalize;
        if ((str == null || str.length() == 0) == false) {
            if (keepLatin1) {
                // Only runs of characters outside Latin-1 and the supported table get decomposed
                StringBuilder sb = new StringBuilder(str.length());
                int start = 0;
                while (start < str.length()) {
                    int end = start;
                    // 'Ā' is U+0100, so the kept range is ASCII plus U+00A0 to U+00FF; U+0080 to
                    // U+009F fall outside. The table is checked per UTF-16 char, so a
                    // supplementary character is tested by its surrogates.
                    while (end < str.length() && (CharMap.supported.containsKey((int) str.charAt(end)) || str.charAt(end) < '\u0080' || ('\u00a0' <= str.charAt(end) && str.charAt(end) < 'Ā'))) {
                        end++;
                    }
                    sb.append((CharSequence) str, start, end);
                    if (end >= str.length()) {
                        break;
                    }
                    start = end;
                    while (start < str.length() && !CharMap.supported.containsKey((int) str.charAt(start)) && str.charAt(start) >= '\u0080' && !('\u00a0' <= str.charAt(start) && str.charAt(start) < 'Ā')) {
                        start++;
                    }
                    String normalizedRun = Normalizer.normalize(str.subSequence(end, start), Normalizer.Form.NFKD);
                    sb.append(normalizedRun);
                }
                normalize = sb.toString();
            } else {
                normalize = Normalizer.normalize(str, Normalizer.Form.NFKD);
            }
            StringBuilder result = new StringBuilder(normalize.length());
            int length = normalize.length();
            // Set after an emoji or control character: the next plain text gets a separating space
            int pendingSpace = 0;
            int pos = 0;
            while (pos < length) {
                int next = pos + 1;
                int codePoint = normalize.charAt(pos);
                String text = String.valueOf((char) codePoint);
                // A high surrogate followed by a low one forms one code point: high 0xD800 and low
                // 0xDC01 give (0xD800 - 55296) * 1024 + 65536 + (0xDC01 - 56320) = 65537, and text
                // keeps both chars.
                if (55296 <= codePoint && codePoint < 56320 && next < length) {
                    char lowSurrogate = normalize.charAt(next);
                    if ('\udc00' <= lowSurrogate && lowSurrogate < 57344) {
                        codePoint = (codePoint - 55296) * 1024 + 65536 + lowSurrogate - 56320;
                        text = text + lowSurrogate;
                        pos += 2;
                    } else {
                        pos = next;
                    }
                } else {
                    pos = next;
                }
                // Combining diacritical marks and invisible formatting characters are dropped
                if (!(768 <= codePoint && codePoint < 880) && !ignoredCodePoints.contains(codePoint)) {
                    if (codePoint != 32 && codePoint != 160 && codePoint != 8202) {
                        // Control characters such as tab or newline emit nothing but ask for a
                        // space before the next visible text, unless the output is empty or
                        // already ends in a space: "a\nb" gives "a b".
                        if (codePoint < 32) {
                            if (result.length() > 0 && kotlin.text.StringsKt.last(result) != ' ') {
                                pendingSpace = 1;
                            }
                        } else {
                            // Emoji in the table become their name, spaced on both sides: "x", an
                            // emoji mapped to ":-)", then "y" gives "x :-) y".
                            String emojiName = emojiNames.get(codePoint);
                            if (emojiName != null) {
                                if (result.length() > 0 && kotlin.text.StringsKt.last(result) != ' ') {
                                    result.append(" ");
                                }
                                result.append(emojiName);
                                pendingSpace = 1;
                            } else {
                                // The fallback table applies to every code point when keepLatin1
                                // is off; when it is on, ASCII, Latin-1 and CharMap.supported
                                // characters are left as they are, so 171 stays «.
                                if (!keepLatin1 || (!CharMap.supported.containsKey(codePoint) && (codePoint >= 128 && (160 > codePoint || codePoint >= 256)))) {
                                    String fallback = latinFallbacks.get(codePoint);
                                    if (fallback != null) {
                                        text = fallback;
                                    }
                                }
                                // Empty text, as from the 176 fallback, appends nothing and leaves
                                // any pending space for the next character.
                                if (text.length() != 0) {
                                    if (pendingSpace != 0) {
                                        result.append(" ");
                                        pendingSpace = 0;
                                    }
                                    result.append(text);
                                }
                            }
                        }
                    } else {
                        result.append(" ");
                        pendingSpace = 0;
                    }
                }
            }
            return result.toString();
        }
        return EMPTY;
    }

    public static final SpannableString colorText(String str, int color) {
        SpannableString spannableString = new SpannableString(str);
        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either end is not coloured; the
        // other span builders use the same flag.
        spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), 33);
        return spannableString;
    }

    /**
     * The output is pure ASCII. &, < and > become entities, and other non-ASCII code points become
     * hex references such as "&#xe9;".
     */
    public static final String escapeHtml(String str) {
        int codePointAt;
        StringBuilder sb = new StringBuilder();
        int length = str.length();
        int index = 0;
        while (index < length) {
            int next = index + 1;
            codePointAt = str.charAt(index);
            if (55296 <= codePointAt && codePointAt < 56320) {
                if (next < length) {
                    // Combine the high surrogate with the following char
                    codePointAt = str.charAt(next) & 0x3ff | codePointAt - 55232 << 10;
                    next++;
                }
            }
            if (codePointAt < 128) {
                // Control characters other than tab, newline and carriage return become the
                // replacement reference.
                if (codePointAt < 32 && codePointAt != 9 && codePointAt != 10 && codePointAt != 13) {
                    sb.append("&#xfffd;");
                } else if (codePointAt == 38) {
                    sb.append("&amp;");
                } else if (codePointAt == 60) {
                    sb.append("&lt;");
                } else if (codePointAt != 62) {
                    sb.append((char) codePointAt);
                } else {
                    sb.append("&gt;");
                }
            } else if ((55296 <= codePointAt && codePointAt < 57344) || codePointAt == 65534 || codePointAt == 65535) {
                sb.append("&#xfffd;");
            } else {
                sb.append("&#x");
                // Integer.toHexString writes lowercase with no padding: 8364 becomes "&#x20ac;".
                sb.append(Integer.toHexString(codePointAt));
                sb.append(";");
            }
            index = next;
        }
        return sb.toString();
    }

    /**
     * Examples: (2.25, 1) scales to 22.5, which rounds to 23, and the fraction 2.5 rounds to 3,
     * giving "2.3" with the locale separator; (3.04, 2) scales to 30.4, which rounds to 30, so the
     * result is "3"; (2.5, 2) keeps its zero as "2.50". Zero always gives "0".
     */
    public static final String formatNumber(double value, int decimals) {
        if (value == 0.0d) {
            return "0";
        }
        double scaled = value * 10;
        // Falls back to a whole number when there are no decimals or the first decimal rounds to zero
        if (decimals == 0 || (scaled > 2.147483647E9 ? Integer.MAX_VALUE
                : scaled < -2.147483648E9 ? Integer.MIN_VALUE : (int) Math.round(scaled)) % 10 == 0) {
            int rounded = Integer.MIN_VALUE;
            // Whole-number output is clamped to the int range: 5e9 gives "2147483647".
            if (value > 2.147483647E9) {
                rounded = Integer.MAX_VALUE;
            } else if (!(value < -2.147483648E9)) {
                rounded = (int) Math.round(value);
            }
            return String.valueOf(rounded);
        }
        int scale = 10;
        for (int remaining = decimals - 1; remaining > 0; remaining--) {
            scale *= 10;
        }
        StringBuilder sb = new StringBuilder();
        if (value < 0) {
            sb.append("-");
        }
        double abs = Math.abs(value);
        long floor = (long) Math.floor(abs);
        sb.append(floor);
        char separator = decimalSeparator;
        sb.append(separator);
        // The fraction is rounded to scale and zero-padded to decimals digits: 1.05 with 2
        // decimals gives fraction 5, written "05", so "1.05".
        return appendScaled(sb, Math.round((abs - floor) * scale), decimals).toString();
    }

    // The graphs' labels: a float value with the series' decimals, as formatNumber writes it
    public static final String formatDecimal(float value, int decimals) {
        return formatNumber(value, decimals);
    }

    // The error for an entry met in a list the graphs keep empty (they draw no such entries)
    public static final UnsupportedOperationException unexpectedElement(java.util.Iterator<?> iterator) {
        return new UnsupportedOperationException("unexpected element: " + iterator.next());
    }

    /**
     * Draws count bars then dots, closing with a bar when room remains: (2, 5) gives "||..|", (4,
     * 5) gives "||||.", and a count of total or more gives only bars. A negative count makes
     * repeat throw.
     */
    public static final String buildTickMarks(int count, int total) {
        String marks = kotlin.text.StringsKt.repeat("|", count);
        if (count < total) {
            if (count == total - 1) {
                return marks + ".";
            }
            return marks + kotlin.text.StringsKt.repeat(".", (total - 1) - count) + "|";
        }
        return marks;
    }

    /**
     * The key comes first and the object second; an absent key gives null rather than a
     * JSONException.
     */
    public static final String optString(String str, JSONObject jSONObject) throws JSONException {
        if (jSONObject.has(str)) {
            return jSONObject.getString(str);
        }
        return null;
    }

    // Parses hex byte pairs separated by one character each, e.g. "0A 1B 2C"
    public static final byte[] hexToBytes(int offset, int count, String str) {
        if (str == null) {
            return null;
        }
        // Each byte takes two digits plus one separator, so count chars hold (count + 1) / 3
        // bytes: "0A 1B 2C" has 8 chars and gives 3.
        byte[] bytes = new byte[((count + 1) / 3)];
        // end stops just after the last pair's second digit; separators are never read, so any
        // character works as one.
        int end = (offset + (bytes.length * 3)) - 1;
        int pos = offset;
        int outIndex = 0;
        while (pos < end) {
            int digitEnd = pos + 2;
            int value = 0;
            for (int k = pos; k < digitEnd; k++) {
                char ch = str.charAt(k);
                if (48 <= ch && ch < 58) {
                    ch -= '0';
                } else if (65 <= ch && ch < 71) {
                    ch -= 'A' - 10;
                } else if (97 <= ch && ch < 103) {
                    ch -= 'a' - 10;
                } else {
                    // A non-hex char ends the pair early with the digits read so far: "5G" gives 5
                    // and "G5" gives 0.
                    break;
                }
                value = (value * 16) + (ch & 255);
            }
            bytes[outIndex] = (byte) (value & 255);
            outIndex++;
            pos += 3;
        }
        return bytes;
    }

    // Appends the value zero-padded to at least the given number of digits
    public static final StringBuilder appendScaled(StringBuilder sb, long value, int digits) {
        if (sb == null) {
            sb = new StringBuilder();
        }
        if (value < 0) {
            sb.append("-");
            value = -value;
            if (digits > 0) {
                digits--;
            }
        }
        int divisor = 10;
        // divisor grows to 10 to the power of the larger of digits and the value's own digit
        // count, at least 10: (7, 3) gives 1000, and the loop below writes "007"; (0, 0) still
        // writes "0".
        for (int remaining = digits - 1; remaining > 0 || value > divisor - 1; remaining--) {
            divisor *= 10;
        }
        while (divisor > 1) {
            divisor /= 10;
            sb.append((char) (((long) '0') + (value / divisor)));
            value %= divisor;
        }
        return sb;
    }

    public static final SpannableString monospace(CharSequence charSequence) {
        SpannableString spannableString = new SpannableString(charSequence);
        spannableString.setSpan(new TypefaceSpan("monospace"), 0, charSequence.length(), 33);
        return spannableString;
    }

    // A second line in smaller text, as under the names in the device pickers
    public static final SpannableString small(CharSequence charSequence) {
        SpannableString spannableString = new SpannableString(charSequence);
        spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, charSequence.length(), 33);
        return spannableString;
    }

    /** The device picker's names for colorText and small (BluetoothScanActivity). */
    public static final SpannableString colored(String str, int color) {
        return colorText(str, color);
    }

    public static final SpannableString styled(CharSequence charSequence) {
        return small(charSequence);
    }

    /**
     * Reads leading digits with at most one '.' or ',' as the decimal point and stops at anything
     * else: "12,5kg" gives 12.5, "1.2.3" gives 1.2, ".5" gives 0.5. A sign is not accepted, so
     * "-3" gives null.
     */
    public static final Double parseLooseDouble(String str) {
        if (str == null || str.length() == 0) {
            return null;
        }
        int length = str.length();
        double value = 0.0d;
        int index = 0;
        int fractionDigits = -1;
        while (index < length) {
            char ch = str.charAt(index);
            if ('0' > ch || ch >= ':') {
                if (ch == '.' || ch == ',') {
                    if (fractionDigits >= 0) {
                        break;
                    }
                    fractionDigits = 0;
                } else {
                    break;
                }
            } else {
                value = (value * 10) + ((double) (ch - '0'));
                if (fractionDigits >= 0) {
                    fractionDigits++;
                }
            }
            index++;
        }
        // Null only when the first char is neither digit nor separator; a lone "." gives 0.0.
        if (index == 0) {
            return null;
        }
        if (fractionDigits <= 0) {
            return Double.valueOf(value);
        }
        // All digits were collected as one integer, so the fraction is restored by dividing:
        // "3.14" gives 314 / 100.
        double divisor = 1.0d;
        do {
            divisor *= (double) 10;
            fractionDigits--;
        } while (fractionDigits > 0);
        return Double.valueOf(value / divisor);
    }

    /**
     * Integer.parseInt accepts a leading sign but no spaces or decimals; those, overflow, and null
     * or empty input give defaultValue.
     */
    public static final int parseIntOrDefault(String str, int defaultValue) {
        if (str != null && str.length() != 0) {
            try {
                return Integer.parseInt(str);
            } catch (NumberFormatException ignored) {
            }
        }
        return defaultValue;
    }

    /**
     * Covers each ImageSpan that Html.fromHtml made with a new ImageSpan holding the drawable at
     * the same position in iconResIds. Icons are size by size, or intrinsic when size is 0 or
     * less, and tinted colors[0] by day and colors[1] at night, so colors needs two entries.
     */
    public static final SpannableString fromHtmlWithIcons(Context context, String htmlText, int[] iconResIds, int[] colors, int size) {
        SpannableString spannableString = new SpannableString(Html.fromHtml(htmlText));
        // 48 masks the night bits of uiMode, 32 means night mode is on
        int nightMode = 32 == (context.getResources().getConfiguration().uiMode & 48) ? 1 : 0;
        int length = spannableString.length();
        int iconIndex = 0;
        int start = 0;
        while (start < length) {
            // Steps from one ImageSpan boundary to the next so each image is reached once, from
            // the start of the text.
            int nextSpanTransition = spannableString.nextSpanTransition(start, length, ImageSpan.class);
            for (ImageSpan imageSpan : (ImageSpan[]) spannableString.getSpans(start, nextSpanTransition, ImageSpan.class)) {
                // mutate gives the drawable its own state, so tinting it leaves other uses of the
                // same resource untouched.
                Drawable drawable = androidx.core.graphics.drawable.DrawableCompat.wrap(androidx.core.content.ContextCompat.getDrawable(context, iconResIds[iconIndex]).mutate());
                if (size > 0) {
                    drawable.setBounds(0, 0, size, size);
                } else {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }
                drawable.setTint(nightMode == 0 ? colors[0] : colors[1]);
                spannableString.setSpan(new ImageSpan(drawable, spanFlags), spannableString.getSpanStart(imageSpan), spannableString.getSpanEnd(imageSpan), 33);
                iconIndex++;
                // Stops once every id is used; later images keep only the spans Html.fromHtml gave
                // them.
                if (iconIndex == iconResIds.length) {
                    return spannableString;
                }
            }
            start = nextSpanTransition;
        }
        return spannableString;
    }

    /**
     * Returns the UTF-8 bytes of toPlainText(str, false), cached per input string; the cached
     * array itself is returned, so callers must not change it. Null or empty input gives
     * EMPTY_BYTES without touching the cache.
     */
    public static final byte[] toCachedBytes(String str) {
        if ((str == null || str.length() == 0) == false) {
            android.util.LruCache<String, byte[]> cache = bytesCache;
            byte[] cached = cache.get(str);
            if (cached != null) {
                return cached;
            }
            byte[] bytes = toPlainText(str, false).getBytes(UTF_8);
            cache.put(str, bytes);
            return bytes;
        }
        return EMPTY_BYTES;
    }

    static {
        decimalSeparator = DecimalFormatSymbols.getInstance().getDecimalSeparator();
        spanFlags = Build.VERSION.SDK_INT >= 29 ? 2 : 0;
        // LruCache counts each entry as 1 unless sizeOf is overridden, so 10 means ten strings.
        bytesCache = new android.util.LruCache<>(10);
        spareCache = new android.util.LruCache<>(10);
    }
}
